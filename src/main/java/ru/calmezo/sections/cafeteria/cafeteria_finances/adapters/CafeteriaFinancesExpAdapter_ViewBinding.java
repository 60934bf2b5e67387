/*
 * Fills the three header text view fields of CafeteriaFinancesExpAdapter from a given view and
 * clears them again. ButterKnife.bind in the adapter leads to this constructor, which looks up
 * each id inside the source view and requires it to be a TextView. unbind nulls the fields and the
 * stored target, so it may run only once per binding.
 */
package ru.calmezo.sections.cafeteria.cafeteria_finances.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;

public class CafeteriaFinancesExpAdapter_ViewBinding implements Unbinder {
  private CafeteriaFinancesExpAdapter target;

  public CafeteriaFinancesExpAdapter_ViewBinding(CafeteriaFinancesExpAdapter target, View source) {
    this.target = target;

    // The required lookup fails if source has no view with that id or it is not a TextView; the
    // quoted field name is used in that error message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvExpenses = Utils.findRequiredViewAsType(source, R.id.tvExpenses, "field 'tvExpenses'", TextView.class);
    target.tvPayments = Utils.findRequiredViewAsType(source, R.id.tvPayments, "field 'tvPayments'", TextView.class);
  }

  @Override
  public void unbind() {
    CafeteriaFinancesExpAdapter target = this.target;
    // The target is cleared after the first unbind, so a second call throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvExpenses = null;
    target.tvPayments = null;
  }
}
