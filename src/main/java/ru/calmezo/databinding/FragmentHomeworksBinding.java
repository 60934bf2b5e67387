/*
 * Builds or wraps the homeworks layout and carries one bindable value, the HomeworkFragment used
 * as click listener. The twenty-two views come in through the constructor and stay fixed, so the
 * listener is the only field of this class that can change, set through an abstract setter and
 * read back with getClickListener. The inflate and bind overloads turn R.layout.fragment_homeworks
 * into a binding, with the short forms filling in DataBindingUtil's default component.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import ru.calmezo.R;
import ru.calmezo.sections.home_works.view.HomeworkFragment;
import ru.calmezo.utils.text_views.RobotoLightTextView;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Base binding for the fragment_homeworks layout. It exposes each view that has an id as a
 * non-null field and holds the HomeworkFragment that handles clicks.
 */
public abstract class FragmentHomeworksBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEvent;

  @NonNull
  public final ImageView ivLeftArrow;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final LinearLayout layoutMarkAndDate;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout menuIconLayout;

  @NonNull
  public final RecyclerView rvPeriods;

  @NonNull
  public final RobotoMediumTextView tvArticle;

  @NonNull
  public final RobotoMediumTextView tvClass;

  @NonNull
  public final RobotoRegularTextView tvCurrentDate;

  @NonNull
  public final RobotoRegularTextView tvCurrentLesson;

  @NonNull
  public final RobotoRegularTextView tvMonth;

  @NonNull
  public final RobotoRegularTextView tvPickYear;

  @NonNull
  public final RobotoLightTextView tvSubtitle;

  @NonNull
  public final RobotoLightTextView tvTime;

  @NonNull
  public final RobotoRegularTextView tvTitle;

  @NonNull
  public final RobotoMediumTextView tvTitleDate;

  @NonNull
  public final RobotoMediumTextView tvTitleHomework;

  @NonNull
  public final RobotoMediumTextView tvTitleTheme;

  /**
   * Protected so a subclass can assign it; it stays null until something does.
   */
  @Bindable
  protected HomeworkFragment mClickListener;

  /**
   * Many parameters share a type (five ImageViews, five RobotoRegularTextViews, five
   * RobotoMediumTextViews), so a swapped argument compiles and wires the wrong view. The order is
   * alphabetical by field name, and callers must keep to it.
   */
  protected FragmentHomeworksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calendarIcon, DrawerLayout drawerLayout, ImageView ivBack, ImageView ivEvent,
      ImageView ivLeftArrow, ImageView ivRightArrow, LinearLayout layoutMarkAndDate,
      RecyclerView list, LinearLayout menuIconLayout, RecyclerView rvPeriods,
      RobotoMediumTextView tvArticle, RobotoMediumTextView tvClass, RobotoRegularTextView tvCurrentDate,
      RobotoRegularTextView tvCurrentLesson, RobotoRegularTextView tvMonth,
      RobotoRegularTextView tvPickYear, RobotoLightTextView tvSubtitle, RobotoLightTextView tvTime,
      RobotoRegularTextView tvTitle, RobotoMediumTextView tvTitleDate,
      RobotoMediumTextView tvTitleHomework, RobotoMediumTextView tvTitleTheme) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarIcon = calendarIcon;
    this.drawerLayout = drawerLayout;
    this.ivBack = ivBack;
    this.ivEvent = ivEvent;
    this.ivLeftArrow = ivLeftArrow;
    this.ivRightArrow = ivRightArrow;
    this.layoutMarkAndDate = layoutMarkAndDate;
    this.list = list;
    this.menuIconLayout = menuIconLayout;
    this.rvPeriods = rvPeriods;
    this.tvArticle = tvArticle;
    this.tvClass = tvClass;
    this.tvCurrentDate = tvCurrentDate;
    this.tvCurrentLesson = tvCurrentLesson;
    this.tvMonth = tvMonth;
    this.tvPickYear = tvPickYear;
    this.tvSubtitle = tvSubtitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTitleDate = tvTitleDate;
    this.tvTitleHomework = tvTitleHomework;
    this.tvTitleTheme = tvTitleTheme;
  }

  /**
   * Abstract, so each concrete binding decides how a new listener reaches the views; null is
   * accepted.
   */
  public abstract void setClickListener(@Nullable HomeworkFragment clickListener);

  @Nullable
  public HomeworkFragment getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentHomeworksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeworksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root, if given, only for layout
    // parameters.
    return ViewDataBinding.<FragmentHomeworksBinding>inflateInternal(inflater, R.layout.fragment_homeworks, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeworksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeworksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the root view itself.
    return ViewDataBinding.<FragmentHomeworksBinding>inflateInternal(inflater, R.layout.fragment_homeworks, null, false, component);
  }

  @NonNull
  public static FragmentHomeworksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeworksBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root of a tree built from R.layout.fragment_homeworks, since the base
    // lookup goes by that layout id and the result is cast here.
    return (FragmentHomeworksBinding)bind(component, view, R.layout.fragment_homeworks);
  }
}
