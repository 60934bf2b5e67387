/*
 * Binds the views of CafeteriaPurchasesPageFragment from a source view into its fields and
 * attaches four listeners. Clicks on tvMonth and on ivDateIcon both call
 * textViewCurrentMonthClick. An item click on lvMonth passes its position to dayClickListener, and
 * a click on layoutMenu calls show_menu. The constructor must run before the fragment reads any of
 * these fields. unbind reverses the work once, clearing the fields and detaching every listener,
 * and a second call throws.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaPurchasesPageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays set until unbind, which uses null here to detect and reject
   * a repeated call.
   */
  private CafeteriaPurchasesPageFragment target;

  /**
   * These four fields keep the views that got listeners so that unbind can detach them. ivDateIcon
   * and layoutMenu have no field on the target, so these are the only references to them.
   */
  private View view7f0a06e7;
  private View view7f0a059e;
  private View view7f0a037d;
  private View view7f0a03c8;

  public CafeteriaPurchasesPageFragment_ViewBinding(final CafeteriaPurchasesPageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another type, and the
    // quoted description names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", RobotoRegularTextView.class);
    target.serviceNotAccessed = Utils.findRequiredViewAsType(source, R.id.serviceNotAccessed, "field 'serviceNotAccessed'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    // The lookup and the cast are split so that this same view can be both stored on the target
    // and given a click listener.
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'textViewCurrentMonthClick'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", RobotoRegularTextView.class);
    view7f0a06e7 = view;
    // The library's debouncing listener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewCurrentMonthClick();
      }
    });
    target.tvConnectTariff = Utils.findRequiredViewAsType(source, R.id.tvConnectTariff, "field 'tvConnectTariff'", RobotoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.lvMonth, "field 'lvMonth' and method 'dayClickListener'");
    target.lvMonth = Utils.castView(view, R.id.lvMonth, "field 'lvMonth'", ListView.class);
    view7f0a059e = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.dayClickListener(p2);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", RobotoRegularTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", RobotoRegularTextView.class);
    // This icon gets no field, only the same handler as tvMonth, so both views trigger the same
    // month action.
    view = Utils.findRequiredView(source, R.id.ivDateIcon, "method 'textViewCurrentMonthClick'");
    view7f0a037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewCurrentMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMenu, "method 'show_menu'");
    view7f0a03c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // show_menu receives the clicked view, which is layoutMenu.
        target.show_menu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CafeteriaPurchasesPageFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.tvNotFound = null;
    target.serviceNotAccessed = null;
    target.mainLayout = null;
    target.tvTitle = null;
    target.tvMonth = null;
    target.tvConnectTariff = null;
    target.lvMonth = null;
    target.tvMessage = null;
    target.toolbar = null;
    target.tvSubtitle = null;

    // Removing the listeners ends the views' references to the anonymous listeners, which capture
    // the target.
    view7f0a06e7.setOnClickListener(null);
    view7f0a06e7 = null;
    ((AdapterView<?>) view7f0a059e).setOnItemClickListener(null);
    view7f0a059e = null;
    view7f0a037d.setOnClickListener(null);
    view7f0a037d = null;
    view7f0a03c8.setOnClickListener(null);
    view7f0a03c8 = null;
  }
}
