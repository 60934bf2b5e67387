/*
 * Connects an EventsAdapter.ViewHolder to one inflated row. The constructor finds the eight
 * required child views inside source and assigns them to the holder's fields, and unbind nulls
 * those same fields. No click listeners are attached here; EventsAdapter sets them again on each
 * bind.
 */
package ru.calmezo.sections.events.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class EventsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.ViewHolder target;

  public EventsAdapter$ViewHolder_ViewBinding(EventsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvEventText =
        Utils.findRequiredViewAsType(source, R.id.tvEventText, "field 'tvEventText'", RobotoRegularTextView.class);
    target.ivShare =
        Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.ivEventIcon =
        Utils.findRequiredViewAsType(source, R.id.ivEventIcon, "field 'ivEventIcon'", ImageView.class);
    target.tvEventName =
        Utils.findRequiredViewAsType(source, R.id.tvEventName, "field 'tvEventName'", RobotoRegularTextView.class);
    target.tvEventDate =
        Utils.findRequiredViewAsType(source, R.id.tvEventDate, "field 'tvEventDate'", RobotoRegularTextView.class);
    target.bToSection =
        Utils.findRequiredViewAsType(source, R.id.bToSection, "field 'bToSection'", Button.class);
    target.mainLayout =
        Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    // The layout id is card_view while the field is cardView, so renaming either one means
    // updating this lookup.
    target.cardView =
        Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    EventsAdapter.ViewHolder target = this.target;
    // unbind can run only once. After the first call target is null, and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEventText = null;
    target.ivShare = null;
    target.ivEventIcon = null;
    target.tvEventName = null;
    target.tvEventDate = null;
    target.bToSection = null;
    target.mainLayout = null;
    target.cardView = null;
  }
}
