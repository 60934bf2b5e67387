/*
 * Concrete binding for a mark keyboard key. Its constructor gathers three slots from the inflated
 * tree, passes the image and text to the parent and keeps the FrameLayout root, then marks itself
 * dirty. No variables or observed fields exist. The rebind cycle only moves mDirtyFlags between
 * 0x1 and 0, always under the object's lock.
 */
package ru.calmezo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ListItemMarkKeyboardKeyBindingImpl extends ListItemMarkKeyboardKeyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so tvMark lands in slot 1 and ivBackspace in slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvMark, 1);
        sViewsWithIds.put(R.id.ivBackspace, 2);
    }
    private final FrameLayout mboundView0;

    public ListItemMarkKeyboardKeyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus two mapped views, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemMarkKeyboardKeyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent wants the image first, so bindings[2] precedes bindings[1] here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (RobotoRegularTextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // After the layout tag is cleared, setRootTag ties this binding to root so lookups from
        // the view return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first frame will run executeBindings because the binding starts dirty.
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
            // Stays true from construction or invalidation until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable is held; every id is answered with true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so a rebind just marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The initial all-ones value is replaced with 0x1 by the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
