/*
 * Routes five click targets on the cafeteria menu page to methods of one
 * CafeteriaMenuPageFragment: the menu layout, the date icon, the delivery-point text, the order
 * button and the cancel icon. setClickListener stores the fragment, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings reads and clears the bits
 * under the lock and, if either was set, wraps the fragment in five cached listener objects and
 * installs them, or installs null on each view when no fragment is set. Each nested listener class
 * forwards onClick to one fragment method.
 */
package ru.calmezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;

public class PageCafeteriaMenuBindingImpl extends PageCafeteriaMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 18 are found by id. Slots 1 to 5 are absent here; they are the views whose
        // tags the constructor clears and which receive click listeners. Slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.ivIcon, 8);
        sViewsWithIds.put(R.id.tvDate, 9);
        sViewsWithIds.put(R.id.listFilter, 10);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 11);
        sViewsWithIds.put(R.id.list, 12);
        sViewsWithIds.put(R.id.buttonLayout, 13);
        sViewsWithIds.put(R.id.shadowView, 14);
        sViewsWithIds.put(R.id.tvAvailableMoney, 15);
        sViewsWithIds.put(R.id.tvOrderSum, 16);
        sViewsWithIds.put(R.id.tvNotFound, 17);
        sViewsWithIds.put(R.id.loadingView, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl4 mClickListenerBOrderClickAndroidViewViewOnClickListener;
    /**
     * These listener wrappers, and the order-button one above, start null, are created on the
     * first pass that has a fragment, and are reused afterwards with a new target.
     */
    private OnClickListenerImpl2 mClickListenerDefaultMenuClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mClickListenerShowDeliveryPointDialogAndroidViewViewOnClickListener;
    private OnClickListenerImpl mClickListenerShowMenuAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mClickListenerTextViewCurrentDateClickAndroidViewViewOnClickListener;

    public PageCafeteriaMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the root plus slots 1 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private PageCafeteriaMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the parent's parameter order. For example, bOrder takes slot 4, cancelOrder
        // 5, ivDateIcon 2, layoutMenu 1 and tvOrderPoint 3; a view of another type fails its cast.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.ProgressBar) bindings[18]
            , (android.view.View) bindings[14]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[15]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[9]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[17]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[3]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[16]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[7]
            );
        // Clears the tags on the five listener targets and the root; setRootTag then records this
        // binding on root.
        this.bOrder.setTag(null);
        this.cancelOrder.setTag(null);
        this.ivDateIcon.setTag(null);
        this.layoutMenu.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvOrderPoint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind. It replaces the all-ones start value, and
                // executeBindings tests it together with bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, the start value included, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the binding id of clickListener
        if (1 == variableId) {
            // Id 1 is clickListener, and a variable of another type fails the cast. Any other id
            // returns false and changes nothing.
            setClickListener((ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment ClickListener) {
        // The field is written before the flag is set, so a pass that sees bit 0x1 reads the new
        // fragment.
        this.mClickListener = ClickListener;
        synchronized(this) {
            // OR keeps bits still pending. For example, 0x2 from construction plus 0x1 gives 0x3,
            // and both are handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers that id 1 changed, then schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside one lock means a flag set after this point stays for the
            // next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all five listeners wrap the same fragment even if setClickListener runs
        // meanwhile.
        ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment clickListener = mClickListener;
        // Each local stays null unless a fragment is set, so a null fragment removes the listeners
        // from all five views.
        android.view.View.OnClickListener androidViewViewOnClickListenerShowMenuMClickListenerAndroidViewViewOnClickListenerNullParam = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerTextViewCurrentDateClickMClickListenerAndroidViewViewOnClickListenerNullParam = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerDefaultMenuClickMClickListenerAndroidViewViewOnClickListenerNullParam = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerBOrderClickMClickListenerAndroidViewViewOnClickListenerNullParam = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerShowDeliveryPointDialogMClickListenerAndroidViewViewOnClickListenerNullParam = null;

        // 0x3 covers both the listener bit and the full-rebind bit, and either one rebuilds the
        // listeners.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each wrapper is made on first use and reused after that; setValue retargets it
                // and returns it because clickListener is non-null here.
                if (clickListener != null) {
                    // read clickListener::show_menu
                    androidViewViewOnClickListenerShowMenuMClickListenerAndroidViewViewOnClickListenerNullParam = (((mClickListenerShowMenuAndroidViewViewOnClickListener == null) ? (mClickListenerShowMenuAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerShowMenuAndroidViewViewOnClickListener).setValue(clickListener));
                    // read clickListener::textViewCurrentDateClick
                    androidViewViewOnClickListenerTextViewCurrentDateClickMClickListenerAndroidViewViewOnClickListenerNullParam = (((mClickListenerTextViewCurrentDateClickAndroidViewViewOnClickListener == null) ? (mClickListenerTextViewCurrentDateClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mClickListenerTextViewCurrentDateClickAndroidViewViewOnClickListener).setValue(clickListener));
                    // read clickListener::defaultMenuClick
                    androidViewViewOnClickListenerDefaultMenuClickMClickListenerAndroidViewViewOnClickListenerNullParam = (((mClickListenerDefaultMenuClickAndroidViewViewOnClickListener == null) ? (mClickListenerDefaultMenuClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mClickListenerDefaultMenuClickAndroidViewViewOnClickListener).setValue(clickListener));
                    // read clickListener::showDeliveryPointDialog
                    androidViewViewOnClickListenerShowDeliveryPointDialogMClickListenerAndroidViewViewOnClickListenerNullParam = (((mClickListenerShowDeliveryPointDialogAndroidViewViewOnClickListener == null) ? (mClickListenerShowDeliveryPointDialogAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mClickListenerShowDeliveryPointDialogAndroidViewViewOnClickListener).setValue(clickListener));
                    // read clickListener::bOrderClick
                    androidViewViewOnClickListenerBOrderClickMClickListenerAndroidViewViewOnClickListenerNullParam = (((mClickListenerBOrderClickAndroidViewViewOnClickListener == null) ? (mClickListenerBOrderClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mClickListenerBOrderClickAndroidViewViewOnClickListener).setValue(clickListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Pairing: order button to bOrderClick, cancel icon to defaultMenuClick, date icon to
            // textViewCurrentDateClick, menu layout to show_menu, delivery-point text to
            // showDeliveryPointDialog.
            this.bOrder.setOnClickListener(androidViewViewOnClickListenerBOrderClickMClickListenerAndroidViewViewOnClickListenerNullParam);
            this.cancelOrder.setOnClickListener(androidViewViewOnClickListenerDefaultMenuClickMClickListenerAndroidViewViewOnClickListenerNullParam);
            this.ivDateIcon.setOnClickListener(androidViewViewOnClickListenerTextViewCurrentDateClickMClickListenerAndroidViewViewOnClickListenerNullParam);
            this.layoutMenu.setOnClickListener(androidViewViewOnClickListenerShowMenuMClickListenerAndroidViewViewOnClickListenerNullParam);
            this.tvOrderPoint.setOnClickListener(androidViewViewOnClickListenerShowDeliveryPointDialogMClickListenerAndroidViewViewOnClickListenerNullParam);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target fragment, replaced on each binding pass that has one.
         */
        private ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value;
        public OnClickListenerImpl setValue(ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller install no listener at all rather
            // than one without a target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view unchanged to the fragment's show_menu.
            this.value.show_menu(arg0); 
        }
    }
    /**
     * Same wrapper pattern, bound to the date icon.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value;
        public OnClickListenerImpl1 setValue(ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to textViewCurrentDateClick.
            this.value.textViewCurrentDateClick(arg0); 
        }
    }
    /**
     * Same wrapper pattern, bound to the cancel icon.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value;
        public OnClickListenerImpl2 setValue(ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to defaultMenuClick.
            this.value.defaultMenuClick(arg0); 
        }
    }
    /**
     * Same wrapper pattern, bound to the delivery-point text.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value;
        public OnClickListenerImpl3 setValue(ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to showDeliveryPointDialog.
            this.value.showDeliveryPointDialog(arg0); 
        }
    }
    /**
     * Same wrapper pattern, bound to the order button.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value;
        public OnClickListenerImpl4 setValue(ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to bOrderClick.
            this.value.bOrderClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
