/*
 * Exposes the views of one final or average mark cell, plus the ways to get a binding for layout
 * list_item_final_mark. The cell holds an EditText, its FrameLayout container, a ProgressBar and a
 * text view. Overloads without a component use DataBindingUtil's default component and forward to
 * deprecated twins. Those twins inflate or bind the layout through ViewDataBinding and cast the
 * result. The subclass supplies the four views through the protected constructor, and they never
 * change afterwards.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Typed references for one final or average mark cell of the journal
 * (R.layout.list_item_final_mark).
 */
public abstract class ListItemFinalMarkBinding extends ViewDataBinding {
  @NonNull
  public final EditText editTextMark;

  @NonNull
  public final FrameLayout markLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoRegularTextView tvFirstMark;

  /**
   * The views come in alphabetical field order and are stored as given.
   */
  protected ListItemFinalMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editTextMark, FrameLayout markLayout, ProgressBar progressBar,
      RobotoRegularTextView tvFirstMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextMark = editTextMark;
    this.markLayout = markLayout;
    this.progressBar = progressBar;
    this.tvFirstMark = tvFirstMark;
  }

  @NonNull
  public static ListItemFinalMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, the parent only supplies layout params, so the cell can be added
    // to it later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFinalMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout's id so inflateInternal builds the matching binding.
    return ViewDataBinding.<ListItemFinalMarkBinding>inflateInternal(inflater, R.layout.list_item_final_mark, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemFinalMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFinalMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the cell's root keeps no parent layout params until it is
    // added somewhere.
    return ViewDataBinding.<ListItemFinalMarkBinding>inflateInternal(inflater, R.layout.list_item_final_mark, null, false, component);
  }

  @NonNull
  public static ListItemFinalMarkBinding bind(@NonNull View view) {
    // Takes an already inflated cell view and returns its binding without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemFinalMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of list_item_final_mark.
    return (ListItemFinalMarkBinding)bind(component, view, R.layout.list_item_final_mark);
  }
}
