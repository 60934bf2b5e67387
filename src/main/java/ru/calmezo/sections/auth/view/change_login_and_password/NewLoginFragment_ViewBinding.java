/*
 * Binds NewLoginFragment's six view fields from the inflated layout and sets click listeners on
 * nextButton and licenseLabel that call getCodeClick and licenseClick. Required lookups throw when
 * an id is missing or has the wrong type, naming the field. The two private View fields keep the
 * clickable views so unbind can remove their listeners. unbind nulls the target fields and
 * listeners and throws IllegalStateException if called again. The checkbox gets no click binding
 * here; its listener is set by the fragment itself in new-login mode.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class NewLoginFragment_ViewBinding implements Unbinder {
  private NewLoginFragment target;

  private View view2131231105;

  private View view2131231034;

  @UiThread
  public NewLoginFragment_ViewBinding(final NewLoginFragment target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", RobotoRegularTextView.class);
    target.tfLogin = Utils.findRequiredViewAsType(source, R.id.tfLogin, "field 'tfLogin'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'getCodeClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", AppCompatButton.class);
    view2131231105 = view;
    // The debouncing listener drops rapid repeat taps, so one tap triggers at most one presenter
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCodeClick();
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.licenseLabel, "field 'licenseLabel' and method 'licenseClick'");
    target.licenseLabel = Utils.castView(view, R.id.licenseLabel, "field 'licenseLabel'", RobotoRegularTextView.class);
    view2131231034 = view;
    // Same debouncing on the license label, so a double tap opens the license request once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.licenseClick();
      }
    });
    target.licenseLayout = Utils.findRequiredViewAsType(source, R.id.licenseLayout, "field 'licenseLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewLoginFragment target = this.target;
    // A null target marks bindings already cleared and guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tfLogin = null;
    target.nextButton = null;
    target.checkbox = null;
    target.licenseLabel = null;
    target.licenseLayout = null;

    // Detaching the listeners drops the views' references back to the fragment.
    view2131231105.setOnClickListener(null);
    view2131231105 = null;
    view2131231034.setOnClickListener(null);
    view2131231034 = null;
  }
}
