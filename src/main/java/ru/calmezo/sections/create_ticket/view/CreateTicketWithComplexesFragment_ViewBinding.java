/*
 * Connects a CreateTicketWithComplexesFragment to its layout. The constructor finds each required
 * view inside source and stores it in the fragment's fields. It also attaches debounced click
 * listeners that call the fragment's allCheckClick or createNewTicketClick. unbind reverses this:
 * it nulls the fragment's fields and detaches the listeners. unbind works only once per binding,
 * because a second call finds target already null and throws.
 */
package ru.calmezo.sections.create_ticket.view;

import aligningrecyclerview.AligningRecyclerView;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CreateTicketWithComplexesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private CreateTicketWithComplexesFragment target;

  /**
   * These three views are kept only so unbind can remove the click listeners after the fragment's
   * own fields have been nulled.
   */
  private View tvSelectedStudentView;
  private View allCheckView;
  private View ivCreateNewView;

  public CreateTicketWithComplexesFragment_ViewBinding(
      final CreateTicketWithComplexesFragment target, View source) {
    this.target = target;

    target.tvTitle =
        Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    View view;
    // tvSelectedStudent and allCheck both send taps to allCheckClick, so tapping either view runs
    // the same handler. The description string appears in the exception if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.tvSelectedStudent, "field 'tvSelectedStudent' and method 'allCheckClick'");
    target.tvSelectedStudent =
        Utils.castView(view, R.id.tvSelectedStudent, "field 'tvSelectedStudent'", RobotoRegularTextView.class);
    tvSelectedStudentView = view;
    // DebouncingOnClickListener calls doClick instead of onClick and suppresses a second click
    // that arrives right after the first, so the handler does not run twice for a double tap.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.allCheckClick();
          }
        });
    target.tvDate =
        Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", RobotoRegularTextView.class);
    target.toolbar =
        Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvStudents =
        Utils.findRequiredViewAsType(source, R.id.rvStudents, "field 'rvStudents'", AligningRecyclerView.class);
    target.rvComplexes =
        Utils.findRequiredViewAsType(source, R.id.rvComplexes, "field 'rvComplexes'", AligningRecyclerView.class);
    target.rvChecks =
        Utils.findRequiredViewAsType(source, R.id.rvChecks, "field 'rvChecks'", AligningRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.allCheck, "field 'allCheck' and method 'allCheckClick'");
    target.allCheck = Utils.castView(view, R.id.allCheck, "field 'allCheck'", ImageView.class);
    allCheckView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.allCheckClick();
          }
        });
    // ivCreateNew is the only view wired to createNewTicketClick.
    view = Utils.findRequiredView(source, R.id.ivCreateNew, "field 'ivCreateNew' and method 'createNewTicketClick'");
    target.ivCreateNew = Utils.castView(view, R.id.ivCreateNew, "field 'ivCreateNew'", ImageView.class);
    ivCreateNewView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.createNewTicketClick();
          }
        });
  }

  @Override
  public void unbind() {
    CreateTicketWithComplexesFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSelectedStudent = null;
    target.tvDate = null;
    target.toolbar = null;
    target.rvStudents = null;
    target.rvComplexes = null;
    target.rvChecks = null;
    target.allCheck = null;
    target.ivCreateNew = null;

    // Listeners are removed through the kept View references, because the fragment's fields were
    // nulled above.
    tvSelectedStudentView.setOnClickListener(null);
    tvSelectedStudentView = null;
    allCheckView.setOnClickListener(null);
    allCheckView = null;
    ivCreateNewView.setOnClickListener(null);
    ivCreateNewView = null;
  }
}
