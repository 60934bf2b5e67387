/*
 * Binds EnterPasswordFragment to its layout. Five required views are found by id and written into
 * the fragment's fields. The next button and the restore-password label get debounced listeners
 * that call buttonNextClick and restorePasswordClick, while tvRegistration and tvLogin are bound
 * as fields only. unbind clears those fields and detaches both listeners, and it throws if called
 * twice.
 */
package ru.calmezo.sections.auth.view.auth;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class EnterPasswordFragment_ViewBinding implements Unbinder {
  private EnterPasswordFragment target;

  /**
   * Only the two views with listeners are kept, because unbind must reach them to remove those
   * listeners.
   */
  private View buttonNextView;
  private View tvRestorePassView;

  @UiThread
  public EnterPasswordFragment_ViewBinding(final EnterPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view is of another type.
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNextClick'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", AppCompatButton.class);
    buttonNextView = view;
    // Debounced so a quick double tap does not start two login attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonNextClick();
      }
    });
    target.tvRegistration = Utils.findRequiredViewAsType(source, R.id.tvRegistration, "field 'tvRegistration'", RobotoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.tvRestorePass, "field 'tvRestorePass' and method 'restorePasswordClick'");
    target.tvRestorePass = Utils.castView(view, R.id.tvRestorePass, "field 'tvRestorePass'", RobotoRegularTextView.class);
    tvRestorePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restorePasswordClick();
      }
    });
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", RobotoRegularTextView.class);
  }

  @Override
  public void unbind() {
    EnterPasswordFragment target = this.target;
    // A null target means unbind has already run, because the line below clears it on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPassword = null;
    target.buttonNext = null;
    target.tvRegistration = null;
    target.tvRestorePass = null;
    target.tvLogin = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    tvRestorePassView.setOnClickListener(null);
    tvRestorePassView = null;
  }
}
