/*
 * Connects the title and cost text views of a complex-detail row to a
 * ComplexDetailRecyclerAdapter.ViewHolder by id, and clears them in unbind. The constructor fails
 * if either id is missing from the row view, and unbind may be called only once.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ComplexDetailRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private ComplexDetailRecyclerAdapter.ViewHolder target;

    public ComplexDetailRecyclerAdapter$ViewHolder_ViewBinding(ComplexDetailRecyclerAdapter.ViewHolder target, View source)
    {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", RobotoRegularTextView.class);
    }

    @Override
    public void unbind()
    {
        ComplexDetailRecyclerAdapter.ViewHolder target = this.target;
        // A repeated unbind finds no holder and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvCost = null;
    }
}
