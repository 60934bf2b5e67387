/*
 * Holds the three views of an attached-file row and offers the ways to get a binding for layout
 * list_item_diary_file. Each inflate or bind overload without a component passes DataBindingUtil's
 * default component to its deprecated twin. That twin inflates or binds the layout through
 * ViewDataBinding and casts the result. The concrete binding then fills the public final fields
 * through the protected constructor, so the references stay fixed for the binding's life.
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
 * Typed references for one attached file of a homework (R.layout.list_item_diary_file).
 */
public abstract class ListItemDiaryFileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDeleteFile;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final RobotoRegularTextView tvFileName;

  /**
   * Receives views the subclass has already found in the inflated tree, and stores them unchanged.
   */
  protected ListItemDiaryFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDeleteFile, ImageView ivFileIcon, RobotoRegularTextView tvFileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeleteFile = ivDeleteFile;
    this.ivFileIcon = ivFileIcon;
    this.tvFileName = tvFileName;
  }

  @NonNull
  public static ListItemDiaryFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDiaryFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Per LayoutInflater, root only supplies layout params unless attachToRoot is true, in which
    // case the row is also added to it.
    return ViewDataBinding.<ListItemDiaryFileBinding>inflateInternal(inflater, R.layout.list_item_diary_file, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemDiaryFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDiaryFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the row is inflated detached and without parent layout params;
    // whoever uses it must add it to a container.
    return ViewDataBinding.<ListItemDiaryFileBinding>inflateInternal(inflater, R.layout.list_item_diary_file, null, false, component);
  }

  @NonNull
  public static ListItemDiaryFileBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, such as a recycled row, instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDiaryFileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of list_item_diary_file, since the layout id passed along
    // is that one.
    return (ListItemDiaryFileBinding)bind(component, view, R.layout.list_item_diary_file);
  }
}
