/*
 * Connects the three views of a check-grid cell to the fields of a
 * Checks2RecyclerAdapter.ViewHolder, then clears them again on request. The constructor looks up
 * each view by id inside the given source view and casts it to the field's type. unbind drops both
 * the view references and the stored holder, so it can run only once per binding.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoLightTextView;

public class Checks2RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private Checks2RecyclerAdapter.ViewHolder target;

    public Checks2RecyclerAdapter$ViewHolder_ViewBinding(Checks2RecyclerAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the layout has no view
        // with this id, so every id must exist in the inflated layout.
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", RobotoLightTextView.class);
        target.ivMinus = Utils.findRequiredViewAsType(source, R.id.ivMinus, "field 'ivMinus'", ImageView.class);
        target.ivBalance = Utils.findRequiredViewAsType(source, R.id.ivBalance, "field 'ivBalance'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        Checks2RecyclerAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCount = null;
        target.ivMinus = null;
        target.ivBalance = null;
    }
}
