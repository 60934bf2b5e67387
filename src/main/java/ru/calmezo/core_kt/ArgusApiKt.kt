/*
 * Declares the Retrofit endpoints of the journal backend as suspend functions whose results come
 * back wrapped in NetworkResponse, so a failed call yields ServerError or NetworkError instead of
 * throwing. Every method takes a HeaderMap, filled by repository code such as
 * BaseRepositoryKt.getHeaders, which Retrofit merges with any fixed @Headers on the method. Single
 * objects arrive inside RestResponse, lists inside RestListResponse, and MyCustomServerError is
 * the error body type. The isSuccess and getError extensions below turn a finished response into a
 * yes or no answer and a text for the user, logging the details of failures.
 */
package ru.calmezo.core_kt

import com.haroldadmin.cnradapter.NetworkResponse

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import ru.calmezo.sections.extra_menu.models.AccountModel
import ru.calmezo.sections.home_works.models.HomeworkModel
import ru.calmezo.sections.journal_marks.models.AverageMark
import ru.calmezo.sections.journal_marks.models.Discipline
import ru.calmezo.sections.journal_marks.models.EmployeeModel
import ru.calmezo.sections.journal_marks.models.FinalMarkModel
import ru.calmezo.sections.journal_marks.models.JournalKlass
import ru.calmezo.sections.journal_marks.models.JournalStudent
import ru.calmezo.sections.journal_marks.models.MarkModel
import ru.calmezo.sections.journal_marks.models.NewFinalMarkModelBody
import ru.calmezo.sections.journal_marks.models.RightsModel
import ru.calmezo.sections.journal_marks.models.ScheduleModel
import ru.calmezo.sections.journal_marks.models.SchoolYear
import ru.calmezo.sections.journal_marks.models.SubDiscipline
import ru.calmezo.sections.journal_marks.models.WorkType

import ru.calmezo.utils.Logger
import ru.calmezo.utils.SystemUtils

interface ArgusApiKt {
    @Headers(
        "Content-type: application/json",
        "Accept-Charset: utf-8"
    )
    /**
     * A path that begins with a slash replaces any path in the base URL and keeps only its host,
     * so this posts to host/rest/data/marks; the JSON header pair above is sent in addition to the
     * caller's HeaderMap.
     */
    @POST("/rest/data/marks")
    suspend fun addMark(
        @HeaderMap headers: HashMap<String, String>,
        @Body markModel: MarkModel
    ): NetworkResponse<RestResponse<MarkModel>, MyCustomServerError>

    @Headers(
        "Content-type: application/json",
        "Accept-Charset: utf-8"
    )
    @POST("/rest/data/final_marks")
    suspend fun addFinalMark(
        @HeaderMap headers: HashMap<String, String>,
        @Body markModel: NewFinalMarkModelBody
    ): NetworkResponse<RestResponse<FinalMarkModel>, MyCustomServerError>

    @Multipart
    @POST("/rest/data/homework/assignments/{assigment_id}/attach")
    suspend fun attachFileToHomework(
        @HeaderMap headers: HashMap<String, String>,
        @Path("assigment_id") assigment_id: Int,
        @Part photo: MultipartBody.Part
    ): NetworkResponse<RestResponse<HomeworkModel>, MyCustomServerError>

    /**
     * Creates an assignment with no request body: the schedule id travels as a plain schedule_id
     * query, without the [] suffix that the list queries use.
     */
    @POST("/rest/data/homework/assignments")
    suspend fun createHomeworkModel(
        @HeaderMap headers: HashMap<String, String>,
        @Query("schedule_id") scheduleId: Int
    ): NetworkResponse<RestResponse<HomeworkModel>, MyCustomServerError>

    /**
     * Unlike the other endpoints this path has no leading slash, so it resolves against the base
     * URL's own path, and the account arrives as a bare AccountModel rather than inside a
     * RestResponse.
     */
    @GET("account") suspend fun getAccountInfo(
        @HeaderMap headers: HashMap<String, String>
    ): NetworkResponse<AccountModel, MyCustomServerError>

