/*
 * Connects CreateNewPasswordFragment's annotated fields to views of an inflated layout and routes
 * clicks on the enter button to enterClick. The constructor assigns every field with a required
 * lookup, so a missing id or a view of the wrong type fails at bind time with the quoted
 * description. Only the enter button gets a listener, and that view is kept so unbind can detach
 * it. unbind may run only once: it clears the target, nulls every field and removes the listener.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CreateNewPasswordFragment_ViewBinding implements Unbinder {
  private CreateNewPasswordFragment target;

  private View view7f08004d;

  public CreateNewPasswordFragment_ViewBinding(final CreateNewPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvContainsLatinDownCaseLetter = Utils.findRequiredViewAsType(source, R.id.tvContainsLatinDownCaseLetter, "field 'tvContainsLatinDownCaseLetter'", RobotoRegularTextView.class);
    target.tvContainsLatinUpCaseLetter = Utils.findRequiredViewAsType(source, R.id.tvContainsLatinUpCaseLetter, "field 'tvContainsLatinUpCaseLetter'", RobotoRegularTextView.class);
    target.tvContainsNumber = Utils.findRequiredViewAsType(source, R.id.tvContainsNumber, "field 'tvContainsNumber'", RobotoRegularTextView.class);
    target.tvLengthUp8Symbols = Utils.findRequiredViewAsType(source, R.id.tvLengthUp8Symbols, "field 'tvLengthUp8Symbols'", RobotoRegularTextView.class);
    target.etPasswordText1 = Utils.findRequiredViewAsType(source, R.id.etPasswordText1, "field 'etPasswordText1'", EditText.class);
    target.tvPasswordNotSafe = Utils.findRequiredViewAsType(source, R.id.tvPasswordNotSafe, "field 'tvPasswordNotSafe'", RobotoRegularTextView.class);
    target.etPasswordText2 = Utils.findRequiredViewAsType(source, R.id.etPasswordText2, "field 'etPasswordText2'", EditText.class);
    target.cbShowPassword = Utils.findRequiredViewAsType(source, R.id.cbShowPassword, "field 'cbShowPassword'", CheckBox.class);
    target.tvPasswordNotMatches = Utils.findRequiredViewAsType(source, R.id.tvPasswordNotMatches, "field 'tvPasswordNotMatches'", RobotoRegularTextView.class);
    // Looked up as a plain view first, so the same reference can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.bEnter, "field 'bEnter' and method 'enterClick'");
    target.bEnter = Utils.castView(view, R.id.bEnter, "field 'bEnter'", Button.class);
    view7f08004d = view;
    // A debouncing listener ignores further clicks that arrive right after one is handled, so a
    // rapid double tap does not call enterClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateNewPasswordFragment target = this.target;
    // A second unbind call throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContainsLatinDownCaseLetter = null;
    target.tvContainsLatinUpCaseLetter = null;
    target.tvContainsNumber = null;
    target.tvLengthUp8Symbols = null;
    target.etPasswordText1 = null;
    target.tvPasswordNotSafe = null;
    target.etPasswordText2 = null;
    target.cbShowPassword = null;
    target.tvPasswordNotMatches = null;
    target.bEnter = null;

    view7f08004d.setOnClickListener(null);
    view7f08004d = null;
  }
}
