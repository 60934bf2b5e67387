/*
 * Gives typed access to the views of the list_item_homework row and builds that object by
 * inflation or from an existing root view. Eleven final fields cover the date and theme texts, the
 * homework text, the attach and upload icons, the three file containers, the uploaded-files
 * RecyclerView and two upload labels. The factories that take no component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those overloads create the
 * binding through ViewDataBinding and cast it to this type, so the concrete subclass is chosen by
 * the library's lookup for the layout id.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

@SuppressWarnings("unchecked")
public abstract class ListItemHomeworkBinding extends ViewDataBinding {
  /**
   * Parameters come in alphabetical order of field name, not layout order. Two views of the same
   * type passed in swapped positions, such as tvDate and tvTheme, would still compile but leave
   * each field pointing at the other's view.
   */
  @SuppressWarnings("unused")
  protected ListItemHomeworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAttach, ImageView ivUpload, LinearLayout layoutFiles,
      LinearLayout layoutUpload, LinearLayout layoutUploadedFiles, RecyclerView listUploadedFiles,
      RobotoMediumTextView tvDate, RobotoRegularTextView tvHomework, RobotoMediumTextView tvTheme,
      RobotoRegularTextView tvUploadNewFile, RobotoRegularTextView tvUploadedFiles) {
    // The base class receives the root and the observed-field count before the eleven view
    // references are kept.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAttach = ivAttach;
    this.ivUpload = ivUpload;
    this.layoutFiles = layoutFiles;
    this.layoutUpload = layoutUpload;
    this.layoutUploadedFiles = layoutUploadedFiles;
    this.listUploadedFiles = listUploadedFiles;
    this.tvDate = tvDate;
    this.tvHomework = tvHomework;
    this.tvTheme = tvTheme;
    this.tvUploadNewFile = tvUploadNewFile;
    this.tvUploadedFiles = tvUploadedFiles;
  }

  public final ImageView ivAttach;

  public final ImageView ivUpload;

  public final LinearLayout layoutFiles;

  public final LinearLayout layoutUpload;

  public final LinearLayout layoutUploadedFiles;

  /**
   * Only the reference is held; this class sets no adapter or layout manager on the RecyclerView.
   */
  public final RecyclerView listUploadedFiles;

  public final RobotoMediumTextView tvDate;

  public final RobotoRegularTextView tvHomework;

  public final RobotoMediumTextView tvTheme;

  public final RobotoRegularTextView tvUploadNewFile;

  public final RobotoRegularTextView tvUploadedFiles;

  public static ListItemHomeworkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemHomeworkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // inflateInternal inflates the row and returns the binding for its root; the cast assumes
    // list_item_homework resolves to this type.
    return (ListItemHomeworkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_homework, root, attachToRoot, bindingComponent);
  }

  public static ListItemHomeworkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemHomeworkBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // A null parent and false attach give a detached row with no layout params from a parent.
    return (ListItemHomeworkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_homework, null, false, bindingComponent);
  }

  public static ListItemHomeworkBinding bind(View view) {
    // Binds a view that is already inflated, again using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemHomeworkBinding bind(View view, Object bindingComponent) {
    // The view must be the root of list_item_homework for the cast to succeed.
    return (ListItemHomeworkBinding) bind(bindingComponent, view, R.layout.list_item_homework);
  }
}
