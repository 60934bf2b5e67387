/*
 * Loads and edits school journal data (the user's employee record, classes, students, school
 * years, disciplines, schedules, marks, final marks, work types, average marks and homework files)
 * through the api inherited from BaseRepositoryKt, and wraps each outcome in State. Every method
 * first checks connectivity and returns or emits the offline error without touching the network.
 * Most calls go through the same retry block, which repeats a request only while it fails with
 * NetworkError, backing off between attempts. getAccountInfo and the calls that create, attach or
 * remove single items are sent once. Read methods return either a suspend State or a cold Flow
 * that runs on Dispatchers.IO.
 */
package ru.calmezo.sections.journal_marks.models

import com.haroldadmin.cnradapter.NetworkResponse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.calmezo.core_kt.BaseRepositoryKt
import ru.calmezo.core_kt.State
import ru.calmezo.core_kt.getError
import ru.calmezo.core_kt.isSuccess
import ru.calmezo.sections.create_ticket.models.Klass
import ru.calmezo.sections.extra_menu.models.AccountModel
import ru.calmezo.sections.home_works.models.HomeworkModel
import ru.calmezo.utils.App
import ru.calmezo.utils.Logger
import ru.calmezo.utils.SystemUtils

/**
 * Holds no fields of its own; every request uses api and the header and cache-time members
 * inherited from BaseRepositoryKt.
 */
