/*
 * Connects the six views of a student row, including the nested curator list, to a
 * StudentsListAdapter.ViewHolder and releases them in unbind. unbind drops the holder reference,
 * so a second call throws instead of clearing twice.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentsListAdapter$ViewHolder_ViewBinding implements Unbinder {

  private StudentsListAdapter.ViewHolder target;

  @UiThread
  public StudentsListAdapter$ViewHolder_ViewBinding(StudentsListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it. It fails with the quoted field
    // name if the view is missing or has another type.
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tvStudentName, "field 'tvStudentName'", RobotoRegularTextView.class);
    target.tvMissing = Utils.findRequiredViewAsType(source, R.id.tvMissing, "field 'tvMissing'", RobotoRegularTextView.class);
    target.tvCuratorsTitle = Utils.findRequiredViewAsType(source, R.id.tvCuratorsTitle, "field 'tvCuratorsTitle'", RobotoRegularTextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", ImageView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    target.rvCurators = Utils.findRequiredViewAsType(source, R.id.rvCurators, "field 'rvCurators'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder's views stay null until it is bound again.
    target.tvStudentName = null;
    target.tvMissing = null;
    target.tvCuratorsTitle = null;
    target.ivUser = null;
    target.ivMessage = null;
    target.rvCurators = null;
  }
}
