/*
 * Package-private nested scroll view that passes each scroll change to a single optional
 * IScrollListener through its onScrollChanged method, with this view as the source argument. The
 * superclass handles the change first.
 */
package ru.calmezo.sections.journal_marks.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

class MyObservableNestedScrollView extends NestedScrollView {
    private IScrollListener listener = null;

    public MyObservableNestedScrollView(Context context) {
        super(context);
    }

    public MyObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyObservableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(IScrollListener scrollViewListener) {
        this.listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The null check lets the view be used before a listener is set, or without one at all.
        if(listener != null)
            listener.onScrollChanged(this, l, t, oldl, oldt);
    }
}
