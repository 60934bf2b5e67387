/*
 * Looks up each required child view of the mail-creating layout by id, stores it in the matching
 * field of the given MailCreatingFragment, and wires click listeners that call the fragment's
 * handler methods. The constructor does all the binding in one pass. unbind clears the fragment's
 * fields and detaches every listener, so it must come after the constructor and run only once.
 * Click-only views are also kept in this object's own fields, because the fragment has no field
 * for some of them and unbind must reach them later.
 */
package ru.calmezo.sections.mail_creating.view;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class MailCreatingFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MailCreatingFragment target;

  /**
   * Kept only so unbind can remove the click listener. Where the fragment has a field of the same
   * name, it holds the same view object.
   */
  private View tvChangeKlassesView;

  private View tvChangeStudentsView;

  private View tvChangeTeacherView;

  private View tvNotifyTypeEmailView;

  private View tvNotifyTypePushView;

  private View ivSendView;

  private View tvUploadFileView;

  /**
   * Expects the root view of the inflated layout. A missing id or a view of another type makes the
   * lookup throw IllegalStateException, and the quoted description names the field or method in
   * the message.
   */
  public MailCreatingFragment_ViewBinding(final MailCreatingFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found once, cast for the fragment field, kept for
    // unbind and then given a listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.receiversList = Utils.findRequiredViewAsType(source, R.id.receiversList, "field 'receiversList'", RecyclerView.class);
    target.klassessList = Utils.findRequiredViewAsType(source, R.id.klassessList, "field 'klassessList'", RecyclerView.class);
    target.tvKlassTitle = Utils.findRequiredViewAsType(source, R.id.tvKlassTitle, "field 'tvKlassTitle'", RobotoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.tvChangeKlasses, "field 'tvChangeKlasses' and method 'changeKlassClick'");
    target.tvChangeKlasses = Utils.castView(view, R.id.tvChangeKlasses, "field 'tvChangeKlasses'", RobotoRegularTextView.class);
    tvChangeKlassesView = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // settled, so a quick double tap calls changeKlassClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeKlassClick();
      }
    });
    target.studentsList = Utils.findRequiredViewAsType(source, R.id.studentsList, "field 'studentsList'", RecyclerView.class);
    target.tvStudentTitle = Utils.findRequiredViewAsType(source, R.id.tvStudentTitle, "field 'tvStudentTitle'", RobotoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.tvChangeStudents, "field 'tvChangeStudents' and method 'changeStudentsClick'");
    target.tvChangeStudents = Utils.castView(view, R.id.tvChangeStudents, "field 'tvChangeStudents'", RobotoRegularTextView.class);
    tvChangeStudentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeStudentsClick();
      }
    });
    target.teacherList = Utils.findRequiredViewAsType(source, R.id.teacherList, "field 'teacherList'", RecyclerView.class);
    target.tvTeacherTitle = Utils.findRequiredViewAsType(source, R.id.tvTeacherTitle, "field 'tvTeacherTitle'", RobotoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.tvChangeTeacher, "field 'tvChangeTeacher' and method 'changeTeachersClick'");
    target.tvChangeTeacher = Utils.castView(view, R.id.tvChangeTeacher, "field 'tvChangeTeacher'", RobotoRegularTextView.class);
    tvChangeTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTeachersClick();
      }
    });
    target.tvNotifyType = Utils.findRequiredViewAsType(source, R.id.tvNotifyType, "field 'tvNotifyType'", RobotoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.tvNotifyTypeEmail, "field 'tvNotifyTypeEmail' and method 'notifyEmailOnClick'");
    target.tvNotifyTypeEmail = Utils.castView(view, R.id.tvNotifyTypeEmail, "field 'tvNotifyTypeEmail'", RobotoRegularTextView.class);
    tvNotifyTypeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifyEmailOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNotifyTypePush, "field 'tvNotifyTypePush' and method 'notifyPushOnClick'");
    target.tvNotifyTypePush = Utils.castView(view, R.id.tvNotifyTypePush, "field 'tvNotifyTypePush'", RobotoRegularTextView.class);
    tvNotifyTypePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifyPushOnClick();
      }
    });
    target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tvTextTitle, "field 'tvTextTitle'", RobotoRegularTextView.class);
    target.tvSymbolCount = Utils.findRequiredViewAsType(source, R.id.tvSymbolCount, "field 'tvSymbolCount'", RobotoRegularTextView.class);
    target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
    target.listFiles = Utils.findRequiredViewAsType(source, R.id.listFiles, "field 'listFiles'", RecyclerView.class);
    // The send icon and the upload label get only a listener and no fragment field, so the lookup
    // description mentions just the method.
    view = Utils.findRequiredView(source, R.id.ivSend, "method 'createMailingClick'");
    ivSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createMailingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUploadFile, "method 'showDialogChoosingFile'");
    tvUploadFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialogChoosingFile();
      }
    });
  }

  /**
   * Reverses the constructor. It throws IllegalStateException on a second call because target is
   * already null by then.
   */
  @Override
  public void unbind() {
    MailCreatingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind fail fast instead of clearing
    // the fields again.
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after its view hierarchy is gone.
    target.toolbar = null;
    target.receiversList = null;
    target.klassessList = null;
    target.tvKlassTitle = null;
    target.tvChangeKlasses = null;
    target.studentsList = null;
    target.tvStudentTitle = null;
    target.tvChangeStudents = null;
    target.teacherList = null;
    target.tvTeacherTitle = null;
    target.tvChangeTeacher = null;
    target.tvNotifyType = null;
    target.tvNotifyTypeEmail = null;
    target.tvNotifyTypePush = null;
    target.tvTextTitle = null;
    target.tvSymbolCount = null;
    target.editTextMessage = null;
    target.listFiles = null;

    // Removing each listener releases the anonymous listener, which holds the fragment. Then the
    // kept view field is nulled as well.
    tvChangeKlassesView.setOnClickListener(null);
    tvChangeKlassesView = null;
    tvChangeStudentsView.setOnClickListener(null);
    tvChangeStudentsView = null;
    tvChangeTeacherView.setOnClickListener(null);
    tvChangeTeacherView = null;
    tvNotifyTypeEmailView.setOnClickListener(null);
    tvNotifyTypeEmailView = null;
    tvNotifyTypePushView.setOnClickListener(null);
    tvNotifyTypePushView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    tvUploadFileView.setOnClickListener(null);
    tvUploadFileView = null;
  }
}
