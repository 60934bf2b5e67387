/*
 * Exposes the cafeteria menu page's views as typed fields: toolbar, title and date, filter and
 * item lists with pull-to-refresh, order button and sums, a progress bar and a not-found text. It
 * also holds one bindable click target of type CafeteriaMenuPageFragment, which subclasses store
 * through setClickListener and use to route the page's clicks; getClickListener reads it back. The
 * static inflate and bind methods create or attach the binding for page_cafeteria_menu, using the
 * default component unless one is given.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public abstract class PageCafeteriaMenuBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton bOrder;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView cancelOrder;

  @NonNull
  public final ImageView ivDateIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout layoutMenu;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView listFilter;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoMediumTextView tvAvailableMoney;

  @NonNull
  public final RobotoRegularTextView tvDate;

  @NonNull
  public final RobotoRegularTextView tvNotFound;

  @NonNull
  public final RobotoRegularTextView tvOrderPoint;

  @NonNull
  public final RobotoMediumTextView tvOrderSum;

  @NonNull
  public final RobotoRegularTextView tvTitle;

  @Bindable
  protected CafeteriaMenuPageFragment mClickListener;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. All eighteen views
   * arrive non-null and are kept in final fields for the life of the binding.
   */
  protected PageCafeteriaMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton bOrder, LinearLayout buttonLayout, ImageView cancelOrder,
      ImageView ivDateIcon, ImageView ivIcon, LinearLayout layoutMenu, RecyclerView list,
      RecyclerView listFilter, ProgressBar loadingView, View shadowView,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar, RobotoMediumTextView tvAvailableMoney,
      RobotoRegularTextView tvDate, RobotoRegularTextView tvNotFound,
      RobotoRegularTextView tvOrderPoint, RobotoMediumTextView tvOrderSum,
      RobotoRegularTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bOrder = bOrder;
    this.buttonLayout = buttonLayout;
    this.cancelOrder = cancelOrder;
    this.ivDateIcon = ivDateIcon;
    this.ivIcon = ivIcon;
    this.layoutMenu = layoutMenu;
    this.list = list;
    this.listFilter = listFilter;
    this.loadingView = loadingView;
    this.shadowView = shadowView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvAvailableMoney = tvAvailableMoney;
    this.tvDate = tvDate;
    this.tvNotFound = tvNotFound;
    this.tvOrderPoint = tvOrderPoint;
    this.tvOrderSum = tvOrderSum;
    this.tvTitle = tvTitle;
  }

  /**
   * An implementation must store the value in mClickListener and schedule a rebind so the new
   * target reaches the views.
   */
  public abstract void setClickListener(@Nullable CafeteriaMenuPageFragment clickListener);

  @Nullable
  public CafeteriaMenuPageFragment getClickListener() {
    // Returns the last stored listener, or null before one is set.
    return mClickListener;
  }

  @NonNull
  public static PageCafeteriaMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageCafeteriaMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the page is added to root during inflation; with false, root only
    // supplies layout params.
    return ViewDataBinding.<PageCafeteriaMenuBinding>inflateInternal(inflater, R.layout.page_cafeteria_menu, root, attachToRoot, component);
  }

  @NonNull
  public static PageCafeteriaMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageCafeteriaMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<PageCafeteriaMenuBinding>inflateInternal(inflater, R.layout.page_cafeteria_menu, null, false, component);
  }

  public static PageCafeteriaMenuBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageCafeteriaMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding type built for view, and the result is cast to this class.
    return (PageCafeteriaMenuBinding)bind(component, view, R.layout.page_cafeteria_menu);
  }
}
