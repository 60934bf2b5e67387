/*
 * Connects CheckAgreementFragment to its inflated layout. The constructor finds the three required
 * views by id, stores them in the fragment's fields and attaches debounced click listeners that
 * call nextButtonClick and licenseLabelClick. unbind reverses this by nulling the fragment fields
 * and removing the listeners, and it may run only once per instance.
 */
package ru.calmezo.sections.auth.view.auth;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CheckAgreementFragment_ViewBinding implements Unbinder {
  private CheckAgreementFragment target;

  /**
   * The clicked views are kept here so unbind can still detach their listeners after the
   * fragment's fields are cleared.
   */
  private View nextButtonView;
  private View licenseLabelView;

  @UiThread
  public CheckAgreementFragment_ViewBinding(final CheckAgreementFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the layout lacks this
    // id, so a layout that drops it fails at bind time.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'nextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", AppCompatButton.class);
    nextButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not call
    // nextButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextButtonClick();
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.licenseLabel, "field 'licenseLabel' and method 'licenseLabelClick'");
    target.licenseLabel = Utils.castView(view, R.id.licenseLabel, "field 'licenseLabel'", RobotoRegularTextView.class);
    licenseLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.licenseLabelClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckAgreementFragment target = this.target;
    // target also serves as the bound flag: the first call clears it, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextButton = null;
    target.checkbox = null;
    target.licenseLabel = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    licenseLabelView.setOnClickListener(null);
    licenseLabelView = null;
  }
}
