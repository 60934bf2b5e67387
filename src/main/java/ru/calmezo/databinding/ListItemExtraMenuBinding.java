/*
 * Exposes the icon, the two text views and the divider of one extra-menu row, plus the ways to get
 * a binding for layout list_item_extra_menu. Overloads that take no component pass
 * DataBindingUtil's default component on to their deprecated twins. Those twins either inflate the
 * layout or bind an existing view through ViewDataBinding and cast the result. The subclass then
 * fills the final public fields through the protected constructor.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Typed references for one row of the extra menu (R.layout.list_item_extra_menu).
 */
public abstract class ListItemExtraMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final RobotoRegularTextView tvNewEventCount;

  @NonNull
  public final RobotoRegularTextView tvTitle;

  @NonNull
  public final View viewDivider;

  /**
   * The parameters arrive in alphabetical field order, whatever order the views have in the
   * layout.
   */
  protected ListItemExtraMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewIcon, RobotoRegularTextView tvNewEventCount, RobotoRegularTextView tvTitle,
      View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewIcon = imageViewIcon;
    this.tvNewEventCount = tvNewEventCount;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @NonNull
  public static ListItemExtraMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Typical use for a list row: pass the parent with false, so the row gets the parent's layout
    // params without being added yet.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemExtraMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, LayoutInflater adds the row to root as part of inflation.
    return ViewDataBinding.<ListItemExtraMenuBinding>inflateInternal(inflater, R.layout.list_item_extra_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemExtraMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent at all, so the root's layout params from the XML are not applied
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemExtraMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemExtraMenuBinding>inflateInternal(inflater, R.layout.list_item_extra_menu, null, false, component);
  }

  @NonNull
  public static ListItemExtraMenuBinding bind(@NonNull View view) {
    // Reuses a row that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemExtraMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding to build. The cast expects view to have come from
    // list_item_extra_menu.
    return (ListItemExtraMenuBinding)bind(component, view, R.layout.list_item_extra_menu);
  }
}
