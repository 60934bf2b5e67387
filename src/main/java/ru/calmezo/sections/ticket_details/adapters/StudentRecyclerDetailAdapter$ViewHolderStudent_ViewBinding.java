/*
 * Binds the student row holder's three text views by id from its item view, so the adapter can
 * fill the name, amount and subsidy text; unbind() clears them and may run only once.
 */
package ru.calmezo.sections.ticket_details.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentRecyclerDetailAdapter$ViewHolderStudent_ViewBinding implements Unbinder {
  private StudentRecyclerDetailAdapter.ViewHolderStudent target;

  @UiThread
  public StudentRecyclerDetailAdapter$ViewHolderStudent_ViewBinding(
      StudentRecyclerDetailAdapter.ViewHolderStudent target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not a
    // RobotoRegularTextView, so the layout and these fields must change together.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoRegularTextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", RobotoRegularTextView.class);
    target.tvSubsidy = Utils.findRequiredViewAsType(source, R.id.tvSubsidy, "field 'tvSubsidy'", RobotoRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentRecyclerDetailAdapter.ViewHolderStudent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSum = null;
    target.tvSubsidy = null;
  }
}
