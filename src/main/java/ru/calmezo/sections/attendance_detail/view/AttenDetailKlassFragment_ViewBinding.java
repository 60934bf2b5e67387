/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes taps on both
 * tvDate and ivDate to dateClick. ButterKnife.bind creates this binding, and unbind clears every
 * field and both click listeners. The findRequired calls throw when an id is missing or has the
 * wrong type, naming the field in the message.
 */
package ru.calmezo.sections.attendance_detail.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class AttenDetailKlassFragment_ViewBinding implements Unbinder {
  private AttenDetailKlassFragment target;

  /**
   * Kept so that unbind can remove the click listeners later.
   */
  private View tvDateView;

  private View ivDateView;

  @UiThread
  public AttenDetailKlassFragment_ViewBinding(final AttenDetailKlassFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'tvClassName'", RobotoMediumTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", RobotoRegularTextView.class);
    target.learnerRecyclerView = Utils.findRequiredViewAsType(source, R.id.learnerRecyclerView, "field 'learnerRecyclerView'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    // tvDate is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'dateClick'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", RobotoMediumTextView.class);
    tvDateView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open two date
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDate, "method 'dateClick'");
    ivDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttenDetailKlassFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvClassName = null;
    target.tvMessage = null;
    target.learnerRecyclerView = null;
    target.swiperefresh = null;
    target.tvDate = null;

    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivDateView.setOnClickListener(null);
    ivDateView = null;
  }
}
