/*
 * Callbacks from summary headers: any press, and a tap naming the column kind.
 */
package ru.calmezo.sections.journal_marks.ui

interface FinalMarkTitleClickListener {
    fun onTouchDayScroll()
    fun onTitleTouch(kindMark: FinalMarkKind)
}
