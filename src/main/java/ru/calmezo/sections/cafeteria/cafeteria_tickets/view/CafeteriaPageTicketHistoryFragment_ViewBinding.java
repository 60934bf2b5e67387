/*
 * Connects the ticket history fragment's fields to views looked up by id in a root view, and wires
 * four clicks to fragment methods through DebouncingOnClickListener, which suppresses rapid
 * repeated clicks. Every lookup is required and fails if its id is missing, so the constructor
 * needs the inflated layout. unbind reverses the work: it clears the fragment's fields and
 * detaches the listeners. It may run only once, because a second call throws
 * IllegalStateException.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaPageTicketHistoryFragment_ViewBinding implements Unbinder {
  private CafeteriaPageTicketHistoryFragment target;

  /**
   * Views with click handlers are kept so that unbind can remove their listeners; views bound only
   * to fields need no such reference.
   */
  private View ivDateIconView;

  private View ivPlusView;

  private View ivPickClassView;

  private View layoutMenuView;

  public CafeteriaPageTicketHistoryFragment_ViewBinding(
      final CafeteriaPageTicketHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", RobotoRegularTextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", RobotoRegularTextView.class);
    // The lookup message names both the field and the click method, so a missing view reports
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.ivDateIcon, "field 'ivDateIcon' and method 'textViewCurrentMonthClick'");
    target.ivDateIcon = Utils.castView(view, R.id.ivDateIcon, "field 'ivDateIcon'", ImageView.class);
    ivDateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textViewCurrentMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlus, "field 'ivPlus' and method 'newTicketClick'");
    target.ivPlus = Utils.castView(view, R.id.ivPlus, "field 'ivPlus'", ImageView.class);
    ivPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newTicketClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // ivPickClass and layoutMenu get click handlers but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ivPickClass, "method 'loadClasses'");
    ivPickClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadClasses();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMenu, "method 'show_menu'");
    layoutMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, show_menu receives the clicked view.
        target.show_menu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CafeteriaPageTicketHistoryFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivIcon = null;
    target.tvDate = null;
    target.tvEmpty = null;
    target.ivDateIcon = null;
    target.ivPlus = null;
    target.toolbar = null;
    target.rvList = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    ivDateIconView.setOnClickListener(null);
    ivDateIconView = null;
    ivPlusView.setOnClickListener(null);
    ivPlusView = null;
    ivPickClassView.setOnClickListener(null);
    ivPickClassView = null;
    layoutMenuView.setOnClickListener(null);
    layoutMenuView = null;
  }
}
