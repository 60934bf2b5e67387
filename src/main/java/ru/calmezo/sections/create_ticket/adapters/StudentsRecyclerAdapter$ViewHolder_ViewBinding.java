/*
 * Wires the three text views of a StudentsRecyclerAdapter row holder to views looked up by id in
 * the row layout, and undoes that wiring. unbind() clears the target link before nulling the
 * fields, so a second call throws IllegalStateException instead of running again.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentsRecyclerAdapter.ViewHolder target;

  public StudentsRecyclerAdapter$ViewHolder_ViewBinding(StudentsRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view found is not a
    // RobotoRegularTextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoRegularTextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", RobotoRegularTextView.class);
    target.tvSubsidy = Utils.findRequiredViewAsType(source, R.id.tvSubsidy, "field 'tvSubsidy'", RobotoRegularTextView.class);
  }

  @Override
  public void unbind() {
    StudentsRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSum = null;
    target.tvSubsidy = null;
  }
}
