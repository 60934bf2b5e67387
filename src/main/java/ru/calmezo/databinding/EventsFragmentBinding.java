/*
 * Builds or wraps the events layout: the inflate overloads inflate R.layout.events_fragment, the
 * bind overloads attach to a tree already inflated from it, and each ends in a base-class call
 * that resolves the binding for that layout id. Overloads without a component pass
 * DataBindingUtil's default component, which is null unless one was set.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.calmezo.R;

/**
 * Typed references for R.layout.events_fragment: the toolbar with the read-all icon, the
 * refreshable event list and the progress view.
 */
public abstract class EventsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivReadAll;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The concrete binding passes 0 for _localFieldCount and the five views from its mapped array,
   * in this parameter order.
   */
  protected EventsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivReadAll, ProgressBar loadingView, RecyclerView rvList,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivReadAll = ivReadAll;
    this.loadingView = loadingView;
    this.rvList = rvList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static EventsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root, if not null, only
    // supplies layout parameters.
    return ViewDataBinding.<EventsFragmentBinding>inflateInternal(inflater, R.layout.events_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static EventsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the root element's layout parameters are not applied
    // until the caller adds the view to a parent.
    return ViewDataBinding.<EventsFragmentBinding>inflateInternal(inflater, R.layout.events_fragment, null, false, component);
  }

  @NonNull
  public static EventsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from R.layout.events_fragment; the result of
    // the base lookup is cast to this type.
    return (EventsFragmentBinding)bind(component, view, R.layout.events_fragment);
  }
}
