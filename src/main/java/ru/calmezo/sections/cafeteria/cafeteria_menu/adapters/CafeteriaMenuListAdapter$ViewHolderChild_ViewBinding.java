/*
 * Connects a ViewHolderChild to the views of one inflated child row. The constructor looks up each
 * required view by id and stores it in the matching holder field, and unbind clears those fields
 * again. Binding must happen first. Unbind may run only once: a second call finds the target
 * already cleared and throws.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaMenuListAdapter$ViewHolderChild_ViewBinding implements Unbinder {
  private CafeteriaMenuListAdapter.ViewHolderChild target;

  /**
   * Each lookup fails with an exception carrying the quoted field description when the id is
   * absent from source or the view has a different type, so a layout missing any of these ten
   * views cannot be bound.
   */
  public CafeteriaMenuListAdapter$ViewHolderChild_ViewBinding(CafeteriaMenuListAdapter.ViewHolderChild target,
      View source) {
    this.target = target;

    target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", RobotoRegularTextView.class);
    target.subCategoryName = Utils.findRequiredViewAsType(source, R.id.subCategoryName, "field 'subCategoryName'", RobotoRegularTextView.class);
    target.categoryPortion = Utils.findRequiredViewAsType(source, R.id.categoryPortion, "field 'categoryPortion'", RobotoRegularTextView.class);
    target.countDish = Utils.findRequiredViewAsType(source, R.id.countDish, "field 'countDish'", RobotoRegularTextView.class);
    target.categoryCost = Utils.findRequiredViewAsType(source, R.id.categoryCost, "field 'categoryCost'", RobotoRegularTextView.class);
    target.portionLayout = Utils.findRequiredViewAsType(source, R.id.portionLayout, "field 'portionLayout'", LinearLayout.class);
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.countLayout, "field 'countLayout'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.decButton = Utils.findRequiredViewAsType(source, R.id.decButton, "field 'decButton'", ImageView.class);
    target.incButton = Utils.findRequiredViewAsType(source, R.id.incButton, "field 'incButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    CafeteriaMenuListAdapter.ViewHolderChild target = this.target;
    // The target reference is cleared before the fields, which is how a repeated call is caught
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryName = null;
    target.subCategoryName = null;
    target.categoryPortion = null;
    target.countDish = null;
    target.categoryCost = null;
    target.portionLayout = null;
    target.countLayout = null;
    target.checkbox = null;
    target.decButton = null;
    target.incButton = null;
  }
}
