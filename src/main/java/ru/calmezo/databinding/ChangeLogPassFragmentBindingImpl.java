/*
 * Concrete binding for change_log_pass_fragment. A static id-to-slot table drives mapBindings,
 * which fills a 13-slot array with the root and the twelve named views. The constructor then hands
 * those slots to the abstract parent. There are no variables or observed fields, so the dirty flag
 * only tracks whether a rebind is pending, and executeBindings simply clears it.
 */
package ru.calmezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;

public class ChangeLogPassFragmentBindingImpl extends ChangeLogPassFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 12 hold the mapped views. Slot 0 is reserved for the root, which ends up in
        // mboundView0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.menuIconLayout, 2);
        sViewsWithIds.put(R.id.tvInfo, 3);
        sViewsWithIds.put(R.id.etLogin, 4);
        sViewsWithIds.put(R.id.tvInfoForKirgiz, 5);
        sViewsWithIds.put(R.id.bSend, 6);
        sViewsWithIds.put(R.id.tvCodeInfo, 7);
        sViewsWithIds.put(R.id.layoutCode, 8);
        sViewsWithIds.put(R.id.tvWaitSMS, 9);
        sViewsWithIds.put(R.id.etCode, 10);
        sViewsWithIds.put(R.id.bDone, 11);
        sViewsWithIds.put(R.id.mainProgressView, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ChangeLogPassFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 = the root plus twelve mapped ids; each slot number in the table must be below this
        // size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ChangeLogPassFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the count of observed local fields. Each cast picks a slot by index; for example,
        // bindings[11] is the view with id bDone in the table, so the table and the casts must
        // agree.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (com.github.rahatarmanahmed.cpv.CircularProgressView) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[7]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[3]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[5]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[9]
            );
        // The root has no public field in the parent, so it is kept privately here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag records this binding on the root so that
        // bind() on that view later returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag to 1 and calling requestRebind schedules executeBindings;
                // hasPendingBindings reports true until it runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so no change can trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so this only resets the flag to 0.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
