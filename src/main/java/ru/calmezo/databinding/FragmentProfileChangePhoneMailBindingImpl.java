/*
 * Binds the profile phone/mail change layout's views, with no variables or expressions.
 * Construction maps 13 view slots, passes twelve of them to the superclass and keeps the root
 * LinearLayout itself. executeBindings then has nothing to apply and only clears the dirty flags.
 */
package ru.calmezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.calmezo.R;

public class FragmentProfileChangePhoneMailBindingImpl extends FragmentProfileChangePhoneMailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 12 are found by id; slot 0 is the root, found through its binding tag.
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
    /**
     * Starting at -1 sets every bit; the constructor's invalidateAll then narrows it to 0x1, the
     * only flag used.
     */
    private long mDirtyFlags = -1L;

    public FragmentProfileChangePhoneMailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus the twelve id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentProfileChangePhoneMailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The root's tag serves only to locate it during mapping, so it is cleared after the view
        // is stored.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 is the only flag; any non-zero value keeps hasPendingBindings true until
     * executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * No variables exist for this layout, so the value is ignored and the result is true for every
     * id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions to evaluate, a pass only resets the flags under the lock, so
     * hasPendingBindings returns false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
