/*
 * Callbacks a mark grid uses to report a mark tap, a touch that scrolls, and a request for the
 * lateness dialog.
 */
package ru.calmezo.sections.journal_marks.ui

import android.view.View
import ru.calmezo.sections.journal_marks.models.MarkVM

interface OnMarkClickListener {
    fun onMarkClick(mark: MarkVM, position: Int, view: View)
    fun onTouchMarkScroll()
    fun showLatenessDialog(mark: MarkVM, position: Int)
}
