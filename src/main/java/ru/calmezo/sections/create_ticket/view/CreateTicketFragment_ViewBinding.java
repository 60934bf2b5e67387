/*
 * Connects CreateTicketFragment's fields to views found under a given root and wires its click
 * handlers, then undoes this on unbind. The constructor looks up each required view by id and
 * casts it to the field's type, failing when a view is missing or of another type. allCheck and
 * tvSelectedStudent both call allCheckClick, and ivCreateNew calls newTicketClick. unbind may run
 * only once.
 */
package ru.calmezo.sections.create_ticket.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CreateTicketFragment_ViewBinding implements Unbinder {
  private CreateTicketFragment target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View allCheckView;

  private View ivCreateNewView;

  private View tvSelectedStudentView;

  public CreateTicketFragment_ViewBinding(final CreateTicketFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", RobotoRegularTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.allCheck, "field 'allCheck' and method 'allCheckClick'");
    target.allCheck = Utils.castView(view, R.id.allCheck, "field 'allCheck'", ImageView.class);
    allCheckView = view;
    // Debouncing listeners ignore rapid repeated clicks, so a double tap does not toggle
    // select-all twice or open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allCheckClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCreateNew, "field 'ivCreateNew' and method 'newTicketClick'");
    target.ivCreateNew = Utils.castView(view, R.id.ivCreateNew, "field 'ivCreateNew'", ImageView.class);
    ivCreateNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newTicketClick();
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // The counter text is a second tap target for allCheckClick.
    view = Utils.findRequiredView(source, R.id.tvSelectedStudent, "field 'tvSelectedStudent' and method 'allCheckClick'");
    target.tvSelectedStudent = Utils.castView(view, R.id.tvSelectedStudent, "field 'tvSelectedStudent'", RobotoRegularTextView.class);
    tvSelectedStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allCheckClick();
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CreateTicketFragment target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
    target.toolbar = null;
    target.allCheck = null;
    target.ivCreateNew = null;
    target.linearLayout = null;
    target.tvSelectedStudent = null;
    target.list = null;

    // Listeners are removed so that the views no longer hold a reference to the fragment.
    allCheckView.setOnClickListener(null);
    allCheckView = null;
    ivCreateNewView.setOnClickListener(null);
    ivCreateNewView = null;
    tvSelectedStudentView.setOnClickListener(null);
    tvSelectedStudentView = null;
  }
}
