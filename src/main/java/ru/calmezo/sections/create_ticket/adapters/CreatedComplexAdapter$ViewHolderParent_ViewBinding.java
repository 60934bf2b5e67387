/*
 * Connects the name, count and cost text views of a complex header row to a
 * CreatedComplexAdapter.ViewHolderParent. Each view is found by id in the source view and cast to
 * its field type; unbind nulls the three fields and the stored holder, and throws if run a second
 * time.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CreatedComplexAdapter$ViewHolderParent_ViewBinding implements Unbinder
{
    private CreatedComplexAdapter.ViewHolderParent target;

    public CreatedComplexAdapter$ViewHolderParent_ViewBinding(CreatedComplexAdapter.ViewHolderParent target, View source)
    {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoRegularTextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", RobotoRegularTextView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", RobotoRegularTextView.class);
    }

    @Override
    public void unbind()
    {
        CreatedComplexAdapter.ViewHolderParent target = this.target;
        // The null check makes unbind a one-shot operation for each binding object.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvCount = null;
        target.tvCost = null;
    }
}
