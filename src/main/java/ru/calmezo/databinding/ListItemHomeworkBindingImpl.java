/*
 * Concrete binding for the homework row. Its constructor collects twelve view slots in one pass
 * over the tree, using the static id table, and hands eleven of them, in the parent's parameter
 * order, to the abstract class's fields. The root LinearLayout is kept privately. No variables or
 * observed fields exist, so the dirty-flag cycle of invalidateAll, hasPendingBindings and
 * executeBindings is the only state, read and written under the object's lock.
 */
package ru.calmezo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.calmezo.R;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ListItemHomeworkBindingImpl extends ListItemHomeworkBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers for mapped ids: tvDate is 1 and tvUploadNewFile is 11. Slot 0 is left for
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDate, 1);
        sViewsWithIds.put(R.id.tvTheme, 2);
        sViewsWithIds.put(R.id.ivUpload, 3);
        sViewsWithIds.put(R.id.ivAttach, 4);
        sViewsWithIds.put(R.id.tvHomework, 5);
        sViewsWithIds.put(R.id.layoutFiles, 6);
        sViewsWithIds.put(R.id.layoutUploadedFiles, 7);
        sViewsWithIds.put(R.id.tvUploadedFiles, 8);
        sViewsWithIds.put(R.id.listUploadedFiles, 9);
        sViewsWithIds.put(R.id.layoutUpload, 10);
        sViewsWithIds.put(R.id.tvUploadNewFile, 11);
    }
    private final LinearLayout mboundView0;

    public ListItemHomeworkBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots, the root plus eleven mapped views. No included layouts are resolved, since
        // sIncludes is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ListItemHomeworkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not the slot order; for
        // example ivAttach comes first but is read from bindings[4].
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[7]
            , (RecyclerView) bindings[9]
            , (RobotoMediumTextView) bindings[1]
            , (RobotoRegularTextView) bindings[5]
            , (RobotoMediumTextView) bindings[2]
            , (RobotoRegularTextView) bindings[11]
            , (RobotoRegularTextView) bindings[8]
            );
        // Slot 0 is always the root view, kept here as the outer LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The constructor ends dirty, so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing the clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work until executeBindings brings the flags back to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Nothing is stored, because this class has no variable fields; true is returned for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value is overwritten with 0x1 by invalidateAll in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
