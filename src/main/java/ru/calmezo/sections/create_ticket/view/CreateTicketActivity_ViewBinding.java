/*
 * Butter Knife binding for the activity: it finds the container and progress bar in the source
 * view, the window's decor view by default, and assigns them to the activity's fields, failing if
 * either is missing or of the wrong type.
 */
package ru.calmezo.sections.create_ticket.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;

public class CreateTicketActivity_ViewBinding implements Unbinder {
  private CreateTicketActivity target;

  public CreateTicketActivity_ViewBinding(CreateTicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateTicketActivity_ViewBinding(CreateTicketActivity target, View source) {
    this.target = target;

    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CreateTicketActivity target = this.target;
    // Bindings can be cleared once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.loadingView = null;
  }
}
