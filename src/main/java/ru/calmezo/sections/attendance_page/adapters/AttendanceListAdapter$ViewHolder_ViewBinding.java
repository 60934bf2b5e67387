/*
 * Connects an attendance row holder to its five text views. The constructor looks up each id in
 * the inflated row view and stores it, cast to the declared text view type, in the matching holder
 * field, and unbind later sets those fields back to null.
 */
package ru.calmezo.sections.attendance_page.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoBoldTextView;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class AttendanceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set to null on unbind, which makes a second unbind call throw.
   */
  private AttendanceListAdapter.ViewHolder target;

  public AttendanceListAdapter$ViewHolder_ViewBinding(AttendanceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoMediumTextView.class);
    target.tvAllLearnerCount = Utils.findRequiredViewAsType(source, R.id.tvAllLearnerCount, "field 'tvAllLearnerCount'", RobotoBoldTextView.class);
    target.tvMaleCount = Utils.findRequiredViewAsType(source, R.id.tvMaleCount, "field 'tvMaleCount'", RobotoRegularTextView.class);
    target.tvFemaleCount = Utils.findRequiredViewAsType(source, R.id.tvFemaleCount, "field 'tvFemaleCount'", RobotoRegularTextView.class);
    target.tvLeaveLearnerCount = Utils.findRequiredViewAsType(source, R.id.tvLeaveLearnerCount, "field 'tvLeaveLearnerCount'", RobotoBoldTextView.class);
  }

  @Override
  public void unbind() {
    AttendanceListAdapter.ViewHolder target = this.target;
    // Reading the field into a local first lets it be nulled while the view fields stay reachable
    // through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAllLearnerCount = null;
    target.tvMaleCount = null;
    target.tvFemaleCount = null;
    target.tvLeaveLearnerCount = null;
  }
}
