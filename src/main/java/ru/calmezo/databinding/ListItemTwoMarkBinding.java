/*
 * Holds typed references to a two-mark row's views: two relative layouts, a divider and a
 * first-mark text view. The inflate overloads load list_item_two_mark through the data binding
 * library with either the default component or a given one, and bind returns the binding for an
 * already inflated view. ListItemTwoMarkBindingImpl supplies the mapping from layout slots to
 * these fields.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public abstract class ListItemTwoMarkBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final View separateDivider;

  @NonNull
  public final RobotoRegularTextView tvFirstMark;

  /**
   * Each view is assigned once into a final field and stays fixed for the life of the binding.
   */
  protected ListItemTwoMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout firstLayout, RelativeLayout secondLayout, View separateDivider,
      RobotoRegularTextView tvFirstMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.separateDivider = separateDivider;
    this.tvFirstMark = tvFirstMark;
  }

  @NonNull
  public static ListItemTwoMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload below with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemTwoMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the row comes back unattached.
    return ViewDataBinding.<ListItemTwoMarkBinding>inflateInternal(inflater, R.layout.list_item_two_mark, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemTwoMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemTwoMarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent, so the layout's root params are not resolved against any container and
    // nothing is attached.
    return ViewDataBinding.<ListItemTwoMarkBinding>inflateInternal(inflater, R.layout.list_item_two_mark, null, false, component);
  }

  public static ListItemTwoMarkBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemTwoMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for view; the result is cast to this
    // type.
    return (ListItemTwoMarkBinding)bind(component, view, R.layout.list_item_two_mark);
  }
}
