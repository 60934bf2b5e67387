/*
 * Sets getAverageMarkLiveData to a success state holding the average mark.
 */
package ru.calmezo.sections.journal_marks.viewmodel

import ru.calmezo.core_kt.State

internal suspend fun JournalViewModel.emitAverageMarkSuccess(averageMark: Int) {
    getAverageMarkLiveData.value = State.success(averageMark)
}
