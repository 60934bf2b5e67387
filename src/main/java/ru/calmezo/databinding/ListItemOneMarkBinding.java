/*
 * Gives typed access to the views of the list_item_one_mark layout: an editable mark field, a
 * lateness icon, the mark container, a separator view and the first-mark text. Static factories
 * build the object by inflating the layout, detached or into a parent, or by binding an existing
 * root view. The overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to their deprecated versions. Those versions cast what ViewDataBinding returns to this type.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

@SuppressWarnings("unchecked")
public abstract class ListItemOneMarkBinding extends ViewDataBinding {
  /**
   * Views arrive in alphabetical field order, which subclasses must follow. Because editTextMark
   * is an EditText and tvFirstMark is a separate text view, passing them in swapped positions
   * would fail the casts.
   */
  @SuppressWarnings("unused")
  protected ListItemOneMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editTextMark, ImageView ivLateness, FrameLayout markLayout, View separateDivider,
      RobotoRegularTextView tvFirstMark) {
    // The base class receives the root and the observed-field count before the five view
    // references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextMark = editTextMark;
    this.ivLateness = ivLateness;
    this.markLayout = markLayout;
    this.separateDivider = separateDivider;
    this.tvFirstMark = tvFirstMark;
  }

  /**
   * Exposed as a plain EditText, so input handling and listeners are attached by the code that
   * uses this object.
   */
  public final EditText editTextMark;

  public final ImageView ivLateness;

  public final FrameLayout markLayout;

  public final View separateDivider;

  public final RobotoRegularTextView tvFirstMark;

  public static ListItemOneMarkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemOneMarkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // The root provides layout params, and attachToRoot decides whether the mark row is added to
    // it.
    return (ListItemOneMarkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_one_mark, root, attachToRoot, bindingComponent);
  }

  public static ListItemOneMarkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemOneMarkBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // With a null parent and false, the row is inflated detached.
    return (ListItemOneMarkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_one_mark, null, false, bindingComponent);
  }

  public static ListItemOneMarkBinding bind(View view) {
    // Binds an already inflated root using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemOneMarkBinding bind(View view, Object bindingComponent) {
    // The cast assumes the view is the root of list_item_one_mark; a root from another layout
    // would not produce this type.
    return (ListItemOneMarkBinding) bind(bindingComponent, view, R.layout.list_item_one_mark);
  }
}
