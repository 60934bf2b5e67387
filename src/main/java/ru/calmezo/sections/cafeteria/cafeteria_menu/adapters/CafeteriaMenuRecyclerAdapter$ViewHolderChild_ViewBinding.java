/*
 * Attaches each view field of a CafeteriaMenuRecyclerAdapter.ViewHolderChild to its child view in
 * an inflated card, and clears those fields again on unbind. The constructor looks up ten views by
 * resource id inside source and casts each one to the field's type. unbind can run only once,
 * because it drops the stored target before clearing the fields.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoLightTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaMenuRecyclerAdapter$ViewHolderChild_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled in; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private CafeteriaMenuRecyclerAdapter.ViewHolderChild target;

  public CafeteriaMenuRecyclerAdapter$ViewHolderChild_ViewBinding(
      CafeteriaMenuRecyclerAdapter.ViewHolderChild target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name appears in that error; the ids must therefore exist in every layout passed
    // as source.
    target.ivPortion = Utils.findRequiredViewAsType(source, R.id.ivPortion, "field 'ivPortion'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    target.tvSubItems = Utils.findRequiredViewAsType(source, R.id.tvSubItems, "field 'tvSubItems'", RobotoLightTextView.class);
    target.tvPortion = Utils.findRequiredViewAsType(source, R.id.tvPortion, "field 'tvPortion'", RobotoRegularTextView.class);
    target.ivMinus = Utils.findRequiredViewAsType(source, R.id.ivMinus, "field 'ivMinus'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", RobotoRegularTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", RobotoRegularTextView.class);
    target.mainCard = Utils.findRequiredViewAsType(source, R.id.mainCard, "field 'mainCard'", CardView.class);
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.countLayout, "field 'countLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CafeteriaMenuRecyclerAdapter.ViewHolderChild target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call fails the null check above instead of nulling the
    // fields again.
    this.target = null;

    target.ivPortion = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubItems = null;
    target.tvPortion = null;
    target.ivMinus = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.mainCard = null;
    target.countLayout = null;
  }
}
