/*
 * Gives typed access to the rounded avatar image and the name text of the list_item_jounal_student
 * layout. Static factories either inflate that layout, optionally into a parent, or bind a root
 * view that already exists. The overloads that take no component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated twins. Those twins call
 * ViewDataBinding and cast the result to this type.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

@SuppressWarnings("unchecked")
public abstract class ListItemJounalStudentBinding extends ViewDataBinding {
  @SuppressWarnings("unused")
  protected ListItemJounalStudentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivAvatar, RobotoRegularTextView tvName) {
    // The base class receives the root and the observed-field count before the avatar and name
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  /**
   * The image view type comes from the RoundedImageView library, so callers use that class's API
   * on this field.
   */
  public final RoundedImageView ivAvatar;

  public final RobotoRegularTextView tvName;

  public static ListItemJounalStudentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemJounalStudentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // A non-null root supplies layout params, and attachToRoot decides whether the row is added to
    // root.
    return (ListItemJounalStudentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_jounal_student, root, attachToRoot, bindingComponent);
  }

  public static ListItemJounalStudentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemJounalStudentBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // A null parent and false attach leave the row detached.
    return (ListItemJounalStudentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_jounal_student, null, false, bindingComponent);
  }

  public static ListItemJounalStudentBinding bind(View view) {
    // Binds an existing root view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemJounalStudentBinding bind(View view, Object bindingComponent) {
    // The cast assumes the view is the root of list_item_jounal_student.
    return (ListItemJounalStudentBinding) bind(bindingComponent, view, R.layout.list_item_jounal_student);
  }
}
