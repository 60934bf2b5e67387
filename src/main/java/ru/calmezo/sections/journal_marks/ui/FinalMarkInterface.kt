/*
 * Callbacks from cells in the average and final columns: any press, and clicks carrying the model,
 * row and view.
 */
package ru.calmezo.sections.journal_marks.ui

import android.view.View

import ru.calmezo.sections.journal_marks.models.MarkVM

interface FinalMarkInterface {
    fun onTouchMarkScroll()
    fun onAverageMarkClick(markVM: MarkVM, pos:Int, markView: View)
    fun onFinalMarkClick(markVM: MarkVM, pos:Int, markView: View)
}
