/*
 * Binds the five text views of a mail list row into a MailingAdapter.ViewHolder and later releases
 * them. The constructor looks up each view by id in the row and stores it, cast to
 * RobotoRegularTextView, in the matching holder field. unbind nulls those fields and the kept
 * target.
 */
package ru.calmezo.sections.mailing.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class MailingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MailingAdapter.ViewHolder target;

  public MailingAdapter$ViewHolder_ViewBinding(MailingAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent from the row
    // or the view has another type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", RobotoRegularTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", RobotoRegularTextView.class);
    target.tvReceivers = Utils.findRequiredViewAsType(source, R.id.tvReceivers, "field 'tvReceivers'", RobotoRegularTextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", RobotoRegularTextView.class);
    target.tvAttachFilesCount = Utils.findRequiredViewAsType(source, R.id.tvAttachFilesCount, "field 'tvAttachFilesCount'", RobotoRegularTextView.class);
  }

  @Override
  public void unbind() {
    MailingAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws, because the first one already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvStatus = null;
    target.tvReceivers = null;
    target.tvText = null;
    target.tvAttachFilesCount = null;
  }
}
