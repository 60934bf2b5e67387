/*
 * Connects the journal marks layout's views to one fragment's click handlers. Construction maps
 * the inflated view tree into a 29-slot array, hands the typed views to the superclass, and
 * schedules a first binding pass. setClickListener or setVariable then marks the listener dirty
 * and requests another pass. executeBindings reads and clears the dirty bits under the object's
 * lock. When either bit is set, it points ten views at reusable listener objects that each forward
 * a click to one method of the fragment, and a null fragment leaves those views with no click
 * handler at all.
 */
package ru.calmezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.calmezo.R;

public class FragmentJournalMarksBindingImpl extends FragmentJournalMarksBinding  {

    /**
     * There are no included layouts, so mapBindings has nothing to resolve beyond this layout's
     * own views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are located by id only, each keyed to its slot in the bindings array; slots
        // 11 to 28 are filled this way, while slots 0 to 10 hold views found through their binding
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 11);
        sViewsWithIds.put(R.id.tvSubtitle, 12);
        sViewsWithIds.put(R.id.menuIconLayout, 13);
        sViewsWithIds.put(R.id.tvCurrentLesson, 14);
        sViewsWithIds.put(R.id.ivEvent, 15);
        sViewsWithIds.put(R.id.tvTime, 16);
        sViewsWithIds.put(R.id.scrollViewDayHeaders, 17);
        sViewsWithIds.put(R.id.daysFrame, 18);
        sViewsWithIds.put(R.id.tvMonth, 19);
        sViewsWithIds.put(R.id.scrollStudents, 20);
        sViewsWithIds.put(R.id.studentsFrame, 21);
        sViewsWithIds.put(R.id.marksScrollViewVertical, 22);
        sViewsWithIds.put(R.id.marksScrollViewHorizontal, 23);
        sViewsWithIds.put(R.id.marksFrame, 24);
        sViewsWithIds.put(R.id.layoutHolder, 25);
        sViewsWithIds.put(R.id.cardKeyboard, 26);
        sViewsWithIds.put(R.id.listKeyItems, 27);
        sViewsWithIds.put(R.id.rvPeriods, 28);
    }
    // Listeners for methods
    private OnClickListenerImpl calendarClickListener;
    private OnClickListenerImpl7 nextPartClickListener;
    private OnClickListenerImpl5 articleClickListener;
    private OnClickListenerImpl3 backClickListener;
    private OnClickListenerImpl8 classClickListener;
    private OnClickListenerImpl6 yearPickClickListener;
    private OnClickListenerImpl2 previousPartClickListener;
    private OnClickListenerImpl4 refreshClickListener;
    private OnClickListenerImpl1 enterMarkClickListener;
    /**
     * Bit 0x1 means the click listener changed and bit 0x2 means everything must be rebound;
     * starting at -1 sets every bit, so the binding reports pending work from construction onward.
     */
    private long mDirtyFlags = -1L;

