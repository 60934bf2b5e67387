/*
 * Builds or wraps the extra-menu layout through paired static helpers: inflate overloads build a
 * new tree from R.layout.fragment_extra_menu and bind overloads attach to an existing one, each
 * ending in a base-class lookup by that layout id. Overloads without a component pass
 * DataBindingUtil's default component; the deprecated ones take it as an Object.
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
import androidx.recyclerview.widget.RecyclerView;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Typed references for R.layout.fragment_extra_menu: the profile header (avatar, name, "my
 * profile" link) and the menu list.
 */
public abstract class FragmentExtraMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RobotoRegularTextView tvMyProfile;

  @NonNull
  public final RobotoMediumTextView tvName;

  /**
   * The concrete binding passes slots 1, 4, 3 and 2 for the avatar, list, profile link and name.
   */
  protected FragmentExtraMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewAvatar, RecyclerView list, RobotoRegularTextView tvMyProfile,
      RobotoMediumTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewAvatar = imageViewAvatar;
    this.list = list;
    this.tvMyProfile = tvMyProfile;
    this.tvName = tvName;
  }

  @NonNull
  public static FragmentExtraMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExtraMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to the base class with the layout id; attachToRoot true adds the tree to root, and
    // false uses root only for layout parameters.
    return ViewDataBinding.<FragmentExtraMenuBinding>inflateInternal(inflater, R.layout.fragment_extra_menu, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExtraMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExtraMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root element's layout parameters are not applied until the caller adds the
    // view somewhere.
    return ViewDataBinding.<FragmentExtraMenuBinding>inflateInternal(inflater, R.layout.fragment_extra_menu, null, false, component);
  }

  @NonNull
  public static FragmentExtraMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentExtraMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a tree from this layout for the cast to hold.
    return (FragmentExtraMenuBinding)bind(component, view, R.layout.fragment_extra_menu);
  }
}
