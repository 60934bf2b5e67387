/*
 * On a successful emission, stores a mutable copy of the students in the view model's data, posts
 * the state to studentsLiveData, then requests schedules with the same clearCache. Other states
 * are ignored.
 */
package ru.calmezo.sections.journal_marks.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ru.calmezo.core_kt.State
import ru.calmezo.sections.journal_marks.models.JournalStudent

internal class JournalStudentsCollector(private val viewModel: JournalViewModel, private val clearCache: Boolean) : FlowCollector<State<List<JournalStudent>>> {

    override suspend fun emit(value: State<List<JournalStudent>>) {
        if (value is State.Success) {
            viewModel.data.students = value.data.toMutableList()
            viewModel.studentsLiveData.postValue(value)
            viewModel.getSchedules(clearCache)
        }
    }
}
