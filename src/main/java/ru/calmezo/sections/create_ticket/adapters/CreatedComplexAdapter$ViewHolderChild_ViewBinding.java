/*
 * Connects the title and portion text views of a dish row to a
 * CreatedComplexAdapter.ViewHolderChild by id, and clears them again in unbind. Both ids must be
 * present in the row view or the constructor fails.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CreatedComplexAdapter$ViewHolderChild_ViewBinding implements Unbinder
{
    private CreatedComplexAdapter.ViewHolderChild target;

    public CreatedComplexAdapter$ViewHolderChild_ViewBinding(CreatedComplexAdapter.ViewHolderChild target, View source)
    {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
        target.tvPortion = Utils.findRequiredViewAsType(source, R.id.tvPortion, "field 'tvPortion'", RobotoRegularTextView.class);
    }

    @Override
    public void unbind()
    {
        CreatedComplexAdapter.ViewHolderChild target = this.target;
        // The holder reference is set to null before the fields are cleared, so a second call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPortion = null;
    }
}
