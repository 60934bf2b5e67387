/*
 * Builds or wraps the account layout: inflate builds a new tree from R.layout.fragment_account,
 * bind attaches to one already built, and both end in a base-class call that picks the binding for
 * that layout id. Short overloads fill in DataBindingUtil's default component.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Typed references for R.layout.fragment_account: the toolbar and the phone, e-mail and
 * change-password rows.
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView tvChangePassword;

  @NonNull
  public final RobotoRegularTextView tvMail;

  @NonNull
  public final RobotoRegularTextView tvPhone;

  /**
   * The concrete binding passes slot 1 as toolbar and slots 4, 3 and 2 as the change-password,
   * mail and phone rows.
   */
  protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, RobotoRegularTextView tvChangePassword, RobotoRegularTextView tvMail,
      RobotoRegularTextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvChangePassword = tvChangePassword;
    this.tvMail = tvMail;
    this.tvPhone = tvPhone;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new tree is added to root; otherwise root, if not null, only
    // supplies its layout parameters.
    return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, null, false, component);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from this layout; the base lookup picks the binding
    // class by that layout id.
    return (FragmentAccountBinding)bind(component, view, R.layout.fragment_account);
  }
}
