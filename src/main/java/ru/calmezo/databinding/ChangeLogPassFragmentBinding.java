/*
 * Typed holder for the twelve views of change_log_pass_fragment: two buttons, two edit texts, two
 * linear layouts, a toolbar, a circular progress view and four text views. Its static inflate and
 * bind overloads all resolve to ViewDataBinding.inflateInternal or bind with that layout id. When
 * no component is given, they supply DataBindingUtil's default one. A subclass locates the views
 * and passes them to the protected constructor, and the fields never change after that.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public abstract class ChangeLogPassFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton bDone;

  @NonNull
  public final AppCompatButton bSend;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final MaterialEditText etLogin;

  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final CircularProgressView mainProgressView;

  @NonNull
  public final LinearLayout menuIconLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView tvCodeInfo;

  @NonNull
  public final RobotoRegularTextView tvInfo;

  @NonNull
  public final RobotoRegularTextView tvInfoForKirgiz;

  @NonNull
  public final RobotoRegularTextView tvWaitSMS;

  /**
   * The parameter order is alphabetical, not layout order. The subclass passes each view by its
   * slot index, so adding a view means changing both this list and that index mapping.
   */
  protected ChangeLogPassFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton bDone, AppCompatButton bSend,
      AppCompatEditText etCode, MaterialEditText etLogin, LinearLayout layoutCode,
      CircularProgressView mainProgressView, LinearLayout menuIconLayout, Toolbar toolbar,
      RobotoRegularTextView tvCodeInfo, RobotoRegularTextView tvInfo,
      RobotoRegularTextView tvInfoForKirgiz, RobotoRegularTextView tvWaitSMS) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bDone = bDone;
    this.bSend = bSend;
    this.etCode = etCode;
    this.etLogin = etLogin;
    this.layoutCode = layoutCode;
    this.mainProgressView = mainProgressView;
    this.menuIconLayout = menuIconLayout;
    this.toolbar = toolbar;
    this.tvCodeInfo = tvCodeInfo;
    this.tvInfo = tvInfo;
    this.tvInfoForKirgiz = tvInfoForKirgiz;
    this.tvWaitSMS = tvWaitSMS;
  }

  /**
   * Like LayoutInflater, a non-null root supplies layout params. The root view is actually added
   * to it only when attachToRoot is true.
   */
  @NonNull
  public static ChangeLogPassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit binding component. All the other inflate overloads
   * reach the same inflateInternal call.
   */
  @NonNull
  @Deprecated
  public static ChangeLogPassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChangeLogPassFragmentBinding>inflateInternal(inflater, R.layout.change_log_pass_fragment, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root comes back detached and without parent layout params.
   */
  @NonNull
  public static ChangeLogPassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChangeLogPassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChangeLogPassFragmentBinding>inflateInternal(inflater, R.layout.change_log_pass_fragment, null, false, component);
  }

  /**
   * For a view already inflated from change_log_pass_fragment. The cast in the two-argument form
   * assumes the view came from that layout.
   */
  public static ChangeLogPassFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChangeLogPassFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChangeLogPassFragmentBinding)bind(component, view, R.layout.change_log_pass_fragment);
  }
}
