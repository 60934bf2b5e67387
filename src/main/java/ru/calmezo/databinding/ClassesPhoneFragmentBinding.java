/*
 * Typed holder for the six views of classes_phone_fragment: an image view, two linear layouts, a
 * RecyclerView, a SwipeRefreshLayout and a toolbar. Its static inflate and bind overloads all
 * reach ViewDataBinding.inflateInternal or bind with that layout id. They use DataBindingUtil's
 * default component unless one is passed. A subclass supplies the located views through the
 * protected constructor, and the final fields never change afterwards.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.calmezo.R;

public abstract class ClassesPhoneFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final LinearLayout menuIconLayout;

  @NonNull
  public final RecyclerView rvClasses;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout toggleLeftDrawer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Sets each final field once; the subclass decides which inflated view goes to which parameter.
   */
  protected ClassesPhoneFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMessage, LinearLayout menuIconLayout, RecyclerView rvClasses,
      SwipeRefreshLayout swipeRefresh, LinearLayout toggleLeftDrawer, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMessage = ivMessage;
    this.menuIconLayout = menuIconLayout;
    this.rvClasses = rvClasses;
    this.swipeRefresh = swipeRefresh;
    this.toggleLeftDrawer = toggleLeftDrawer;
    this.toolbar = toolbar;
  }

  /**
   * With a non-null root and attachToRoot false, the new root gets the parent's layout params but
   * is not added to it.
   */
  @NonNull
  public static ClassesPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit component; the non-deprecated overloads reach it or its
   * sibling with the default component.
   */
  @NonNull
  @Deprecated
  public static ClassesPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ClassesPhoneFragmentBinding>inflateInternal(inflater, R.layout.classes_phone_fragment, root, attachToRoot, component);
  }

  /**
   * No parent is passed, so the root is detached and has no parent layout params.
   */
  @NonNull
  public static ClassesPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClassesPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ClassesPhoneFragmentBinding>inflateInternal(inflater, R.layout.classes_phone_fragment, null, false, component);
  }

  /**
   * Returns the binding for a view already inflated from classes_phone_fragment.
   */
  public static ClassesPhoneFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast to this type, so the view must have been inflated from this layout.
   */
  @Deprecated
  public static ClassesPhoneFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ClassesPhoneFragmentBinding)bind(component, view, R.layout.classes_phone_fragment);
  }
}
