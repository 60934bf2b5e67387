/*
 * Finds the day and cost text views in a row view and assigns them to the adapter's fields; unbind
 * nulls those fields and throws if called twice.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class DayOfMonthListAdapter_ViewBinding implements Unbinder {
  private DayOfMonthListAdapter target;

  public DayOfMonthListAdapter_ViewBinding(DayOfMonthListAdapter target, View source) {
    this.target = target;

    // A missing id or wrong view type makes these lookups throw with the quoted field name.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", RobotoRegularTextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", RobotoRegularTextView.class);
  }

  @Override
  public void unbind() {
    DayOfMonthListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.tvCost = null;
  }
}
