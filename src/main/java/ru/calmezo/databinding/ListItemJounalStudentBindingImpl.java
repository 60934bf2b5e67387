/*
 * Concrete binding for the student row. Its constructor maps the avatar and name views into a
 * three-slot array, stores them in the parent's fields, keeps the RelativeLayout root and then
 * marks the binding dirty. No variables or observed fields exist, so each rebind only resets
 * mDirtyFlags. invalidateAll, hasPendingBindings and executeBindings coordinate through that field
 * under the object's lock.
 */
package ru.calmezo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ListItemJounalStudentBindingImpl extends ListItemJounalStudentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so ivAvatar maps to slot 1 and tvName to slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAvatar, 1);
        sViewsWithIds.put(R.id.tvName, 2);
    }
    private final RelativeLayout mboundView0;

    public ListItemJounalStudentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemJounalStudentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects the avatar first and then the name, matching slots 1 and 2.
        super(bindingComponent, root, 0
            , (RoundedImageView) bindings[1]
            , (RobotoRegularTextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag links this binding to root for later
        // lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps this write from racing the clear in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value means executeBindings has not yet run since the last
            // invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // There is no variable field here, so nothing is kept and every id reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, observable changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so the only work is marking the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Begins all ones; the constructor's invalidateAll sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
