/*
 * Connects the ClassesTabFragment view fields to views found by id under the given root, and
 * clears them again. The constructor looks up each view with findRequiredViewAsType, which fails
 * when an id is absent or has the wrong type; the description string names the field in that
 * error. unbind drops the target reference first and then nulls every view field.
 */
package ru.calmezo.sections.classes.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ClassesTabFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the check in unbind relies on that.
   */
  private ClassesTabFragment target;

  /**
   * Marked to run on the UI thread; all fields are filled as soon as the object is built, so the
   * views must already be inflated.
   */
  @UiThread
  public ClassesTabFragment_ViewBinding(ClassesTabFragment target, View source) {
    this.target = target;

    target.menuIconLayout = Utils.findRequiredViewAsType(source, R.id.menuIconLayout, "field 'menuIconLayout'", LinearLayout.class);
    target.toggleLeftDrawer = Utils.findRequiredViewAsType(source, R.id.toggle_left_drawer, "field 'toggleLeftDrawer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvMyClassesHeader = Utils.findRequiredViewAsType(source, R.id.tvMyClassesHeader, "field 'tvMyClassesHeader'", RobotoRegularTextView.class);
    target.rvMyClasses = Utils.findRequiredViewAsType(source, R.id.rvMyClasses, "field 'rvMyClasses'", RecyclerView.class);
    target.tvAllClassesHeader = Utils.findRequiredViewAsType(source, R.id.tvAllClassesHeader, "field 'tvAllClassesHeader'", RobotoRegularTextView.class);
    target.rvAllClasses = Utils.findRequiredViewAsType(source, R.id.rvAllClasses, "field 'rvAllClasses'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassesTabFragment target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuIconLayout = null;
    target.toggleLeftDrawer = null;
    target.toolbar = null;
    target.tvMyClassesHeader = null;
    target.rvMyClasses = null;
    target.tvAllClassesHeader = null;
    target.rvAllClasses = null;
    target.swipeRefresh = null;
  }
}
