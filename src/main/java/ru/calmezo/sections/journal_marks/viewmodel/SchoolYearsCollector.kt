package ru.calmezo.sections.journal_marks.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ru.calmezo.core_kt.State
import ru.calmezo.sections.journal_marks.models.SchoolYear

internal class SchoolYearsCollector(private val refreshSchoolYears: Boolean, private val viewModel: JournalViewModel, private val clearCache: Boolean) : FlowCollector<State<List<SchoolYear>>> {

    override suspend fun emit(value: State<List<SchoolYear>>) {
        if (value is State.Success<List<SchoolYear>>) {
            // On refresh the last year in the list becomes selected; an empty list makes last()
            // throw.
            if (refreshSchoolYears) {
                viewModel.data.schoolYears = value.data
                viewModel.data.schoolYears
                    .last()
                    .selected = true
            }

            // currentSchoolYear must be non-null here, or this throws before classes load.
            val currentSchoolYear = viewModel.data.getCurrentSchoolYear()!!

            viewModel.getClassesList(clearCache, currentSchoolYear.id)
        }
    }
}
