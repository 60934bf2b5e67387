/*
 * Holds typed references to every view of the journal-marks layout, the JournalMarksFragment that
 * handles its clicks, and factory methods that inflate or bind the layout. Each public final field
 * is assigned once in the protected constructor, in the order the concrete subclass passes the
 * views. Storing the handler is left to the subclass's setClickListener. The inflate and bind
 * overloads without a component pass DataBindingUtil's default component to the overloads that
 * take one. Those overloads are the ones that call into ViewDataBinding with
 * R.layout.fragment_journal_marks.
 */
package ru.calmezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnykov.fab.ObservableScrollView;

import ru.calmezo.R;
import ru.calmezo.sections.journal_marks.utils.HorizontalObservableScrollView;
import ru.calmezo.sections.journal_marks.view.JournalMarksFragment;
import ru.calmezo.utils.text_views.RobotoLightTextView;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Abstract because the wiring of click listeners to views and the dirty tracking belong to a
 * subclass; this class only stores the views and the handler.
 */
public abstract class FragmentJournalMarksBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final CardView cardKeyboard;

  @NonNull
  public final FrameLayout daysFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEvent;

  @NonNull
  public final ImageView ivLeftArrow;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final FrameLayout layoutHolder;

  @NonNull
  public final RecyclerView listKeyItems;

  @NonNull
  public final FrameLayout marksFrame;

  @NonNull
  public final HorizontalObservableScrollView marksScrollViewHorizontal;

  @NonNull
  public final ObservableScrollView marksScrollViewVertical;

  @NonNull
  public final LinearLayout menuIconLayout;

  @NonNull
  public final RecyclerView rvPeriods;

  @NonNull
  public final ObservableScrollView scrollStudents;

  @NonNull
  public final HorizontalObservableScrollView scrollViewDayHeaders;

  @NonNull
  public final FrameLayout studentsFrame;

  @NonNull
  public final RobotoMediumTextView tvArticle;

  @NonNull
  public final RobotoMediumTextView tvClass;

  @NonNull
  public final RobotoRegularTextView tvCurrentDate;

  @NonNull
  public final RobotoRegularTextView tvCurrentLesson;

  @NonNull
  public final RobotoMediumTextView tvEnter;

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

  @Bindable
  protected JournalMarksFragment mClickListener;

  /**
   * The three leading arguments go to ViewDataBinding unchanged. Every view argument after them is
   * stored as is, so a caller that passes the views in the wrong order assigns them to the wrong
   * fields.
   */
  protected FragmentJournalMarksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calendarIcon, CardView cardKeyboard, FrameLayout daysFrame, DrawerLayout drawerLayout,
      ImageView ivBack, ImageView ivEvent, ImageView ivLeftArrow, ImageView ivRefresh,
      ImageView ivRightArrow, FrameLayout layoutHolder, RecyclerView listKeyItems,
      FrameLayout marksFrame, HorizontalObservableScrollView marksScrollViewHorizontal,
      ObservableScrollView marksScrollViewVertical, LinearLayout menuIconLayout,
      RecyclerView rvPeriods, ObservableScrollView scrollStudents,
      HorizontalObservableScrollView scrollViewDayHeaders, FrameLayout studentsFrame,
      RobotoMediumTextView tvArticle, RobotoMediumTextView tvClass, RobotoRegularTextView tvCurrentDate,
      RobotoRegularTextView tvCurrentLesson, RobotoMediumTextView tvEnter,
      RobotoRegularTextView tvMonth, RobotoRegularTextView tvPickYear, RobotoLightTextView tvSubtitle,
      RobotoLightTextView tvTime, RobotoRegularTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarIcon = calendarIcon;
    this.cardKeyboard = cardKeyboard;
    this.daysFrame = daysFrame;
    this.drawerLayout = drawerLayout;
    this.ivBack = ivBack;
    this.ivEvent = ivEvent;
    this.ivLeftArrow = ivLeftArrow;
    this.ivRefresh = ivRefresh;
    this.ivRightArrow = ivRightArrow;
    this.layoutHolder = layoutHolder;
    this.listKeyItems = listKeyItems;
    this.marksFrame = marksFrame;
    this.marksScrollViewHorizontal = marksScrollViewHorizontal;
    this.marksScrollViewVertical = marksScrollViewVertical;
    this.menuIconLayout = menuIconLayout;
    this.rvPeriods = rvPeriods;
    this.scrollStudents = scrollStudents;
    this.scrollViewDayHeaders = scrollViewDayHeaders;
    this.studentsFrame = studentsFrame;
    this.tvArticle = tvArticle;
    this.tvClass = tvClass;
    this.tvCurrentDate = tvCurrentDate;
    this.tvCurrentLesson = tvCurrentLesson;
    this.tvEnter = tvEnter;
    this.tvMonth = tvMonth;
    this.tvPickYear = tvPickYear;
    this.tvSubtitle = tvSubtitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations are expected to store the handler in mClickListener, which getClickListener
   * returns. null is allowed.
   */
  public abstract void setClickListener(@Nullable JournalMarksFragment clickListener);

  @Nullable
  public JournalMarksFragment getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentJournalMarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers do not have to supply one. attachToRoot follows the
    // usual LayoutInflater meaning for root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJournalMarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_journal_marks and returns the binding for it,
    // cast to this type.
    return ViewDataBinding.<FragmentJournalMarksBinding>inflateInternal(inflater, R.layout.fragment_journal_marks, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentJournalMarksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the overload below, using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJournalMarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view detached, so the caller must
    // add binding.getRoot() to a parent.
    return ViewDataBinding.<FragmentJournalMarksBinding>inflateInternal(inflater, R.layout.fragment_journal_marks, null, false, component);
  }

  @NonNull
  public static FragmentJournalMarksBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJournalMarksBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind looks up or creates the binding for view under
    // R.layout.fragment_journal_marks. The cast assumes the view came from that layout.
    return (FragmentJournalMarksBinding)bind(component, view, R.layout.fragment_journal_marks);
  }
}
