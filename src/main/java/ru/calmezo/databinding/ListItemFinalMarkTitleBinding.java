/*
 * Gives typed access to the views of the list_item_final_mark_title layout and builds that object
 * either by inflating the layout or by binding a view that already exists. The four final fields
 * hold the icon, the plus container, the day text and a plain view, so callers reach them without
 * findViewById. The overloads that take no component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts. Those counterparts call
 * ViewDataBinding.inflateInternal or bind and cast the result to this type.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

@SuppressWarnings("unchecked")
public abstract class ListItemFinalMarkTitleBinding extends ViewDataBinding {
  /**
   * Subclasses must pass the views in this parameter order, since each argument is stored straight
   * into the field of the same position.
   */
  @SuppressWarnings("unused")
  protected ListItemFinalMarkTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, RelativeLayout layoutPlus, RobotoRegularTextView tvDay, View view) {
    // The base class receives the root and the count of observed local fields before the view
    // references are kept.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.layoutPlus = layoutPlus;
    this.tvDay = tvDay;
    this.view = view;
  }

  public final ImageView ivIcon;

  public final RelativeLayout layoutPlus;

  public final RobotoRegularTextView tvDay;

  public final View view;

  public static ListItemFinalMarkTitleBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // A non-null root lets the inflater apply the parent's layout params, and attachToRoot decides
    // whether the new row is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFinalMarkTitleBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (ListItemFinalMarkTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_final_mark_title, root, attachToRoot, bindingComponent);
  }

  public static ListItemFinalMarkTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFinalMarkTitleBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // With a null parent and false, the row is inflated detached and gets no layout params from a
    // parent.
    return (ListItemFinalMarkTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_final_mark_title, null, false, bindingComponent);
  }

  public static ListItemFinalMarkTitleBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemFinalMarkTitleBinding bind(View view, Object bindingComponent) {
    // Expects view to be the root of list_item_final_mark_title, because the cast assumes the
    // lookup for that layout yields this type.
    return (ListItemFinalMarkTitleBinding) bind(bindingComponent, view, R.layout.list_item_final_mark_title);
  }
}
