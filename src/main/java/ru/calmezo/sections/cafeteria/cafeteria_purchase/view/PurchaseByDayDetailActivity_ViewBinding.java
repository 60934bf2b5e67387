/*
 * Binds five views of PurchaseByDayDetailActivity into its fields and attaches no listeners. By
 * default the views are looked up in the activity's window decor view. unbind nulls those fields
 * and throws if it is called a second time.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import ru.calmezo.R;

public class PurchaseByDayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which lets a repeated unbind be detected.
   */
  private PurchaseByDayDetailActivity target;

  public PurchaseByDayDetailActivity_ViewBinding(PurchaseByDayDetailActivity target) {
    // The decor view spans the whole window, so the content layout must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseByDayDetailActivity_ViewBinding(PurchaseByDayDetailActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view's type differs.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvPurchase = Utils.findRequiredViewAsType(source, R.id.lvPurchase, "field 'lvPurchase'", ExpandableListView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.tvPurchaseNotFound = Utils.findRequiredViewAsType(source, R.id.tvPurchaseNotFound, "field 'tvPurchaseNotFound'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", CircularProgressView.class);
  }

  @Override
  public void unbind() {
    PurchaseByDayDetailActivity target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lvPurchase = null;
    target.rootView = null;
    target.tvPurchaseNotFound = null;
    target.progressView = null;
  }
}
