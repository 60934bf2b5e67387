/*
 * Binds NewAuthFragment to its layout. Four fields are filled from required views, and three views
 * get debounced click listeners that call nextClick, restorePasswordClick and onShowPolicy. The
 * policy view is looked up only for its listener and is not stored in any fragment field. unbind
 * clears the fields and listeners, and it may be called only once.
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

public class NewAuthFragment_ViewBinding implements Unbinder {
  private NewAuthFragment target;

  private View nextButtonView;
  private View restorePasswordLabelView;
  /**
   * Kept only so unbind can remove its listener, since the fragment has no field for this view.
   */
  private View policyView;

  @UiThread
  public NewAuthFragment_ViewBinding(final NewAuthFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws here at bind time with this description; for example, a layout without
    // nextButton fails here, not on the first click.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'nextClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", AppCompatButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    target.editTextLogin = Utils.findRequiredViewAsType(source, R.id.editTextLogin, "field 'editTextLogin'", MaterialEditText.class);
    // registrationLabel is bound as a field but gets no click handler in this binding.
    target.registrationLabel = Utils.findRequiredViewAsType(source, R.id.registrationLabel, "field 'registrationLabel'", RobotoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.restorePasswordLabel, "field 'restorePasswordLabel' and method 'restorePasswordClick'");
    target.restorePasswordLabel = Utils.castView(view, R.id.restorePasswordLabel, "field 'restorePasswordLabel'", RobotoRegularTextView.class);
    restorePasswordLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restorePasswordClick();
      }
    });
    // There is no cast, because this view is needed only for its listener.
    view = Utils.findRequiredView(source, R.id.policy, "method 'onShowPolicy'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    NewAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeat call hit the exception above.
    this.target = null;

    target.nextButton = null;
    target.editTextLogin = null;
    target.registrationLabel = null;
    target.restorePasswordLabel = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    restorePasswordLabelView.setOnClickListener(null);
    restorePasswordLabelView = null;
    // The third listener is detached here, so all three listeners attached in the constructor are
    // removed.
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
