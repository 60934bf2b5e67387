/*
 * Sets addMarksLiveData to success with the next cell index and whether that cell is final.
 */
package ru.calmezo.sections.journal_marks.viewmodel

import ru.calmezo.core_kt.State

internal suspend fun JournalViewModel.emitMarkSuccess(nextCell: Int, nextCellIsFinal: Boolean) {
    addMarksLiveData.value = State.Success(Pair(nextCell, nextCellIsFinal))
}
