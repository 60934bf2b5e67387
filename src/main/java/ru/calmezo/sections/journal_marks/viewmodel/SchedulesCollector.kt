/*
 * On success, orders the schedule items by parsed date and then by n, so two lessons on one date
 * follow their n. It stores them as an ArrayList, posts an empty-string success to
 * schedulesLiveData as a signal, then requests marks.
 */
package ru.calmezo.sections.journal_marks.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ru.calmezo.core_kt.State
import ru.calmezo.core_kt.toDate
import ru.calmezo.sections.journal_marks.models.ScheduleModel

internal class SchedulesCollector(private val viewModel: JournalViewModel, private val clearCache: Boolean) : FlowCollector<State<List<ScheduleModel>>> {

    override suspend fun emit(value: State<List<ScheduleModel>>) {
        if (value is State.Success) {
            viewModel.data.scheduleItems = ArrayList(value.data.sortedWith(compareBy({ it.date.toDate("yyyy-MM-dd") }, { it.n })))

            viewModel.schedulesLiveData.postValue(State.success(""))

            viewModel.getMarks(clearCache)
        }
    }
}
