/*
 * Wires the three text views of a BuyDishesItems.ViewHolder to the views with matching ids inside
 * a row layout, and clears them again in unbind. Binding happens once in the constructor, and
 * unbind can run only once, since a second call finds target already null and throws.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class BuyDishesItems$ViewHolder_ViewBinding implements Unbinder {
  private BuyDishesItems.ViewHolder target;

  @UiThread
  public BuyDishesItems$ViewHolder_ViewBinding(BuyDishesItems.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the row
    // layout must hold all three views.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoRegularTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", RobotoRegularTextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", RobotoRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyDishesItems.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.tvName = null;
    target.tvCount = null;
    target.tvCost = null;
  }
}
