/*
 * Connects ChangePasswordFragment to its layout. The constructor looks up each required view by id
 * and stores it in the fragment's matching field with the expected type. It also attaches click
 * handlers that call OnClickEnter and restoreClick. unbind reverses all of this, clearing every
 * field and both listeners, and may run only once per binding. A missing id or a view of the wrong
 * type makes the constructor throw instead of leaving a null field.
 */
package ru.calmezo.sections.account.view;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private ChangePasswordFragment target;

  /**
   * The two clickable views are kept separately so unbind can still remove their listeners after
   * the fragment's fields are nulled.
   */
  private View bEnterView;

  private View tvRestorePassView;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    target.tvContainsLatinDownCaseLetter = Utils.findRequiredViewAsType(source, R.id.tvContainsLatinDownCaseLetter, "field 'tvContainsLatinDownCaseLetter'", RobotoRegularTextView.class);
    target.tvContainsLatinUpCaseLetter = Utils.findRequiredViewAsType(source, R.id.tvContainsLatinUpCaseLetter, "field 'tvContainsLatinUpCaseLetter'", RobotoRegularTextView.class);
    target.tvContainsNumber = Utils.findRequiredViewAsType(source, R.id.tvContainsNumber, "field 'tvContainsNumber'", RobotoRegularTextView.class);
    target.tvLengthUp8Symbols = Utils.findRequiredViewAsType(source, R.id.tvLengthUp8Symbols, "field 'tvLengthUp8Symbols'", RobotoRegularTextView.class);
    target.etCurrentPass = Utils.findRequiredViewAsType(source, R.id.etCurrentPass, "field 'etCurrentPass'", AppCompatEditText.class);
    target.etPass1 = Utils.findRequiredViewAsType(source, R.id.etPass1, "field 'etPass1'", AppCompatEditText.class);
    target.etPass2 = Utils.findRequiredViewAsType(source, R.id.etPass2, "field 'etPass2'", AppCompatEditText.class);
    target.tvPasswordNotSafe = Utils.findRequiredViewAsType(source, R.id.tvPasswordNotSafe, "field 'tvPasswordNotSafe'", RobotoRegularTextView.class);
    target.cbShowPassword = Utils.findRequiredViewAsType(source, R.id.cbShowPassword, "field 'cbShowPassword'", CheckBox.class);
    target.tvPasswordNotMatches = Utils.findRequiredViewAsType(source, R.id.tvPasswordNotMatches, "field 'tvPasswordNotMatches'", RobotoRegularTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bEnter, "field 'bEnter' and method 'OnClickEnter'");
    target.bEnter = Utils.castView(view, R.id.bEnter, "field 'bEnter'", AppCompatButton.class);
    bEnterView = view;
    // DebouncingOnClickListener drops a click that comes right after an earlier one, so a quick
    // double tap calls OnClickEnter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEnter();
      }
    });
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", CircularProgressView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tvRestorePass, "field 'tvRestorePass' and method 'restoreClick'");
    target.tvRestorePass = Utils.castView(view, R.id.tvRestorePass, "field 'tvRestorePass'", RobotoRegularTextView.class);
    tvRestorePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second call throws instead of clearing twice; target is nulled before the fields so the
    // binding counts as cleared from here on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContainsLatinDownCaseLetter = null;
    target.tvContainsLatinUpCaseLetter = null;
    target.tvContainsNumber = null;
    target.tvLengthUp8Symbols = null;
    target.etCurrentPass = null;
    target.etPass1 = null;
    target.etPass2 = null;
    target.tvPasswordNotSafe = null;
    target.cbShowPassword = null;
    target.tvPasswordNotMatches = null;
    target.bEnter = null;
    target.progressView = null;
    target.toolbar = null;
    target.tvRestorePass = null;

    // Removing the listeners stops these views from calling back into the fragment once its
    // bindings are gone.
    bEnterView.setOnClickListener(null);
    bEnterView = null;
    tvRestorePassView.setOnClickListener(null);
    tvRestorePassView = null;
  }
}
