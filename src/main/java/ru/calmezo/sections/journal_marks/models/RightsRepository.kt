/*
 * Loads the current employee's rights. It fetches the employee model, stores it in
 * EmployeeModel.cachedModel, then requests rights for its role_id. Only network errors are
 * retried, with backoff; any other failure returns an error state at once.
 */
package ru.calmezo.sections.journal_marks.models

import com.haroldadmin.cnradapter.NetworkResponse
import kotlinx.coroutines.delay
import ru.calmezo.core_kt.BaseRepositoryKt
import ru.calmezo.core_kt.RestResponse
import ru.calmezo.core_kt.State
import ru.calmezo.core_kt.getError
import kotlin.math.min

class RightsRepository : BaseRepositoryKt() {

    suspend fun getRights(clearCache: Boolean): State<RightsModel> {
        val em = SchoolRepository().getEmployeeModel(clearCache)
        if (em is State.Error) return State.error(em.message)
        val employee = em as State.Success
        // Stored before the rights request, so it is set even if that request fails.
        EmployeeModel.cachedModel = employee.data
        val id = employee.data.role_id

        // Network errors are retried with an exponentially growing delay
        val n = RETRY_TIME - 1
        val maxDelay = 1000L
        val factor = 2.0
        var currentDelay = 100L
        var ctr = 0
        var res = api.getRights(getHeaders(clearCache, dayCacheTime), id)
        // Up to n retries follow the first call, so there are at most RETRY_TIME requests in all.
        while (ctr < n) {
            when (res) {
                is NetworkResponse.Success -> {
                    return State.success((res as NetworkResponse.Success<RestResponse<RightsModel>>).body.data!!)
                }

                is NetworkResponse.NetworkError -> {
                    delay(currentDelay)
                    // The delay doubles up to maxDelay: 100, 200, 400, 800, then 1000 ms.
                    currentDelay = min(currentDelay * factor, maxDelay.toDouble()).toLong()
                    ctr++
                    res = api.getRights(getHeaders(clearCache, dayCacheTime), id)
                }

                else -> {
                    return State.error(res!!.getError())
                }
            }
        }
        // Reached when retries run out; the last response decides the result.
        return if (res is NetworkResponse.Success<*>) {
            val data = (res as NetworkResponse.Success<RestResponse<RightsModel>>).body.data
            State.success(data!!)
        } else {
            State.error(res!!.getError())
        }
    }
}
