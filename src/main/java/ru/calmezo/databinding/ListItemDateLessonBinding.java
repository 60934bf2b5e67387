/*
 * Builds or wraps one lesson-date cell: five views come in through the constructor, inflate
 * overloads build the tree from R.layout.list_item_date_lesson, and bind overloads attach to a
 * tree already built. All of them resolve the binding through a base-class call keyed by that
 * layout id. Overloads without a component pass DataBindingUtil's default component.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Typed references for one lesson-date header cell of the journal (R.layout.list_item_date_lesson).
 */
public abstract class ListItemDateLessonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final RelativeLayout layoutDot;

  @NonNull
  public final RelativeLayout layoutPlus;

  /**
   * Typed as plain View, so widget-specific calls on it need a cast.
   */
  @NonNull
  public final View separateDivider;

  @NonNull
  public final RobotoRegularTextView tvDay;

  /**
   * Views are taken in alphabetical field order and the two RelativeLayouts are adjacent, so
   * swapping layoutDot and layoutPlus compiles but wires them the wrong way round.
   */
  protected ListItemDateLessonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPlus, RelativeLayout layoutDot, RelativeLayout layoutPlus, View separateDivider,
      RobotoRegularTextView tvDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPlus = ivPlus;
    this.layoutDot = layoutDot;
    this.layoutPlus = layoutPlus;
    this.separateDivider = separateDivider;
    this.tvDay = tvDay;
  }

  @NonNull
  public static ListItemDateLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDateLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDateLessonBinding>inflateInternal(inflater, R.layout.list_item_date_lesson, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemDateLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDateLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the cell's layout parameters are not applied until it is added to a parent.
    return ViewDataBinding.<ListItemDateLessonBinding>inflateInternal(inflater, R.layout.list_item_date_lesson, null, false, component);
  }

  @NonNull
  public static ListItemDateLessonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDateLessonBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a tree inflated from this layout, or the lookup cannot yield this
    // type.
    return (ListItemDateLessonBinding)bind(component, view, R.layout.list_item_date_lesson);
  }
}
