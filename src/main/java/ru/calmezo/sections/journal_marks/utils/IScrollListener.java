/*
 * Callback contract for the observable scroll views: the nested view reports through
 * onScrollChanged and the horizontal one through onHorizontalScrollChanged.
 */
package ru.calmezo.sections.journal_marks.utils;

import android.widget.HorizontalScrollView;

import androidx.core.widget.NestedScrollView;

public interface IScrollListener {
    void onScrollChanged(NestedScrollView scrollView, int l, int t, int oldl, int oldt);
    void onHorizontalScrollChanged(HorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
}
