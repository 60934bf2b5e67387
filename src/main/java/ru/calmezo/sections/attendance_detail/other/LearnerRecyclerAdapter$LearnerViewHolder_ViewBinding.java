/*
 * A ButterKnife Unbinder for LearnerRecyclerAdapter.LearnerViewHolder. The constructor finds each
 * of the holder's ten views in the inflated item view by resource id and assigns it to the
 * matching field, and unbind() sets those fields back to null.
 */
package ru.calmezo.sections.attendance_detail.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class LearnerRecyclerAdapter$LearnerViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. unbind() sets it to null, so a second unbind()
   * call can be detected.
   */
  private LearnerRecyclerAdapter.LearnerViewHolder target;

  public LearnerRecyclerAdapter$LearnerViewHolder_ViewBinding(LearnerRecyclerAdapter.LearnerViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is missing from
    // source or the view has a different type. The item layout must therefore hold all ten ids,
    // with loadingView backing the progressBar field.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", RobotoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'progressBar'", ProgressBar.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.imageAvatar, "field 'imageAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoMediumTextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", RobotoMediumTextView.class);
    target.tvIll = Utils.findRequiredViewAsType(source, R.id.tvIll, "field 'tvIll'", RobotoMediumTextView.class);
    target.tvLate = Utils.findRequiredViewAsType(source, R.id.tvLate, "field 'tvLate'", RobotoMediumTextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local first, so its fields can still be cleared after this.target
    // has been nulled.
    LearnerRecyclerAdapter.LearnerViewHolder target = this.target;
    // A repeated unbind() throws instead of doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.progressBar = null;
    target.imageAvatar = null;
    target.tvName = null;
    target.ivCancel = null;
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvIll = null;
    target.tvLate = null;
    target.card = null;
  }
}