class SchoolRepository : BaseRepositoryKt() {
    /**
     * Works in two dependent steps: the account request is sent once, and its id is then the key
     * for the employee request. The account is cached in AccountModel before the employee request
     * runs, so the cache is updated even when that request fails.
     */
    suspend fun getEmployeeModel(clearCache: Boolean = false): State<EmployeeModel> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }

        val accountResponse = api.getAccountInfo(getHeaders(clearCache, weekCacheTime))

        return if (accountResponse.isSuccess) {
            (accountResponse as NetworkResponse.Success).body.let { account ->
                AccountModel.setCachedModel(account)
                // Retry on network errors with exponential backoff
                val employeeResponse = run {
                    // The delay doubles and is capped at 1000 ms: 100, 200, 400, 800, then 1000
                    // for every later gap. The loop makes RETRY_TIME - 1 attempts and one more
                    // follows it, so RETRY_TIME attempts in all; with RETRY_TIME of 1 or less the
                    // loop does nothing and one request is made.
                    var currentDelay = 100L
                    repeat(RETRY_TIME - 1) {
                        val attempt = api.getEmployeesList(getHeaders(clearCache, weekCacheTime), account.id)
                        // Only NetworkError is retried; a success or any other error ends the
                        // block at once and becomes its result.
                        if (attempt !is NetworkResponse.NetworkError) return@run attempt
                        delay(currentDelay)
                        currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
                    }
                    // The last attempt sits outside the loop, so there is no delay after it and
                    // its result is returned whatever it is.
                    api.getEmployeesList(getHeaders(clearCache, weekCacheTime), account.id)
                }

                if (employeeResponse is NetworkResponse.Success) {
                    // Only the first employee in the list is used; an empty list becomes the
                    // not-found error instead of a success.
                    employeeResponse.body.data.let { employees ->
                        if (employees.isEmpty()) State.error("Сотрудник с указанным идентификатором не найден")
                        else State.success(employees[0])
                    }
                } else {
                    State.error(employeeResponse.getError())
                }
            }
        } else {
            State.error(accountResponse.getError())
        }
    }

    /**
     * Keeps only the server classes whose id appears in allKlasses and copies each one's role onto
     * it. For example, with allKlasses ids 3 and 7 and a server list of 3, 5 and 7, class 5 is
     * dropped and classes 3 and 7 get their roles.
     */
    suspend fun getClasses(
            clearCache: Boolean = false,
            schoolId: Int,
            schoolYearId: Int,
            allKlasses: List<Klass>): State<List<JournalKlass>> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // Retry on network errors with exponential backoff
        val responseModel = run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.getClassesList(getHeaders(clearCache, dayCacheTime), schoolId, schoolYearId)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.getClassesList(getHeaders(clearCache, dayCacheTime), schoolId, schoolYearId)
        }
        return if (responseModel is NetworkResponse.Success) {
            // Requires a non-null body and throws NullPointerException otherwise.
            responseModel.body!!.data.let {
                // If allKlasses has the same id more than once, toMap keeps the role of the last
                // entry.
                val klassesRoles = HashMap(allKlasses.map { m -> m.id to m.role }.toMap())
                val resultClasses = it.filter { rec -> klassesRoles.containsKey(rec.id) }.toMutableList()
                // Sets role on the objects returned by the api rather than on copies.
                resultClasses.forEach { element -> element.role = klassesRoles[element.id] }
                // The order comes from ClassesThenByNameComparator built around
                // ClassesByNumberComparator.
                State.success(ArrayList(resultClasses.sortedWith(ClassesThenByNameComparator(ClassesByNumberComparator()))))
            }
        } else {
            State.error(responseModel.getError())
        }
    }

    /**
     * Nothing is requested until the flow is collected. Each collection emits exactly one State,
     * and a new collection repeats the connectivity check and the request.
     */
    fun getStudents(clearCache: Boolean = false, schoolId: Int, classId: Int, groupId: Int, schoolYearId: Int): Flow<State<List<JournalStudent>>> {
        return flow {
            if (!SystemUtils.isOnline(App.getContext())) {
                emit(State.error("Отсутствует подключение к интернету"))
                // Ends the flow right after the offline error, so no request is made.
                return@flow
            }
            // Retry on network errors with exponential backoff
            val responseModel = run {
                var currentDelay = 100L
                repeat(RETRY_TIME - 1) {
                    val attempt = api.getStudentsList(getHeaders(clearCache, dayCacheTime), schoolId, classId, schoolYearId, groupId)
                    if (attempt !is NetworkResponse.NetworkError) return@run attempt
                    delay(currentDelay)
                    currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
                }
                api.getStudentsList(getHeaders(clearCache, dayCacheTime), schoolId, classId, schoolYearId, groupId)
            }
            if (responseModel is NetworkResponse.Success) {
                responseModel.body.data.let {
                    emit(
                            State.success(
                                    data = it.sortedWith(StudentsByFullNameComparator()).toMutableList()))
                }

            } else {
                emit(State.error(responseModel.getError()))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Same single-emission flow as getStudents, but it passes weekCacheTime to getHeaders instead
     * of dayCacheTime.
     */
    fun getSchoolYear(clearCache: Boolean = false, schoolId: Int): Flow<State<List<SchoolYear>>> {
        return flow {
            if (!SystemUtils.isOnline(App.getContext())) {
                emit(State.error("Отсутствует подключение к интернету"))
                return@flow
            }
            // Retry on network errors with exponential backoff
            val responseModel = run {
                var currentDelay = 100L
                repeat(RETRY_TIME - 1) {
                    val attempt = api.getSchoolYears(getHeaders(clearCache, weekCacheTime), schoolId)
                    if (attempt !is NetworkResponse.NetworkError) return@run attempt
                    delay(currentDelay)
                    currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
                }
                api.getSchoolYears(getHeaders(clearCache, weekCacheTime), schoolId)
            }
            if (responseModel is NetworkResponse.Success) {
                responseModel.body.data.let {
                    emit(State.success(it))
                }

            } else {
                emit(State.error(responseModel.getError()))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Role and rights decide which sub-disciplines are kept. A Teacher with teacher rights keeps
     * only their own (juser_id equals employeeId). A Leader with leader rights keeps all of them.
     * A Leader without leader rights but with teacher rights keeps their own. Other with other
     * rights keeps all of them. In every other case the list stays empty and the discipline
     * request is still sent, with an empty id list.
     */
    suspend fun getDisciplines(clearCache: Boolean = false, employeeId: Int, rights: RightsModel, role: Role, classId: Int): State<List<Discipline>> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // An error from getSubDisciplines is returned as is; the disciplines request is made only
        // when it succeeds.
        val resultList = getSubDisciplines(clearCache, classId).let {
            if (it is State.Error) return State.error(it.message)
            (it as State.Success).data
        }
        var list = emptyList<SubDiscipline>()
        if (role is Role.Teacher && rights.journalRights(Role.teacher(), true)) {
            list = resultList.filter { it.juser_id == employeeId }
        }
        if (role is Role.Leader && rights.journalRights(Role.leader(), true)) {
            list = resultList
        }

        // Excludes the branch above, so a Leader gets either all sub-disciplines or only their
        // own, never both.
        if (role is Role.Leader && !rights.journalRights(Role.leader(), true)) {
            if (rights.journalRights(Role.teacher(), false)) {
                list = resultList.filter { it.juser_id == employeeId }.toMutableList()
            }
        }
        if (role is Role.Other && rights.journalRights(Role.other(), true)) {
            list = resultList
        }
        // These ids select which discipline records the server returns; they are used only for
        // titles that are missing.
        val subIdsList = list.map { it.discipline_id }
        // Retry on network errors with exponential backoff
        return run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.getDisciplines(getHeaders(clearCache, weekCacheTime), subIdsList)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.getDisciplines(getHeaders(clearCache, weekCacheTime), subIdsList)
        }.let {
            if (it is NetworkResponse.Success) {
                // Maps discipline id to record; if ids repeat, the last record wins.
                val tempList = HashMap(it.body.data.map { d -> d.id to d }.toMap())
                val resultList = ArrayList<Discipline>()
                resultList.addAll(list.map {
                    // A sub-discipline's own title is preferred. Without one, the title is taken
                    // from the server record, and the record must exist or !! throws. group_id
                    // gets the sub-discipline id, and isTeacher marks the ones owned by
                    // employeeId.
                    Discipline(id = it.discipline_id, title = it.title ?: tempList[it.discipline_id]!!.title).apply {
                        group_id = it.id
                        isTeacher = it.juser_id == employeeId
                    }
                })
                // Sorted by title in natural string order.
                State.success(ArrayList(resultList.sortedBy { r -> r.title }))
            } else {
                State.error(it.getError())
            }
        }
    }

    /**
     * Used only by getDisciplines; it uses dayCacheTime and returns the list as the server sent
     * it.
     */
    private suspend fun getSubDisciplines(clearCache: Boolean = false, classId: Int): State<List<SubDiscipline>> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // Retry on network errors with exponential backoff
        val resultModel = run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.getSubDiscipline(getHeaders(clearCache, dayCacheTime), classId)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.getSubDiscipline(getHeaders(clearCache, dayCacheTime), classId)
        }
        return if (resultModel is NetworkResponse.Success) {
            State.success(resultModel.body.data)
        } else {
            State.error(resultModel.getError())
        }
    }

    /**
     * clearCache defaults to true here, unlike the class and student loaders. It emits a single
     * State for the date range in dateFrom and dateTo, passed to the api unchanged.
     */
    fun getSchedule(clearCache: Boolean = true, classId: Int, groupId: Int, dateFrom: String, dateTo: String): Flow<State<List<ScheduleModel>>> {
        return flow {
            if (!SystemUtils.isOnline(App.getContext())) {
                emit(State.error("Отсутствует подключение к интернету"))
                return@flow
            }
            // Retry on network errors with exponential backoff
            val responseModel = run {
                var currentDelay = 100L
                repeat(RETRY_TIME - 1) {
                    val attempt = api.getSchedules(getHeaders(clearCache, weekCacheTime), classId, groupId, dateFrom, dateTo)
                    if (attempt !is NetworkResponse.NetworkError) return@run attempt
                    delay(currentDelay)
                    currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
                }
                api.getSchedules(getHeaders(clearCache, weekCacheTime), classId, groupId, dateFrom, dateTo)
            }
            if (responseModel is NetworkResponse.Success) {
                responseModel.body.data.let {
                    emit(State.success(it))
                }

            } else {
                emit(State.error(responseModel.getError()))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Like getSchedule, but the request is scoped by discipline instead of group.
     */
    fun getMarks(clearCache: Boolean = true, classId: Int, disciplineId: Int, dateFrom: String, dateTo: String): Flow<State<List<MarkModel>>> {
        return flow {
            if (!SystemUtils.isOnline(App.getContext())) {
                emit(State.error("Отсутствует подключение к интернету"))
                return@flow
            }
            // Retry on network errors with exponential backoff
            val responseModel = run {
                var currentDelay = 100L
                repeat(RETRY_TIME - 1) {
                    val attempt = api.getMarks(getHeaders(clearCache, weekCacheTime), classId, disciplineId, dateFrom, dateTo)
                    if (attempt !is NetworkResponse.NetworkError) return@run attempt
                    delay(currentDelay)
                    currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
                }
                api.getMarks(getHeaders(clearCache, weekCacheTime), classId, disciplineId, dateFrom, dateTo)
            }
            if (responseModel is NetworkResponse.Success) {
                responseModel.body.data.let {
                    emit(State.success(it))
                }

            } else {
                emit(State.error(responseModel.getError()))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Returns the final marks keyed by schoolchild_id; if a student appears twice, the later
     * record replaces the earlier.
     */
    suspend fun getFinalMarks(clearCache: Boolean = true, classId: Int, disciplineId: Int, quarterIndex: Int): State<HashMap<Int, FinalMarkModel>> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // Retry on network errors with exponential backoff
        val responseModel = run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.getFinalMarks(getHeaders(clearCache, weekCacheTime), classId, disciplineId, quarterIndex)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.getFinalMarks(getHeaders(clearCache, weekCacheTime), classId, disciplineId, quarterIndex)
        }
        return if (responseModel is NetworkResponse.Success) {
            State.success(HashMap(responseModel.body.data.map {
                it.schoolchild_id to it
            }.toMap()))
        } else {
            State.error(responseModel.getError())
        }
    }

    /**
     * Fetches the school's work types once per call, with the shared retry and weekCacheTime.
     */
    suspend fun getWorkTypes(clearCache: Boolean = true, schoolId: Int): State<List<WorkType>> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // Retry on network errors with exponential backoff
        val responseModel = run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.getWorkTypes(getHeaders(clearCache, weekCacheTime), schoolId)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.getWorkTypes(getHeaders(clearCache, weekCacheTime), schoolId)
        }
        return if (responseModel is NetworkResponse.Success) {
            State.success(responseModel.body.data)
        } else {
            State.error(responseModel.getError())
        }
    }

    /**
     * This is the only call in this class that uses hourCacheTime.
     */
    suspend fun getAverageMark(clearCache: Boolean = true, quarterIndex: Int, group_id: Int, student_id: Int): State<AverageMark> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // Retry on network errors with exponential backoff
        val responseObject = run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.getAverageMark(getHeaders(clearCache, hourCacheTime), quarterIndex, group_id, student_id)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.getAverageMark(getHeaders(clearCache, hourCacheTime), quarterIndex, group_id, student_id)
        }
        return if (responseObject.isSuccess) {
            // Requires non-null data in a successful body, otherwise !! throws.
            State.Success(data = (responseObject as NetworkResponse.Success).body.data!!)
        } else {
            State.error(responseObject.getError())
        }
    }

    /**
     * Every old mark is removed first, then each new mark is added. The first failing removal
     * returns its error, and removals already done are not undone. Additions are sent in order; if
     * one fails, the error is returned and the marks already added are not reported.
     */
    suspend fun addMarks(marks: List<MarkModel>, oldMarks: List<MarkModel>?): State<List<MarkModel>> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        (oldMarks ?: emptyList()).forEach { oldMark ->
            // Retry on network errors with exponential backoff
            run {
                var currentDelay = 100L
                repeat(RETRY_TIME - 1) {
                    // Each old mark must have a non-null id. All writes here pass true and 0 to
                    // getHeaders.
                    val attempt = api.removeMark(getHeaders(true, 0), oldMark.id!!)
                    if (attempt !is NetworkResponse.NetworkError) return@run attempt
                    delay(currentDelay)
                    currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
                }
                api.removeMark(getHeaders(true, 0), oldMark.id!!)
            }.let {
                if (!it.isSuccess) return State.error(it.getError())
            }
        }

        val resultList = ArrayList<MarkModel>()
        for (mark in marks) {
            // Sent once, without retries: a request that timed out may already have been stored.
            api.addMark(getHeaders(true, 0), mark).let {
                if (it.isSuccess) {
                    // Each added mark's returned data must be non-null; the list keeps the order
                    // of the marks passed in.
                    resultList.add((it as NetworkResponse.Success).body.data!!)
                } else {
                    return State.error(it.getError())
                }
            }
        }
        return State.success(resultList)
    }

    /**
     * Covers add, replace and remove with one call. When oldMark is not null it is removed first
     * (sent once), and a failure stops everything. A null finalMarkItem then means removal only
     * and returns success(null). If both are null, no request is made.
     */
    suspend fun addOrRemoveFinalMark(finalMarkItem: NewFinalMarkModelBody?, oldMark: FinalMarkModel?): State<FinalMarkModel?> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        if (oldMark != null) {
            api.removeFinalMark(getHeaders(true, 0), oldMark.id!!).let {
                if (!it.isSuccess) {
                    return State.error(it.getError())
                }
            }
        }
        // Reached only after any removal has succeeded.
        if (finalMarkItem == null) return State.success(null)
        // Sent once, without retries: a request that timed out may already have been stored.
        val result = api.addFinalMark(getHeaders(true, 0), finalMarkItem)
        return if (result.isSuccess) {
            // A successful response must carry data, or !! throws.
            State.success((result as NetworkResponse.Success).body.data!!)
        } else {
            State.error(result.getError())
        }
    }

    /**
     * Sends the whole model to the schedule endpoint under its id and returns the server's copy,
     * which must be non-null.
     */
    suspend fun updateSchedule(scheduleModel: ScheduleModel): State<ScheduleModel> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // Retry on network errors with exponential backoff
        return run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.updateSchedule(getHeaders(true, 0), scheduleModel.id, scheduleModel)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.updateSchedule(getHeaders(true, 0), scheduleModel.id, scheduleModel)
        }.let {
            if (it is NetworkResponse.Success) {
                State.success(it.body.data!!)
            } else {
                State.error(it.getError())
            }
        }
    }

    /**
     * Uses the same endpoint as updateSchedule but sends only subject and homework. Both keys are
     * always put, even when their values are null.
     */
    suspend fun updateHomeWork(scheduleModel: ScheduleModel): State<ScheduleModel> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        val params = HashMap<String, Any?>().apply {
            put("subject", scheduleModel.subject)
            put("homework", scheduleModel.homework)
        }
        // Retry on network errors with exponential backoff
        return run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.updateSchedule(getHeaders(true, 0), scheduleModel.id, params)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.updateSchedule(getHeaders(true, 0), scheduleModel.id, params)
        }.let {
            if (it is NetworkResponse.Success) {
                State.success(it.body.data!!)
            } else {
                State.error(it.getError())
            }
        }
    }

    /**
     * Returns the server data as it is, including null, which is why the result type is nullable.
     */
    suspend fun getHomeworkFiles(scheduleIds: List<Int>): State<List<HomeworkModel>?> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // Retry on network errors with exponential backoff
        return run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.getHomeworkFiles(getHeaders(true, 0), scheduleIds)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.getHomeworkFiles(getHeaders(true, 0), scheduleIds)
        }.let {
            if (it is NetworkResponse.Success) {
                State.success(it.body.data)
            } else {
                State.error(it.getError())
            }
        }
    }

    /**
     * When no homework model is passed, one is created for scheduleId first. That call is sent
     * once, and its error is returned before any upload. The file is then uploaded once under the
     * form field name file, with its own file name.
     */
    suspend fun addFile(scheduleId: Int, homeworkModel: HomeworkModel?, path: String): State<HomeworkModel> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        var concreteModel = homeworkModel
        if (concreteModel == null) {
            val createResponse = api.createHomeworkModel(getHeaders(true, 0), scheduleId)
            if (createResponse !is NetworkResponse.Success) return State.Error(createResponse.getError())
            concreteModel = createResponse.body.data
        }
        Logger.writeLog("Загружаем файл, путь к файлу $path")
        // File does not check that the path exists; the upload reads the file when the request
        // body is written.
        val file = File(path)

        // Asserts the model is present, which smart-casts concreteModel for the upload below; a
        // created model with null data throws here.
        concreteModel!!

        val body: RequestBody = file.asRequestBody("File/*".toMediaTypeOrNull())
        val multiPart: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, body)
        return api.attachFileToHomework(getHeaders(true, 0), concreteModel.id, multiPart).let {
            if (it is NetworkResponse.Success) State.success(it.body.data!!) else State.error(it.getError())
        }
    }

    /**
     * Any successful response becomes true, whatever its body holds; every other response becomes
     * its error.
     */
    suspend fun removeFile(attachFileId: Int): State<Boolean> {
        if (!SystemUtils.isOnline(App.getContext())) {
            return State.error("Отсутствует подключение к интернету")
        }
        // Retry on network errors with exponential backoff
        return run {
            var currentDelay = 100L
            repeat(RETRY_TIME - 1) {
                val attempt = api.removeAttachFile(getHeaders(true, 0), attachFileId)
                if (attempt !is NetworkResponse.NetworkError) return@run attempt
                delay(currentDelay)
                currentDelay = (currentDelay * 2.0).toLong().coerceAtMost(1000L)
            }
            api.removeAttachFile(getHeaders(true, 0), attachFileId)
        }.let {
            if (it is NetworkResponse.Success) State.Success(true) else State.Error(it.getError())
        }
    }
}
