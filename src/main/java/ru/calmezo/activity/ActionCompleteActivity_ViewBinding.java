/*
 * Assigns ActionCompleteActivity's two text views from its layout by id, and nulls them again in
 * unbind. The one-argument constructor searches the window's decor view, so it can only work after
 * setContentView.
 */
package ru.calmezo.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ActionCompleteActivity_ViewBinding implements Unbinder {
  private ActionCompleteActivity target;

  @UiThread
  public ActionCompleteActivity_ViewBinding(ActionCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionCompleteActivity_ViewBinding(ActionCompleteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a
    // RobotoRegularTextView, so a layout change fails here at bind time.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", RobotoRegularTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
  }

  @Override
  public void unbind() {
    ActionCompleteActivity target = this.target;
    // Clearing target first means a second unbind call throws instead of doing the work again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvTitle = null;
  }
}
