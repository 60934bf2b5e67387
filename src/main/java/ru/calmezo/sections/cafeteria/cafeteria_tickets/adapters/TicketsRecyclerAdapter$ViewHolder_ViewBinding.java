/*
 * Binds the six row views of a ticket list holder by finding each one by id in the inflated row
 * and casting it to the expected view type, and clears them again on unbind. The constructor fills
 * the holder's fields at once, and unbind may run only once, after which the target reference is
 * dropped.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoLightTextView;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class TicketsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketsRecyclerAdapter.ViewHolder target;

  public TicketsRecyclerAdapter$ViewHolder_ViewBinding(TicketsRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent from the
    // row or the view has another type, so a layout mismatch fails when the holder is created.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvTicketId = Utils.findRequiredViewAsType(source, R.id.tvTicketId, "field 'tvTicketId'", RobotoMediumTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoMediumTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", RobotoRegularTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", RobotoMediumTextView.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", RobotoLightTextView.class);
  }

  @Override
  public void unbind() {
    TicketsRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvTicketId = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvCount = null;
    target.tvStatusTitle = null;
  }
}
