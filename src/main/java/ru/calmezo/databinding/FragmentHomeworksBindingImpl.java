/*
 * Connects the homeworks screen layout to a HomeworkFragment that handles its clicks. The public
 * constructor maps the inflated view tree into a 22-slot array, and the private constructor passes
 * the views to the superclass and schedules a first rebind. setClickListener and invalidateAll set
 * bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits
 * under the object lock, wraps the handler in eight reusable listener objects, and attaches them
 * to nine views. A null handler leaves every wrapper reference null, so the views get null click
 * listeners.
 */
package ru.calmezo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.calmezo.R;

public class FragmentHomeworksBindingImpl extends FragmentHomeworksBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id that has no binding expression to its fixed slot in the bindings array
        // that the private constructor reads. Slots 10 to 21 are filled from here, and each one
        // must match the cast at that index. For example, R.id.list goes to slot 20, which the
        // constructor casts to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 10);
        sViewsWithIds.put(R.id.tvSubtitle, 11);
        sViewsWithIds.put(R.id.menuIconLayout, 12);
        sViewsWithIds.put(R.id.tvTime, 13);
        sViewsWithIds.put(R.id.tvCurrentLesson, 14);
        sViewsWithIds.put(R.id.layoutMarkAndDate, 15);
        sViewsWithIds.put(R.id.tvMonth, 16);
        sViewsWithIds.put(R.id.tvTitleDate, 17);
        sViewsWithIds.put(R.id.tvTitleTheme, 18);
        sViewsWithIds.put(R.id.tvTitleHomework, 19);
        sViewsWithIds.put(R.id.list, 20);
        sViewsWithIds.put(R.id.rvPeriods, 21);
    }
    // listeners
    private OnClickListenerImpl mClickListenerOnCalendarClickAndroi;
    /**
     * Cached wrappers, one per handler method. Each is created on the first bind with a non-null
     * handler and then reused; later binds only point it at the current handler through setValue.
     */
    private OnClickListenerImpl1 mClickListenerPreviousPartClickAnd;
    private OnClickListenerImpl2 mClickListenerOnBackClickAndroidV;
    private OnClickListenerImpl3 mClickListenerRefreshClickAndroid;
    private OnClickListenerImpl4 mClickListenerOnArticleClickAndro;
    private OnClickListenerImpl5 mClickListenerOnYearPickClickAndr;
    private OnClickListenerImpl6 mClickListenerNextPartClickAndroi;
    private OnClickListenerImpl7 mClickListenerOnClassClickAndroid;

    /**
     * mapBindings walks root and fills an array of 22 entries. The size must exceed the highest
     * slot used, which is 21 (rvPeriods).
     */
    public FragmentHomeworksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * The local field count is 0 because the binding watches no observable fields, which matches
     * onFieldChange always returning false. The array indices must line up with the superclass
     * constructor's parameter order, e.g. slot 0 is the DrawerLayout root.
     */
    private FragmentHomeworksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[6]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[5]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[3]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[14]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[16]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[9]
            , (ru.calmezo.utils.text_views.RobotoLightTextView) bindings[11]
            , (ru.calmezo.utils.text_views.RobotoLightTextView) bindings[13]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[10]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[17]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[19]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[18]
            );
        // Clears the tags of the ten views with click bindings once they have been located;
        // setRootTag then ties this binding to the root view.
        this.calendarIcon.setTag(null);
        this.drawerLayout.setTag(null);
        this.ivBack.setTag(null);
        this.ivEvent.setTag(null);
        this.ivLeftArrow.setTag(null);
        this.ivRightArrow.setTag(null);
        this.tvArticle.setTag(null);
        this.tvClass.setTag(null);
        this.tvCurrentDate.setTag(null);
        this.tvPickYear.setTag(null);
        setRootTag(root);
        // Forces a full bind on the first pass even if setClickListener is never called. That pass
        // attaches null listeners, because the handler is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns flag 1 (0x2) rather than OR-ing it in. This is enough, because
                // executeBindings tests the mask 0x3, and 0x2 alone triggers a full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining dirty bit means executeBindings has not run since the last change; this
        // layout has no included child bindings to check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 1, the same id that setClickListener passes to
        // notifyPropertyChanged. Any other id returns false so the caller knows the variable does
        // not belong to this layout. A non-HomeworkFragment value with id 1 fails the cast with
        // ClassCastException.
        if (1 == variableId) {
            setClickListener((ru.calmezo.sections.home_works.view.HomeworkFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable ru.calmezo.sections.home_works.view.HomeworkFragment ClickListener) {
        // The views are not touched here. The handler is stored, flag 0x1 is marked under the
        // lock, observers of property 1 are notified, and the new listeners reach the views only
        // when executeBindings runs.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the same lock the setters use. A setter running
        // during binding therefore sets fresh bits for the next pass, and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.calmezo.sections.home_works.view.HomeworkFragment clickListener = mClickListener;
        OnClickListenerImpl mClickListenerOnCalendarClickAndroi = null;
        OnClickListenerImpl1 mClickListenerPreviousPartClickAnd = null;
        OnClickListenerImpl2 mClickListenerOnBackClickAndroidV = null;
        OnClickListenerImpl7 mClickListenerOnClassClickAndroid = null;
        OnClickListenerImpl3 mClickListenerRefreshClickAndroid = null;
        OnClickListenerImpl4 mClickListenerOnArticleClickAndro = null;
        OnClickListenerImpl5 mClickListenerOnYearPickClickAndr = null;
        OnClickListenerImpl6 mClickListenerNextPartClickAndroi = null;

        // The mask 0x3 covers flag 0 (handler changed) and flag 1 (invalidateAll). After the
        // constructor the flags are 0x2; 0x2 & 0x3 = 2, which is non-zero, so the listeners are
        // rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null handler this block is skipped and all eight locals stay null. Each
                // wrapper is created once, repointed by setValue, and returned as itself because
                // the handler is non-null.
                if (clickListener != null) {
                    // read ClickListener::onCalendarClick
                    mClickListenerOnCalendarClickAndroi = (((this.mClickListenerOnCalendarClickAndroi == null) ? (this.mClickListenerOnCalendarClickAndroi = new OnClickListenerImpl()) : this.mClickListenerOnCalendarClickAndroi).setValue(clickListener));
                    // read ClickListener::previousPartClick
                    mClickListenerPreviousPartClickAnd = (((this.mClickListenerPreviousPartClickAnd == null) ? (this.mClickListenerPreviousPartClickAnd = new OnClickListenerImpl1()) : this.mClickListenerPreviousPartClickAnd).setValue(clickListener));
                    // read ClickListener::onBackClick
                    mClickListenerOnBackClickAndroidV = (((this.mClickListenerOnBackClickAndroidV == null) ? (this.mClickListenerOnBackClickAndroidV = new OnClickListenerImpl2()) : this.mClickListenerOnBackClickAndroidV).setValue(clickListener));
                    // read ClickListener::onClassClick
                    mClickListenerOnClassClickAndroid = (((this.mClickListenerOnClassClickAndroid == null) ? (this.mClickListenerOnClassClickAndroid = new OnClickListenerImpl7()) : this.mClickListenerOnClassClickAndroid).setValue(clickListener));
                    // read ClickListener::refreshClick
                    mClickListenerRefreshClickAndroid = (((this.mClickListenerRefreshClickAndroid == null) ? (this.mClickListenerRefreshClickAndroid = new OnClickListenerImpl3()) : this.mClickListenerRefreshClickAndroid).setValue(clickListener));
                    // read ClickListener::onArticleClick
                    mClickListenerOnArticleClickAndro = (((this.mClickListenerOnArticleClickAndro == null) ? (this.mClickListenerOnArticleClickAndro = new OnClickListenerImpl4()) : this.mClickListenerOnArticleClickAndro).setValue(clickListener));
                    // read ClickListener::onYearPickClick
                    mClickListenerOnYearPickClickAndr = (((this.mClickListenerOnYearPickClickAndr == null) ? (this.mClickListenerOnYearPickClickAndr = new OnClickListenerImpl5()) : this.mClickListenerOnYearPickClickAndr).setValue(clickListener));
                    // read ClickListener::nextPartClick
                    mClickListenerNextPartClickAndroi = (((this.mClickListenerNextPartClickAndroi == null) ? (this.mClickListenerNextPartClickAndroi = new OnClickListenerImpl6()) : this.mClickListenerNextPartClickAndroi).setValue(clickListener));
                }
        }
        // Nine views share eight wrappers: calendarIcon and tvCurrentDate both get the
        // onCalendarClick wrapper, and ivEvent gets the refreshClick wrapper. The same mask is
        // used as above, so the listeners are attached exactly when they were rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

            this.calendarIcon.setOnClickListener(mClickListenerOnCalendarClickAndroi);
            this.ivBack.setOnClickListener(mClickListenerOnBackClickAndroidV);
            this.ivEvent.setOnClickListener(mClickListenerRefreshClickAndroid);
            this.ivLeftArrow.setOnClickListener(mClickListenerPreviousPartClickAnd);
            this.ivRightArrow.setOnClickListener(mClickListenerNextPartClickAndroi);
            this.tvArticle.setOnClickListener(mClickListenerOnArticleClickAndro);
            this.tvClass.setOnClickListener(mClickListenerOnClassClickAndroid);
            this.tvCurrentDate.setOnClickListener(mClickListenerOnCalendarClickAndroi);
            this.tvPickYear.setOnClickListener(mClickListenerOnYearPickClickAndr);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ru.calmezo.sections.home_works.view.HomeworkFragment value;
        /**
         * Returns null for a null target so the result can be handed straight to
         * setOnClickListener to remove the listener. The field is still overwritten either way.
         */
        public OnClickListenerImpl setValue(ru.calmezo.sections.home_works.view.HomeworkFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onCalendarClick(arg0); 
        }
    }
    /**
     * Same forwarding pattern, routed to previousPartClick and attached to ivLeftArrow.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.home_works.view.HomeworkFragment value;
        public OnClickListenerImpl1 setValue(ru.calmezo.sections.home_works.view.HomeworkFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.previousPartClick(arg0); 
        }
    }
    /**
     * Forwards to onBackClick and is attached to ivBack.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.home_works.view.HomeworkFragment value;
        public OnClickListenerImpl2 setValue(ru.calmezo.sections.home_works.view.HomeworkFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onBackClick(arg0); 
        }
    }
    /**
     * Forwards to refreshClick and is attached to ivEvent.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.home_works.view.HomeworkFragment value;
        public OnClickListenerImpl3 setValue(ru.calmezo.sections.home_works.view.HomeworkFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.refreshClick(arg0); 
        }
    }
    /**
     * Forwards to onArticleClick and is attached to tvArticle.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.home_works.view.HomeworkFragment value;
        public OnClickListenerImpl4 setValue(ru.calmezo.sections.home_works.view.HomeworkFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onArticleClick(arg0); 
        }
    }
    /**
     * Forwards to onYearPickClick and is attached to tvPickYear.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.home_works.view.HomeworkFragment value;
        public OnClickListenerImpl5 setValue(ru.calmezo.sections.home_works.view.HomeworkFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onYearPickClick(arg0); 
        }
    }
    /**
     * Forwards to nextPartClick and is attached to ivRightArrow.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.home_works.view.HomeworkFragment value;
        public OnClickListenerImpl6 setValue(ru.calmezo.sections.home_works.view.HomeworkFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.nextPartClick(arg0); 
        }
    }
    /**
     * Forwards to onClassClick and is attached to tvClass.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.home_works.view.HomeworkFragment value;
        public OnClickListenerImpl7 setValue(ru.calmezo.sections.home_works.view.HomeworkFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onClassClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
