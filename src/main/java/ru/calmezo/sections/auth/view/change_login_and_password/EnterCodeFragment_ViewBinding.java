/*
 * Binds EnterCodeFragment's five view fields from the inflated layout and attaches click listeners
 * that call codeSendClick and activateCodeClick. findRequiredView and findRequiredViewAsType throw
 * when an id is missing or has the wrong type, naming the field in the message. The two private
 * View fields keep the clicked views so unbind can detach their listeners. unbind clears the
 * target's fields and those listeners and works only once: a second call throws
 * IllegalStateException. The fragment stores this instance in its unbinder field and calls unbind
 * in onDestroyView.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class EnterCodeFragment_ViewBinding implements Unbinder {
  private EnterCodeFragment target;

  private View view2131230845;

  private View view2131230844;

  @UiThread
  public EnterCodeFragment_ViewBinding(final EnterCodeFragment target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", RobotoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.codeSent, "field 'codeSent' and method 'codeSendClick'");
    target.codeSent = Utils.castView(view, R.id.codeSent, "field 'codeSent'", AppCompatButton.class);
    view2131230845 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not send two code
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeSendClick();
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", RobotoRegularTextView.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.editTextCode, "field 'editTextCode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.codeActivate, "field 'codeActivate' and method 'activateCodeClick'");
    target.codeActivate = Utils.castView(view, R.id.codeActivate, "field 'codeActivate'", AppCompatButton.class);
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateCodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    EnterCodeFragment target = this.target;
    // A null target marks bindings already cleared and guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.codeSent = null;
    target.tvPhone = null;
    target.editTextCode = null;
    target.codeActivate = null;

    // Removing the listeners breaks the reference from the views back to the fragment.
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
  }
}
