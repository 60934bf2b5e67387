/*
 * Wires the cafeteria orders fragment to its layout. The constructor finds each required view in
 * the source view and stores it in a fragment field. It also attaches debounced click listeners
 * that call back into the fragment. The three clickable views are kept in this object's own fields
 * so that unbind can detach their listeners and then clear every fragment reference; after that
 * the binding cannot be used again.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaOrdersPageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CafeteriaOrdersPageFragment target;

  /**
   * Holds the month label so its click listener can be removed in unbind.
   */
  private View view2131296620;

  private View view2131296371;

  private View view2131296608;

  /**
   * Each lookup throws, naming the quoted field or method, if the id is missing or the view has
   * another type, so the layout must contain every id used here.
   */
  public CafeteriaOrdersPageFragment_ViewBinding(final CafeteriaOrdersPageFragment target,
      View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", RobotoRegularTextView.class);
    target.serviceNotAccessed = Utils.findRequiredViewAsType(source, R.id.serviceNotAccessed, "field 'serviceNotAccessed'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", RobotoRegularTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", RobotoRegularTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvMonth = Utils.findRequiredViewAsType(source, R.id.lvMonth, "field 'lvMonth'", ExpandableListView.class);
    target.tvConnectTariff = Utils.findRequiredViewAsType(source, R.id.tvConnectTariff, "field 'tvConnectTariff'", RobotoRegularTextView.class);
    // The month label is both a bound field and a click target, so it is looked up once as a plain
    // View and then cast, and the same instance is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'textViewCurrentMonthClick'");
    target.tvMonth = Utils.castView(view, R.id.tvMonth, "field 'tvMonth'", RobotoRegularTextView.class);
    view2131296620 = view;
    // Debounced listeners drop clicks that arrive before the previous one has been handled, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textViewCurrentMonthClick();
      }
    });
    // The menu area gets no field; only its view is kept, and the clicked view is passed on to
    // show_menu.
    view = Utils.findRequiredView(source, R.id.layoutMenu, "method 'show_menu'");
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.show_menu(v);
      }
    });
    // The date icon runs the same handler as the month label, so tapping either has the same
    // effect.
    view = Utils.findRequiredView(source, R.id.ivDateIcon, "method 'textViewCurrentMonthClick'");
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.textViewCurrentMonthClick();
      }
    });
  }

  @Override
  public void unbind() {
    CafeteriaOrdersPageFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.tvNotFound = null;
    target.serviceNotAccessed = null;
    target.mainLayout = null;
    target.tvSubtitle = null;
    target.tvMessage = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.lvMonth = null;
    target.tvConnectTariff = null;
    target.tvMonth = null;

    // Listeners are cleared before the stored views are dropped, so the views stop referencing the
    // fragment through the anonymous listeners.
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
  }
}
