/*
 * Looks up ActivateFragment's views under the given root, stores them in its fields and routes
 * taps on the code button and the licence label to getCodeClick and licenseClick. A missing view,
 * or one of the wrong type, makes the lookup throw with the quoted field description. unbind
 * undoes all of it once: it clears the fields and both listeners.
 */
package ru.calmezo.sections.auth.view.activate_account;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ActivateFragment_ViewBinding implements Unbinder {
  private ActivateFragment target;

  /**
   * Kept only so unbind can remove the code button's listener.
   */
  private View view7f08004e;

  private View view7f08013a;

  public ActivateFragment_ViewBinding(final ActivateFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bGetCode, "field 'bGetCode' and method 'getCodeClick'");
    target.bGetCode = Utils.castView(view, R.id.bGetCode, "field 'bGetCode'", AppCompatButton.class);
    view7f08004e = view;
    // The debouncing listener drops a second tap made before the main thread runs again, so a
    // double tap calls getCodeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCodeClick();
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.licenseLabel, "field 'licenseLabel' and method 'licenseClick'");
    target.licenseLabel = Utils.castView(view, R.id.licenseLabel, "field 'licenseLabel'", RobotoRegularTextView.class);
    view7f08013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.licenseClick();
      }
    });
    target.licenseLayout = Utils.findRequiredViewAsType(source, R.id.licenseLayout, "field 'licenseLayout'", RelativeLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", RobotoRegularTextView.class);
  }

  @Override
  public void unbind() {
    ActivateFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bGetCode = null;
    target.checkbox = null;
    target.licenseLabel = null;
    target.licenseLayout = null;
    target.tvMessage = null;

    // Removing the listeners stops the views from keeping the fragment reachable.
    view7f08004e.setOnClickListener(null);
    view7f08004e = null;
    view7f08013a.setOnClickListener(null);
    view7f08013a = null;
  }
}
