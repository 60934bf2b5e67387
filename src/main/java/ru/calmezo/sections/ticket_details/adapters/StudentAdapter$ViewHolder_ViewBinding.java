/*
 * Binds a StudentAdapter.ViewHolder to its name, sum and subsidy text views, and unbind later sets
 * those fields back to null. The binding forgets its holder on the first unbind, so a second call
 * throws.
 */
package ru.calmezo.sections.ticket_details.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StudentAdapter.ViewHolder target;

    @UiThread
    public StudentAdapter$ViewHolder_ViewBinding(StudentAdapter.ViewHolder target, View source) {
        // Stored so unbind can reach the same holder; it is nulled there to mark the release.
        this.target = target;

        // A missing id or a view of another type throws an exception that names the field, so
        // student_view_list_item must define all three.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", RobotoRegularTextView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", RobotoRegularTextView.class);
        target.tvSubsidy = Utils.findRequiredViewAsType(source, R.id.tvSubsidy, "field 'tvSubsidy'", RobotoRegularTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentAdapter.ViewHolder target = this.target;
        // Guards against releasing the same binding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvSum = null;
        target.tvSubsidy = null;
    }
}
