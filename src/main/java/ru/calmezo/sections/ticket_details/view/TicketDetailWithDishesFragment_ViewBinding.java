/*
 * Connects the fragment's annotated fields and click handlers to an inflated layout. The
 * constructor looks up each required view by id, assigns it to the target and attaches debouncing
 * click listeners to the edit and delete icons. unbind reverses this by nulling every bound field
 * and clearing those two listeners, and it may run only once.
 */
package ru.calmezo.sections.ticket_details.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class TicketDetailWithDishesFragment_ViewBinding implements Unbinder {
  private TicketDetailWithDishesFragment target;

  /**
   * Kept so that unbind can detach the delete icon's listener; view7f080108 does the same for the
   * edit icon.
   */
  private View view7f080105;

  private View view7f080108;

  @UiThread
  public TicketDetailWithDishesFragment_ViewBinding(final TicketDetailWithDishesFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so the layout and the fields must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", RobotoRegularTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvKlass = Utils.findRequiredViewAsType(source, R.id.tvKlass, "field 'tvKlass'", RobotoRegularTextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", RobotoRegularTextView.class);
    target.listStudents = Utils.findRequiredViewAsType(source, R.id.listStudents, "field 'listStudents'", RecyclerView.class);
    target.listComplexes = Utils.findRequiredViewAsType(source, R.id.listComplexes, "field 'listComplexes'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'startEditTicket'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    view7f080108 = view;
    // DebouncingOnClickListener drops taps arriving in quick succession, so a double tap starts
    // only one edit or delete flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditTicket();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'deleteTicket'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    view7f080105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteTicket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketDetailWithDishesFragment target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.toolbar = null;
    target.tvKlass = null;
    target.tvNumber = null;
    target.listStudents = null;
    target.listComplexes = null;
    target.ivEdit = null;
    target.ivDelete = null;

    // Clearing the listeners stops the views from keeping the fragment reachable after unbind.
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
    view7f080105.setOnClickListener(null);
    view7f080105 = null;
  }
}
