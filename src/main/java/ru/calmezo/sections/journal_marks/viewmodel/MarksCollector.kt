/*
 * On a successful marks emission, hands the list to data.setMarks and then requests work types
 * with the same clearCache. Any other state is dropped without a call.
 */
package ru.calmezo.sections.journal_marks.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ru.calmezo.core_kt.State
import ru.calmezo.sections.journal_marks.models.MarkModel

internal class MarksCollector(private val viewModel: JournalViewModel, private val clearCache: Boolean) : FlowCollector<State<List<MarkModel>>> {

    override suspend fun emit(value: State<List<MarkModel>>) {
        if (value is State.Success) {
            viewModel.data.setMarks(value.data)
            viewModel.getWorkTypes(clearCache)
        }
    }
}
