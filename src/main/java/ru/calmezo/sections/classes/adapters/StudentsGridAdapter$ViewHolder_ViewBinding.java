/*
 * Binds the three views of a student card (the photo, the menu button and the name) to a
 * StudentsGridAdapter.ViewHolder. unbind clears them again and throws if called a second time.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentsGridAdapter$ViewHolder_ViewBinding implements Unbinder {

  private StudentsGridAdapter.ViewHolder target;

  @UiThread
  public StudentsGridAdapter$ViewHolder_ViewBinding(StudentsGridAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing in source or the view has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.buttonMenu = Utils.findRequiredViewAsType(source, R.id.buttonMenu, "field 'buttonMenu'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.buttonMenu = null;
    target.tvName = null;
  }
}
