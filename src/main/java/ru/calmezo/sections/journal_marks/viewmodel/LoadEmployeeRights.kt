/*
 * Fetches rights. On success it caches them in RightsModel, copies the cached EmployeeModel into
 * data (throwing if it is null), then loads school years with the same flags. Any other result
 * ends the chain without a call.
 */
package ru.calmezo.sections.journal_marks.viewmodel

import ru.calmezo.core_kt.State
import ru.calmezo.sections.journal_marks.models.EmployeeModel
import ru.calmezo.sections.journal_marks.models.RightsModel
import ru.calmezo.sections.journal_marks.models.RightsRepository

internal suspend fun JournalViewModel.loadEmployeeRights(
    rightRepository: RightsRepository,
    clearCache: Boolean,
    refreshSchoolYears: Boolean
) {
    rightRepository.getRights(clearCache).let {
        if (it is State.Success<RightsModel>) {
            RightsModel.cacheRightsModel = it.data
            data.employee = EmployeeModel.cachedModel!!
            getSchoolYears(clearCache, refreshSchoolYears)
        }
    }
}
