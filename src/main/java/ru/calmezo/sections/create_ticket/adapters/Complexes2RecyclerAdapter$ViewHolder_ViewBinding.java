/*
 * Connects a complex row's title, cost, check icon and counts views to a
 * Complexes2RecyclerAdapter.ViewHolder. The constructor finds each view by id in the row and casts
 * it to the field's type; unbind nulls all four fields and the stored holder.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public final class Complexes2RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private Complexes2RecyclerAdapter.ViewHolder target;

    public Complexes2RecyclerAdapter$ViewHolder_ViewBinding(Complexes2RecyclerAdapter.ViewHolder target, View source)
    {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", RobotoRegularTextView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", RobotoRegularTextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
        target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tvCounts, "field 'tvCounts'", RobotoRegularTextView.class);
    }

    @Override
    public void unbind()
    {
        Complexes2RecyclerAdapter.ViewHolder target = this.target;
        // Once the holder is cleared, any later unbind call throws an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvCost = null;
        target.ivCheck = null;
        target.tvCounts = null;
    }
}