    @GET("/rest/data/average_mark/")
    @Headers(
        "Content-type: application/json",
        "Accept-Charset: utf-8"
    )
    suspend fun getAverageMark(
        @HeaderMap headers: HashMap<String, String>,
        @Query("quarter") quarter: Int,
        @Query("group_id") group_id: Int,
        @Query("student_id") student_id: Int
    ): NetworkResponse<RestResponse<AverageMark>, MyCustomServerError>

    /**
     * Each Int query sends exactly one value, and the [] suffix is part of the parameter name the
     * server expects.
     */
    @GET("/rest/data/klasses")
    suspend fun getClassesList(
        @HeaderMap headers: HashMap<String, String>,
        @Query("school_id[]") schoolId: Int,
        @Query("schoolyear_id[]") schoolYearId: Int
    ): NetworkResponse<RestListResponse<JournalKlass>, MyCustomServerError>

    /**
     * A List query repeats the key once per element, so ids 3 and 7 become two discipline_id[]
     * parameters; an empty list adds no parameter at all.
     */
    @GET("/rest/data/disciplines")
    suspend fun getDisciplines(
        @HeaderMap headers: HashMap<String, String>,
        @Query("discipline_id[]") disciplinesId: List<Int>
    ): NetworkResponse<RestListResponse<Discipline>, MyCustomServerError>

    @GET("/rest/data/employees") suspend fun getEmployeesList(
        @HeaderMap headers: HashMap<String, String>,
        @Query("account_id[]") account_id: Int,
    ): NetworkResponse<RestListResponse<EmployeeModel>, MyCustomServerError>

    @GET("/rest/data/final_marks")
    suspend fun getFinalMarks(
        @HeaderMap headers: HashMap<String, String>,
        @Query("school_class_id[]") classId: Int,
        @Query("discipline_id[]") disciplineId: Int,
        @Query("quarter[]") quarterIndex: Int
    ): NetworkResponse<RestListResponse<FinalMarkModel>, MyCustomServerError>

    @GET("/rest/data/homework/assignments")
    suspend fun getHomeworkFiles(
        @HeaderMap headers: HashMap<String, String>,
        @Query("schedule_id[]") scheduleIds: List<Int>
    ): NetworkResponse<RestListResponse<HomeworkModel>, MyCustomServerError>

    @GET("/rest/data/marks")
    suspend fun getMarks(
        @HeaderMap headers: HashMap<String, String>,
        @Query("school_class_id[]") classId: Int,
        @Query("discipline_id[]") disciplineId: Int,
        @Query("date_from[]") dateFrom: String,
        @Query("date_to[]") dateTo: String
    ): NetworkResponse<RestListResponse<MarkModel>, MyCustomServerError>

    /**
     * The argument named employeeId fills the {role_id} path segment.
     */
    @GET("/rest/data/roles/{role_id}/rights") suspend fun getRights(
        @HeaderMap headers: HashMap<String, String>,
        @Path("role_id") employeeId: Int
    ): NetworkResponse<RestResponse<RightsModel>, MyCustomServerError>

    @GET("/rest/data/schedules")
    suspend fun getSchedules(
        @HeaderMap headers: HashMap<String, String>,
        @Query("school_class_id[]") classId: Int,
        @Query("group_id[]") groupId: Int,
        @Query("date_from[]") dateFrom: String,
        @Query("date_to[]") dateTo: String
    ): NetworkResponse<RestListResponse<ScheduleModel>, MyCustomServerError>

    @GET("/rest/data/schoolyears") suspend fun getSchoolYears(
        @HeaderMap headers: HashMap<String, String>,
        @Query("school_id[]") schoolId: Int
    ): NetworkResponse<RestListResponse<SchoolYear>, MyCustomServerError>

    /**
     * The fixed deleted=false query written in the path is kept, and the four annotated queries
     * are appended after it.
     */
    @GET("/rest/data/students/?deleted=false")
    suspend fun getStudentsList(
        @HeaderMap headers: HashMap<String, String>,
        @Query("school_id[]") schoolId: Int,
        @Query("school_class_id[]") classId: Int,
        @Query("schoolyear_id[]") schoolYearId: Int,
        @Query("group_id[]") groupId: Int
    ): NetworkResponse<RestListResponse<JournalStudent>, MyCustomServerError>

