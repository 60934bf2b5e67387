/*
 * Binds the dishes fragment's title, date, toolbar, list and create-new button to views inside the
 * given root. Clicks on the button reach fabClick through a DebouncingOnClickListener. The button
 * view is kept in view7f080102 so that unbind can remove the listener after nulling the fields.
 * unbind may run only once per instance.
 */
package ru.calmezo.sections.ticket_details.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class TicketDetailOnlyDishesFragment_ViewBinding implements Unbinder {
  private TicketDetailOnlyDishesFragment target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View view7f080102;

  public TicketDetailOnlyDishesFragment_ViewBinding(final TicketDetailOnlyDishesFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", RobotoRegularTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // Looked up once and reused for both the field and the listener; the description names both,
    // so a missing view reports every member that needed it.
    view = Utils.findRequiredView(source, R.id.ivCreateNew, "field 'ivCreateNew' and method 'fabClick'");
    target.ivCreateNew = Utils.castView(view, R.id.ivCreateNew, "field 'ivCreateNew'", ImageView.class);
    view7f080102 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, which adds to
    // the presenter's isProgress guard against repeated fabClick calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fabClick();
      }
    });
  }

  @Override
  public void unbind() {
    TicketDetailOnlyDishesFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.toolbar = null;
    target.list = null;
    target.ivCreateNew = null;

    // Removing the listener stops the view from keeping a reference to the fragment through it.
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
  }
}
