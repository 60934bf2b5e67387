/*
 * Binds the header holder's title view. The constructor looks up tvTitle in the inflated item view
 * and stores it on the holder, and unbind() drops both that reference and its own link to the
 * holder.
 */
package ru.calmezo.sections.ticket_details.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentRecyclerDetailAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private StudentRecyclerDetailAdapter.ViewHolderHeader target;

  @UiThread
  public StudentRecyclerDetailAdapter$ViewHolderHeader_ViewBinding(
      StudentRecyclerDetailAdapter.ViewHolderHeader target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentRecyclerDetailAdapter.ViewHolderHeader target = this.target;
    // Because target is cleared just below, a second unbind() fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
