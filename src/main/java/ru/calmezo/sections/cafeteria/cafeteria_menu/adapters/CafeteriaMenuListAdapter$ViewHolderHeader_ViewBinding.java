/*
 * Attaches a ViewHolderHeader to the three text views of a group row by id. On unbind it drops the
 * holder reference and nulls those fields, and calling unbind twice throws because the reference
 * is already gone.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;

public class CafeteriaMenuListAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private CafeteriaMenuListAdapter.ViewHolderHeader target;

  public CafeteriaMenuListAdapter$ViewHolderHeader_ViewBinding(CafeteriaMenuListAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, otherwise it fails with an
    // exception naming the field.
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", RobotoMediumTextView.class);
    target.portion = Utils.findRequiredViewAsType(source, R.id.portion, "field 'portion'", RobotoMediumTextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", RobotoMediumTextView.class);
  }

  @Override
  public void unbind() {
    CafeteriaMenuListAdapter.ViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryName = null;
    target.portion = null;
    target.cost = null;
  }
}