    public FragmentJournalMarksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 slots: 11 tagged views (0 to 10) plus the 18 id-only views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentJournalMarksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match both the slot numbers and the parameter order of the superclass
        // constructor; the 0 means this binding observes no fields, which is why onFieldChange
        // never reacts.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.FrameLayout) bindings[24]
            , (ru.calmezo.sections.journal_marks.utils.HorizontalObservableScrollView) bindings[23]
            , (com.melnykov.fab.ObservableScrollView) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (com.melnykov.fab.ObservableScrollView) bindings[20]
            , (ru.calmezo.sections.journal_marks.utils.HorizontalObservableScrollView) bindings[17]
            , (android.widget.FrameLayout) bindings[21]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[6]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[5]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[3]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[14]
            , (ru.calmezo.utils.text_views.RobotoMediumTextView) bindings[9]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[19]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[10]
            , (ru.calmezo.utils.text_views.RobotoLightTextView) bindings[12]
            , (ru.calmezo.utils.text_views.RobotoLightTextView) bindings[16]
            , (ru.calmezo.utils.text_views.RobotoRegularTextView) bindings[11]
            );
        // The tags on the 11 tagged views serve only to locate them while mapping, so they are
        // cleared once the views are stored, and the root is then given the binding's own tag.
        this.calendarIcon.setTag(null);
        this.drawerLayout.setTag(null);
        this.ivBack.setTag(null);
        this.ivLeftArrow.setTag(null);
        this.ivRefresh.setTag(null);
        this.ivRightArrow.setTag(null);
        this.tvArticle.setTag(null);
        this.tvClass.setTag(null);
        this.tvCurrentDate.setTag(null);
        this.tvEnter.setTag(null);
        this.tvPickYear.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the listeners get applied even if no variable is ever set.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 rather than ORing them in; dropping a pending 0x1 loses nothing
     * because executeBindings treats either bit the same.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that the setters and executeBindings use, so a change
     * made on another thread is seen.
     */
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
     * Variable id 1 is the click listener; any other id leaves state untouched and returns false.
     * A value of another type for id 1 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setClickListener((ru.calmezo.sections.journal_marks.view.JournalMarksFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The reference is stored before the flag is set, so a pass that sees bit 0x1 also sees the
     * new fragment; notifyPropertyChanged(1) tells property observers that variable 1 changed.
     */
    @Override
    public void setClickListener(@Nullable ru.calmezo.sections.journal_marks.view.JournalMarksFragment ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules a later executeBindings pass, so several setter calls before
        // that pass are applied together.
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so no field change ever marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and zeroing the flags in one locked step means a setter running during
        // this pass sets fresh bits and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl clickListenerOnCalendarClick = null;
        OnClickListenerImpl1 clickListenerEnterMarkClick = null;
        OnClickListenerImpl2 clickListenerPreviousPartClick = null;
        OnClickListenerImpl3 clickListenerOnBackClick = null;
        OnClickListenerImpl4 clickListenerRefreshClick = null;
        OnClickListenerImpl5 clickListenerOnArticleClick = null;
        OnClickListenerImpl6 clickListenerOnYearPickClick = null;
        OnClickListenerImpl7 clickListenerNextPartClick = null;
        OnClickListenerImpl8 clickListenerOnClassClick = null;
        ru.calmezo.sections.journal_marks.view.JournalMarksFragment clickListener = mClickListener;

        // Either dirty bit triggers the listener update. After setClickListener the flags are 0x1,
        // and 0x1 & 0x3 = 1; after invalidateAll they are 0x2, and 0x2 & 0x3 = 2. Both are
        // non-zero, while flags of 0 skip all work.
        long dirtyFlagsProcessor1 = (dirtyFlags & 0x3L);
        if (dirtyFlagsProcessor1 != 0) {



                // With a null fragment every local stays null, so the setters below remove the
                // views' click handlers; the cached listener objects keep whatever fragment they
                // last held, since setValue is not called.
                if (clickListener != null) {
                    // listener objects are created once and reused on later rebinds
                    if (calendarClickListener == null) {
                        calendarClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the same object, so each view keeps one listener instance
                    // across rebinds and only its target fragment changes.
                    clickListenerOnCalendarClick = calendarClickListener.setValue(clickListener);
                    if (enterMarkClickListener == null) {
                        enterMarkClickListener = new OnClickListenerImpl1();
                    }
                    clickListenerEnterMarkClick = enterMarkClickListener.setValue(clickListener);
                    if (previousPartClickListener == null) {
                        previousPartClickListener = new OnClickListenerImpl2();
                    }
                    clickListenerPreviousPartClick = previousPartClickListener.setValue(clickListener);
                    if (backClickListener == null) {
                        backClickListener = new OnClickListenerImpl3();
                    }
                    clickListenerOnBackClick = backClickListener.setValue(clickListener);
                    if (refreshClickListener == null) {
                        refreshClickListener = new OnClickListenerImpl4();
                    }
                    clickListenerRefreshClick = refreshClickListener.setValue(clickListener);
                    if (articleClickListener == null) {
                        articleClickListener = new OnClickListenerImpl5();
                    }
                    clickListenerOnArticleClick = articleClickListener.setValue(clickListener);
                    if (yearPickClickListener == null) {
                        yearPickClickListener = new OnClickListenerImpl6();
                    }
                    clickListenerOnYearPickClick = yearPickClickListener.setValue(clickListener);
                    if (nextPartClickListener == null) {
                        nextPartClickListener = new OnClickListenerImpl7();
                    }
                    clickListenerNextPartClick = nextPartClickListener.setValue(clickListener);
                    if (classClickListener == null) {
                        classClickListener = new OnClickListenerImpl8();
                    }
                    clickListenerOnClassClick = classClickListener.setValue(clickListener);
                }
        }


        // This uses the same condition as above, so views are only touched when a bit was set, and
        // a null fragment still reaches this block to clear the handlers.
        if (dirtyFlagsProcessor1 != 0) {

            // calendarIcon and tvCurrentDate share one listener, so both call onCalendarClick.
            this.calendarIcon.setOnClickListener(clickListenerOnCalendarClick);
            this.ivBack.setOnClickListener(clickListenerOnBackClick);
            this.ivLeftArrow.setOnClickListener(clickListenerPreviousPartClick);
            this.ivRefresh.setOnClickListener(clickListenerRefreshClick);
            this.ivRightArrow.setOnClickListener(clickListenerNextPartClick);
            this.tvArticle.setOnClickListener(clickListenerOnArticleClick);
            this.tvClass.setOnClickListener(clickListenerOnClassClick);
            this.tvCurrentDate.setOnClickListener(clickListenerOnCalendarClick);
            this.tvEnter.setOnClickListener(clickListenerEnterMarkClick);
            this.tvPickYear.setOnClickListener(clickListenerOnYearPickClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        /**
         * Returns null for a null fragment so the caller gives the view no listener; otherwise it
         * stores the new target and returns this.
         */
        public OnClickListenerImpl setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view through, which lets the fragment tell apart calendarIcon and
            // tvCurrentDate, since they share this listener.
            value.onCalendarClick(view); 
        }
    }
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        public OnClickListenerImpl7 setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Wired to ivRightArrow in executeBindings.
            value.nextPartClick(view); 
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        public OnClickListenerImpl5 setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Wired to tvArticle in executeBindings.
            value.onArticleClick(view); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        public OnClickListenerImpl3 setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Wired to ivBack in executeBindings.
            value.onBackClick(view); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        public OnClickListenerImpl4 setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Wired to ivRefresh in executeBindings.
            value.refreshClick(view); 
        }
    }
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        public OnClickListenerImpl6 setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Wired to tvPickYear in executeBindings.
            value.onYearPickClick(view); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        public OnClickListenerImpl2 setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Wired to ivLeftArrow in executeBindings.
            value.previousPartClick(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        public OnClickListenerImpl1 setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Wired to tvEnter in executeBindings.
            value.enterMarkClick(view); 
        }
    }
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private ru.calmezo.sections.journal_marks.view.JournalMarksFragment value;
        public OnClickListenerImpl8 setValue(ru.calmezo.sections.journal_marks.view.JournalMarksFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Wired to tvClass in executeBindings.
            value.onClassClick(view); 
        }
    }
}