    @GET("/rest/data/groups")
    suspend fun getSubDiscipline(
        @HeaderMap headers: HashMap<String, String>,
        @Query("school_class_id[]") school_class_id: Int
    ): NetworkResponse<RestListResponse<SubDiscipline>, MyCustomServerError>

    @GET("/rest/data/worktypes")
    suspend fun getWorkTypes(
        @HeaderMap headers: HashMap<String, String>,
        @Query("school_id") schoolId: Int
    ): NetworkResponse<RestListResponse<WorkType>, MyCustomServerError>

    /**
     * Typed Unit, so callers only look at whether the delete succeeded.
     */
    @DELETE("/rest/data/attached/files/{attach_file_id}")
    suspend fun removeAttachFile(
        @HeaderMap headers: HashMap<String, String>,
        @Path("attach_file_id") attach_file_id: Int
    ): NetworkResponse<Unit, MyCustomServerError>

    @DELETE("/rest/data/final_marks/{id}")
    @Headers(
        "Content-type: application/json",
        "Accept-Charset: utf-8"
    )
    suspend fun removeFinalMark(
        @HeaderMap headers: HashMap<String, String>,
        @Path("id") id: Int
    ): NetworkResponse<Unit, MyCustomServerError>

    @DELETE("/rest/data/marks/{id}")
    @Headers(
        "Content-type: application/json",
        "Accept-Charset: utf-8"
    )
    suspend fun removeMark(
        @HeaderMap headers: HashMap<String, String>,
        @Path("id") id: Int
    ): NetworkResponse<Unit, MyCustomServerError>

    /**
     * Two overloads share this PUT endpoint: this one sends only the fields put in the map, the
     * next one sends a whole ScheduleModel.
     */
    @Headers(
        "Content-type: application/json",
        "Accept-Charset: utf-8"
    )
    @PUT("/rest/data/schedules/{id}")
    suspend fun updateSchedule(
        @HeaderMap headers: HashMap<String, String>,
        @Path("id") id: Int,
        @Body scheduleModel: HashMap<String, Any?>
    ): NetworkResponse<RestResponse<ScheduleModel>, MyCustomServerError>

    @Headers(
        "Content-type: application/json",
        "Accept-Charset: utf-8"
    )
    @PUT("/rest/data/schedules/{id}")
    suspend fun updateSchedule(
        @HeaderMap headers: HashMap<String, String>,
        @Path("id") id: Int,
        @Body scheduleModel: ScheduleModel
    ): NetworkResponse<RestResponse<ScheduleModel>, MyCustomServerError>
}

/**
 * True only for NetworkResponse.Success; every kind of failure gives false.
 */
val NetworkResponse<Any, MyCustomServerError>.isSuccess: Boolean get() {
    return this is NetworkResponse.Success
}

// Logs the failure and returns a user-facing error text
fun NetworkResponse<Any, MyCustomServerError>.getError(): String {
    // A success returns the literal "success", so callers must check isSuccess first rather than
    // treat any returned text as an error.
    if (isSuccess) {
        return "success"
    }
    return when (this) {
        is NetworkResponse.ServerError -> {
            // ServerError's body is nullable, so it is logged only when present.
            if (body != null) {
                Logger.writeLog(body.toString())
            }
            // The user text comes from the HTTP status alone, e.g. 404 is passed as 404L to
            // SystemUtils.getStringError; the body's message is logged but never shown.
            SystemUtils.getStringError(code.toLong())
        }
        is NetworkResponse.NetworkError -> {
            // A NetworkError logs its message, its stack trace and that of its cause, then returns
            // the fixed internet connection error text.
            Logger.writeLog(error.localizedMessage)
            Logger.writeLog("exception " + SystemUtils.getStackTrace(error as Exception))
            Logger.writeLog("exception " + SystemUtils.getStackTrace(error.cause))
            "Ошибка подключения к интернету"
        }
        else -> "Непредвиденная ошибка"
    }
}
