/*
 * Horizontal scroll view that passes each scroll position change to one optional IScrollListener
 * through its horizontal callback, after the superclass has handled the change;
 * setScrollViewListener replaces any earlier listener, and passing null removes it.
 */
package ru.calmezo.sections.journal_marks.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalObservableScrollView extends HorizontalScrollView {

    private IScrollListener listener = null;

    public HorizontalObservableScrollView(Context context) {
        super(context);
    }

    public HorizontalObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(IScrollListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are handled only by the superclass.
        if(listener != null)
            listener.onHorizontalScrollChanged(this, l, t, oldl, oldt);
    }
}
