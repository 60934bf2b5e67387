/*
 * Wires the name and count views of a CafeteriaFilterRecyclerAdapter.ViewHolder to views found by
 * id in a filter row, with the name as a medium-weight text view and the count as a regular one.
 * The constructor binds them, and unbind nulls them once, throwing on any repeat call.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaFilterRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CafeteriaFilterRecyclerAdapter.ViewHolder target;

  @UiThread
  public CafeteriaFilterRecyclerAdapter$ViewHolder_ViewBinding(CafeteriaFilterRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw, so the layout must match these
    // types.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoMediumTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", RobotoRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CafeteriaFilterRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the exception above.
    this.target = null;

    target.tvName = null;
    target.tvCount = null;
  }
}
