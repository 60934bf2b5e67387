/*
 * Binds the mail viewer layout's views into a MailViewerFragment's fields and routes taps on the
 * edit and remove icons to onEditClick and onRemoveClick. The constructor does the lookups and
 * wiring in one pass. unbind clears those fields and listeners, and it may run only once.
 */
package ru.calmezo.sections.mail_viewer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class MailViewerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind.
   */
  private MailViewerFragment target;

  /**
   * The edit and remove icons have no fragment field, so they are kept here for unbind to detach.
   */
  private View ivEditView;

  private View ivRemoveView;

  /**
   * Every lookup is required: a missing id or a wrong view type throws IllegalStateException,
   * naming the field or method in the message.
   */
  public MailViewerFragment_ViewBinding(final MailViewerFragment target, View source) {
    this.target = target;

    View view;
    target.menuIconLayout = Utils.findRequiredViewAsType(source, R.id.menuIconLayout, "field 'menuIconLayout'", LinearLayout.class);
    target.toggleLeftDrawer = Utils.findRequiredViewAsType(source, R.id.toggle_left_drawer, "field 'toggleLeftDrawer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", RobotoRegularTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", RobotoRegularTextView.class);
    target.tvAttachFilesCount = Utils.findRequiredViewAsType(source, R.id.tvAttachFilesCount, "field 'tvAttachFilesCount'", RobotoRegularTextView.class);
    target.tvReceivers = Utils.findRequiredViewAsType(source, R.id.tvReceivers, "field 'tvReceivers'", RobotoRegularTextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", RobotoRegularTextView.class);
    target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rvFiles, "field 'rvFiles'", RecyclerView.class);
    target.ivFiles = Utils.findRequiredViewAsType(source, R.id.ivFiles, "field 'ivFiles'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "method 'onEditClick'");
    ivEditView = view;
    // The debouncing listener drops a repeated tap until the previous one has settled, so a double
    // tap calls onEditClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRemove, "method 'onRemoveClick'");
    ivRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
  }

  @Override
  public void unbind() {
    MailViewerFragment target = this.target;
    // target becomes null on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is destroyed.
    target.menuIconLayout = null;
    target.toggleLeftDrawer = null;
    target.toolbar = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvAttachFilesCount = null;
    target.tvReceivers = null;
    target.tvText = null;
    target.rvFiles = null;
    target.ivFiles = null;

    // Detaching the listeners releases the anonymous listeners that hold the fragment.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    ivRemoveView.setOnClickListener(null);
    ivRemoveView = null;
  }
}
