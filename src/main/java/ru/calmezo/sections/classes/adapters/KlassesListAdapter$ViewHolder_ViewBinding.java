/*
 * Connects the views of one Klass list row to the fields of a KlassesListAdapter.ViewHolder and
 * later disconnects them. The constructor looks up each of sixteen view ids inside the row view
 * and stores the cast result in the matching holder field. unbind clears the same fields and drops
 * the holder reference, so it can succeed only once per constructor call.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class KlassesListAdapter$ViewHolder_ViewBinding implements Unbinder {

  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private KlassesListAdapter.ViewHolder target;

  @UiThread
  public KlassesListAdapter$ViewHolder_ViewBinding(KlassesListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class.
    // findRequiredViewAsType throws if the view is absent or has another type, and the quoted
    // field name goes into that error message so the failing binding can be identified.
    target.tvPerformance = Utils.findRequiredViewAsType(source, R.id.tvPerformance, "field 'tvPerformance'", RobotoRegularTextView.class);
    target.ivMarks = Utils.findRequiredViewAsType(source, R.id.ivMarks, "field 'ivMarks'", ImageView.class);
    target.ivJournal = Utils.findRequiredViewAsType(source, R.id.ivJournal, "field 'ivJournal'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    target.tvHomework = Utils.findRequiredViewAsType(source, R.id.tvHomework, "field 'tvHomework'", RobotoRegularTextView.class);
    target.tvKlassName = Utils.findRequiredViewAsType(source, R.id.tvKlassName, "field 'tvKlassName'", RobotoMediumTextView.class);
    target.ivChildren = Utils.findRequiredViewAsType(source, R.id.ivChildren, "field 'ivChildren'", ImageView.class);
    target.ivMessages = Utils.findRequiredViewAsType(source, R.id.ivMessages, "field 'ivMessages'", ImageView.class);
    target.ivHomework = Utils.findRequiredViewAsType(source, R.id.ivHomework, "field 'ivHomework'", ImageView.class);
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tvStudentCount, "field 'tvStudentCount'", RobotoMediumTextView.class);
    target.tvGirlsCount = Utils.findRequiredViewAsType(source, R.id.tvGirlsCount, "field 'tvGirlsCount'", RobotoMediumTextView.class);
    target.tvMenCount = Utils.findRequiredViewAsType(source, R.id.tvMenCount, "field 'tvMenCount'", RobotoMediumTextView.class);
    target.tvMissingStudent = Utils.findRequiredViewAsType(source, R.id.tvMissingStudent, "field 'tvMissingStudent'", RobotoMediumTextView.class);
    target.tvParents = Utils.findRequiredViewAsType(source, R.id.tvParents, "field 'tvParents'", RobotoMediumTextView.class);
    target.studentsInfoLayout = Utils.findRequiredViewAsType(source, R.id.studentsInfoLayout, "field 'studentsInfoLayout'", LinearLayout.class);
    target.layoutSections = Utils.findRequiredViewAsType(source, R.id.layoutSections, "field 'layoutSections'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local first so the field can be nulled before its views are
    // released. The null check makes a repeated unbind fail loudly instead of silently doing
    // nothing.
    KlassesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all sixteen fields set in the constructor. The holder must be bound again before its
    // views are used.
    target.tvPerformance = null;
    target.ivMarks = null;
    target.ivJournal = null;
    target.tvTitle = null;
    target.tvHomework = null;
    target.tvKlassName = null;
    target.ivChildren = null;
    target.ivMessages = null;
    target.ivHomework = null;
    target.tvStudentCount = null;
    target.tvGirlsCount = null;
    target.tvMenCount = null;
    target.tvMissingStudent = null;
    target.tvParents = null;
    target.studentsInfoLayout = null;
    target.layoutSections = null;
  }
}
