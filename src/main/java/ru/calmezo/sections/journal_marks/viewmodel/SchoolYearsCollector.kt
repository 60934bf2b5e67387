package ru.calmezo.sections.journal_marks.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import ru.calmezo.core_kt.State
import ru.calmezo.sections.journal_marks.models.SchoolYear

internal class SchoolYearsCollector(private val refreshSchoolYears: Boolean, private val viewModel: JournalViewModel, private val clearCache: Boolean) : FlowCollector<State<List<SchoolYear>>> {

    override suspend fun emit(value: State<List<SchoolYear>>) {
        if (value is State.Success<List<SchoolYear>>) {
            // On refresh the last year in the list, if any, becomes selected.
            if (refreshSchoolYears) {
                viewModel.data.schoolYears = value.data
                viewModel.data.schoolYears
                    .lastOrNull()
                    ?.selected = true
            }

            // With no current school year there are no classes to load.
            val currentSchoolYear = viewModel.data.getCurrentSchoolYear()
                ?: return viewModel.classesLiveData.postValue(State.error("За выбранный период классы отсутствуют"))

            viewModel.getClassesList(clearCache, currentSchoolYear.id)
        }
    }
}
