/*
 * Builds or wraps one academic-period list cell: inflate overloads build the tree from
 * R.layout.list_item_academic_period, bind overloads attach to an existing one, and all resolve
 * the binding through a base-class call keyed by that layout id. The short forms pass
 * DataBindingUtil's default component.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Typed references for one academic-period cell (R.layout.list_item_academic_period).
 */
public abstract class ListItemAcademicPeriodBinding extends ViewDataBinding {
  @NonNull
  public final RobotoRegularTextView tvText;

  /**
   * The concrete binding passes slot 1 of its mapped array as tvText.
   */
  protected ListItemAcademicPeriodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RobotoRegularTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ListItemAcademicPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAcademicPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false keeps the tree detached while still applying layout parameters taken from
    // root.
    return ViewDataBinding.<ListItemAcademicPeriodBinding>inflateInternal(inflater, R.layout.list_item_academic_period, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAcademicPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAcademicPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the cell's own layout parameters from the layout file are not applied.
    return ViewDataBinding.<ListItemAcademicPeriodBinding>inflateInternal(inflater, R.layout.list_item_academic_period, null, false, component);
  }

  @NonNull
  public static ListItemAcademicPeriodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAcademicPeriodBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from this cell layout.
    return (ListItemAcademicPeriodBinding)bind(component, view, R.layout.list_item_academic_period);
  }
}
