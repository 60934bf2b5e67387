/*
 * Links the fragment's annotated fields to views in its layout by id, and routes clicks on the
 * month label, date icon and menu layout to the fragment's handler methods. The constructor must
 * run once the fragment's view exists. unbind then clears every field and listener, and it may be
 * called only once.
 */
package ru.calmezo.sections.cafeteria.cafeteria_finances.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaFinancesPageFragment_ViewBinding implements Unbinder {
  private CafeteriaFinancesPageFragment target;

  private View tvMonthView;

  private View ivDateIconView;

  private View layoutMenuView;

  @UiThread
  public CafeteriaFinancesPageFragment_ViewBinding(final CafeteriaFinancesPageFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type. The description
    // string names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", RobotoRegularTextView.class);
    target.serviceNotAccessed = Utils.findRequiredViewAsType(source, R.id.serviceNotAccessed, "field 'serviceNotAccessed'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", RobotoRegularTextView.class);
    target.lvMonth = Utils.findRequiredViewAsType(source, R.id.lvMonth, "field 'lvMonth'", ExpandableListView.class);
    target.tvConnectTariff = Utils.findRequiredViewAsType(source, R.id.tvConnectTariff, "field 'tvConnectTariff'", RobotoRegularTextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", RobotoRegularTextView.class);
    // The month label is both a field and a click target. It is kept in tvMonthView so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'textViewCurrentMonthClick'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", RobotoRegularTextView.class);
    tvMonthView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one tap opens a single month
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewCurrentMonthClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The date icon has no field. It is found only to attach the same month-picker handler.
    view = Utils.findRequiredView(source, R.id.ivDateIcon, "method 'textViewCurrentMonthClick'");
    ivDateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewCurrentMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMenu, "method 'show_menu'");
    layoutMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_menu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CafeteriaFinancesPageFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.tvNotFound = null;
    target.serviceNotAccessed = null;
    target.tvMessage = null;
    target.lvMonth = null;
    target.tvConnectTariff = null;
    target.tvSubtitle = null;
    target.tvMonth = null;
    target.toolbar = null;

    // Removing the listeners stops the views from holding the fragment through these anonymous
    // callbacks.
    tvMonthView.setOnClickListener(null);
    tvMonthView = null;
    ivDateIconView.setOnClickListener(null);
    ivDateIconView = null;
    layoutMenuView.setOnClickListener(null);
    layoutMenuView = null;
  }
}
