/*
 * Fills the fields of a class card's view holder by looking up each view by id, and every lookup
 * is required and typed. The holder triggers this through ButterKnife.bind in its constructor, so
 * all fields are set before bindModel runs. unbind clears the fields, may run only once, and
 * throws IllegalStateException on a second call because target is then null.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class KlassesGridAdapter$ViewHolderKlass_ViewBinding implements Unbinder {
  private KlassesGridAdapter.ViewHolderKlass target;

  public KlassesGridAdapter$ViewHolderKlass_ViewBinding(KlassesGridAdapter.ViewHolderKlass target,
      View source) {
    this.target = target;

    target.ivMarks = Utils.findRequiredViewAsType(source, R.id.ivMarks, "field 'ivMarks'", ImageView.class);
    target.ivPopupMenu = Utils.findRequiredViewAsType(source, R.id.ivPopupMenu, "field 'ivPopupMenu'", ImageView.class);
    target.ivHomework = Utils.findRequiredViewAsType(source, R.id.ivHomework, "field 'ivHomework'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
    target.tvStudentsCount = Utils.findRequiredViewAsType(source, R.id.tvStudentsCount, "field 'tvStudentsCount'", RobotoMediumTextView.class);
    target.tvGirlsCount = Utils.findRequiredViewAsType(source, R.id.tvGirlsCount, "field 'tvGirlsCount'", RobotoMediumTextView.class);
    target.tvMenCount = Utils.findRequiredViewAsType(source, R.id.tvMenCount, "field 'tvMenCount'", RobotoMediumTextView.class);
    target.tvAbsent = Utils.findRequiredViewAsType(source, R.id.tvAbsent, "field 'tvAbsent'", RobotoMediumTextView.class);
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.tvParent, "field 'tvParent'", RobotoMediumTextView.class);
    // The layout id card_view differs from the field name cardView, and both must stay in step
    // with the holder's @BindView annotation.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    KlassesGridAdapter.ViewHolderKlass target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMarks = null;
    target.ivPopupMenu = null;
    target.ivHomework = null;
    target.tvTitle = null;
    target.tvStudentsCount = null;
    target.tvGirlsCount = null;
    target.tvMenCount = null;
    target.tvAbsent = null;
    target.tvParent = null;
    target.cardView = null;
  }
}
