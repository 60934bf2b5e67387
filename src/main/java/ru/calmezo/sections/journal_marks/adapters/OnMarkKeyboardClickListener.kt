/*
 * Receives key taps from MarkKeyboardAdapter, split into regular and final-mark presses.
 */
package ru.calmezo.sections.journal_marks.adapters

import ru.calmezo.sections.journal_marks.models.MarkItem

interface OnMarkKeyboardClickListener {
    fun onMarkKeyPressed(key : MarkItem)

    fun onFinalMarkKeyPressed(key : MarkItem)
}
