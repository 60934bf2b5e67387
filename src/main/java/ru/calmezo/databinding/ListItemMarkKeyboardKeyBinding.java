/*
 * Gives typed access to the two views of the list_item_mark_keyboard_key layout: a backspace image
 * and a mark text. The object is built either by inflating the layout or by binding an existing
 * root view. The overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to the deprecated ones. Those call ViewDataBinding.inflateInternal or bind and cast the result
 * to this type.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

@SuppressWarnings("unchecked")
public abstract class ListItemMarkKeyboardKeyBinding extends ViewDataBinding {
  /**
   * Argument order matters: the image comes before the text, and subclasses must supply them in
   * that order.
   */
  @SuppressWarnings("unused")
  protected ListItemMarkKeyboardKeyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBackspace, RobotoRegularTextView tvMark) {
    // The base class receives the root and the observed-field count before the two view references
    // are kept.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackspace = ivBackspace;
    this.tvMark = tvMark;
  }

  public final ImageView ivBackspace;

  public final RobotoRegularTextView tvMark;

  public static ListItemMarkKeyboardKeyBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMarkKeyboardKeyBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // The root supplies layout params, and attachToRoot decides whether the key is added to it.
    return (ListItemMarkKeyboardKeyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_mark_keyboard_key, root, attachToRoot, bindingComponent);
  }

  public static ListItemMarkKeyboardKeyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMarkKeyboardKeyBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // A null parent and false inflate a detached key with no parent layout params.
    return (ListItemMarkKeyboardKeyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_mark_keyboard_key, null, false, bindingComponent);
  }

  public static ListItemMarkKeyboardKeyBinding bind(View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMarkKeyboardKeyBinding bind(View view, Object bindingComponent) {
    // Succeeds only when the view is the root of list_item_mark_keyboard_key, since the cast
    // assumes that layout's binding type.
    return (ListItemMarkKeyboardKeyBinding) bind(bindingComponent, view, R.layout.list_item_mark_keyboard_key);
  }
}
