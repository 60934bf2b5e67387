/*
 * Connects a ComplexViewAdapter.ViewHolder to the views inside one inflated row and later releases
 * them. The constructor finds each view by id in the source view, checks its type and stores it in
 * the matching holder field; unbind clears those fields and can succeed only once per binding.
 */
package ru.calmezo.sections.ticket_details.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ComplexViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ComplexViewAdapter.ViewHolder target;

    @UiThread
    public ComplexViewAdapter$ViewHolder_ViewBinding(ComplexViewAdapter.ViewHolder target, View source) {
        // The holder is kept so unbind can clear the same fields later, and a null here marks the
        // binding as already released.
        this.target = target;

        // Each lookup is required: if the id is missing from the row or the view has another type,
        // it throws an exception that names the field, so the row layout must define all five ids.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoRegularTextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", RobotoRegularTextView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", RobotoRegularTextView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", RobotoRegularTextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplexViewAdapter.ViewHolder target = this.target;
        // A second call fails here because the first call set target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvCount = null;
        target.tvCost = null;
        target.tvSum = null;
        target.mainLayout = null;
    }
}
