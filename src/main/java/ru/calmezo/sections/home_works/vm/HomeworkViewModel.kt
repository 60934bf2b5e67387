/*
 * Drives a homework screen by loading, in a chain, the employee's rights, then school years,
 * classes, disciplines, schedules and homework files, with each step starting the next only on
 * success. All steps share the mutable `data` holder: each step fills it and later steps read the
 * current class, discipline and part of the year from it. Results reach the UI through LiveData.
 * `schoolYearsLiveData` also acts as the loading signal, `classesLiveData` carries most errors,
 * and `adapterUpdater` carries per-row refreshes as a position plus a text. Attaching a file runs
 * copyFile, then checkFileSize, then attachFileToHomework, which uploads the file and then deletes
 * the cached copy.
 */
package ru.calmezo.sections.home_works.vm

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.io.extension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.apache.commons.io.IOUtils
import ru.calmezo.core_kt.State
import ru.calmezo.core_kt.toDate
import ru.calmezo.core_kt.toFormat
import ru.calmezo.sections.create_ticket.models.Klass
import ru.calmezo.sections.home_works.models.HomeworkData
import ru.calmezo.sections.home_works.models.HomeworkFile
import ru.calmezo.sections.home_works.models.HomeworkRepository
import ru.calmezo.sections.home_works.models.HomeworkVm
import ru.calmezo.sections.journal_marks.models.Discipline
import ru.calmezo.sections.journal_marks.models.EmployeeModel
import ru.calmezo.sections.journal_marks.models.JournalKlass
import ru.calmezo.sections.journal_marks.models.RightsModel
import ru.calmezo.sections.journal_marks.models.RightsRepository
import ru.calmezo.sections.journal_marks.models.SchoolRepository
import ru.calmezo.sections.journal_marks.models.SchoolYear
import ru.calmezo.utils.App
import ru.calmezo.utils.FileUtils
import ru.calmezo.utils.Logger
import ru.calmezo.utils.Prefs
import ru.calmezo.utils.SystemUtils

/**
 * Needs both repositories; `allKlasses` is handed unchanged to the class request so the repository
 * can match its result against it.
 */
class HomeworkViewModel(
    val repository: HomeworkRepository,
    val schoolRepository: SchoolRepository,
    val allKlasses: List<Klass>
) :
    ViewModel() {
    val disciplinesLiveData = MutableLiveData<State<Discipline>>()
    val classesLiveData = MutableLiveData<State<JournalKlass>>()
    val schoolYearsLiveData = MutableLiveData<State<SchoolYear>>()
    val homeworkLiveData = MutableLiveData<State<List<HomeworkVm>>>()
    /**
     * Each success carries a Message whose first value is the adapter row to refresh and whose
     * second is a text for the user (it can be empty). Errors and network errors arrive here as
     * well.
     */
    val adapterUpdater: MutableLiveData<State<Message>> = MutableLiveData()
    /**
     * Shared by every step of the loading chain, so a step must not run before the steps that fill
     * the fields it reads.
     */
    var data = HomeworkData()

    fun clear() {
        // Cancels running loads and uploads but keeps viewModelScope alive, so later calls can
        // still launch coroutines.
        viewModelScope.coroutineContext.cancelChildren()
    }

    /**
     * Entry point of the loading chain. When offline it only reports the network error and loads
     * nothing.
     */
    fun getData() {
        if (!SystemUtils.isOnline(App.getContext())) {
            // Uses `value` rather than postValue, so this must be called on the main thread.
            adapterUpdater.value = State.NetworkError("Проверьте ваше интернет соединение")
            return
        }
        schoolYearsLiveData.value = State.Loading()
        getEmployeeRights()
    }

    fun getEmployeeRights() {
        val repository = RightsRepository()
        viewModelScope.launch(Dispatchers.IO) {
            // On success the rights are cached in RightsModel, where getDisciplines later reads
            // them with `!!`. The employee comes from EmployeeModel's cache and throws if that
            // cache is still null. States other than Success and Error are ignored.
            when (val state = repository.getRights(true)) {
                is State.Success -> {
                    RightsModel.cacheRightsModel = state.data
                    data.employee = EmployeeModel.cachedModel!!
                    getSchoolYears()
                }
                is State.Error -> classesLiveData.postValue(State.error(state.message))
                else -> {}
            }
        }
    }

    private fun getSchoolYears() {
        // Runs on viewModelScope's default dispatcher and collects a flow, so every Success
        // emitted by the flow starts the class request again.
        viewModelScope.launch {
            schoolRepository.getSchoolYear(false, data.employee.school_id).collect { state ->
                when (state) {
                    is State.Success -> {
                        // With no school years there are no classes to load.
                        if (state.data.isEmpty()) return@collect classesLiveData.postValue(State.error("За выбранный период классы отсутствуют"))
                        // The whole list is stored so that getClassesList can later mark which
                        // year is selected.
                        data.schoolYears = state.data
                        // This defaults to the last year in the returned list.
                        data.schoolYears.last().selected = true
                        getClassesList(data.schoolYears.last().id)
                    }
                    is State.Error -> classesLiveData.postValue(State.error(state.message))
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * Also called directly with another year's id. Each Success on the way to getDisciplines stops
     * the chain when a check fails, posting an error to classesLiveData.
     */
    fun getClassesList(schoolYearId: Int) {
        if (!SystemUtils.isOnline(App.getContext())) {
            adapterUpdater.value = State.NetworkError("Проверьте ваше интернет соединение")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.getClasses(
                false,
                data.employee.school_id,
                schoolYearId,
                allKlasses
            )

            when (state) {
                is State.Success -> {
                    if (state.data.size == 0) {
                        classesLiveData.postValue(
                            State.error(
                                "За выбранный период классы отсутствуют",
                            )
                        )
                        return@launch
                    }
                    // Copied into an ArrayList so that selection flags can be set on the stored
                    // list.
                    data.classes = ArrayList(state.data)
                    // Выбираем класс с сохранённым CURRENT_CLASS_ID, если его нет — первый
                    data.classes[data.classes.indexOfFirst {
                        // indexOfFirst returns -1 when no id matches, and coerceAtLeast(0) turns
                        // that into index 0. For example, a saved id of 17 that is not in the list
                        // gives -1, then 0, so the first class is marked.
                        it.id == Prefs.getInt("CURRENT_CLASS_ID", -1)
                    }.coerceAtLeast(0)].selected = true
                    // Leaves exactly the requested year marked and clears the flag on every other
                    // year.
                    data.schoolYears.forEach {
                        it.selected = it.id == schoolYearId
                    }
                    // Without a periodisation the class has no parts of the year, so neither
                    // disciplines nor schedules are requested.
                    if (data.currentKlass!!.periodisation == null) {
                        classesLiveData.postValue(
                            State.error(
                                "Периодичность класса не настроена",
                            )
                        )
                        return@launch
                    }

                    // This must run before getDisciplines and getSchedules, because getSchedules
                    // reads currentPartYear with `!!`.
                    data.selectFirstOrCurrentPartOfYear()
                    classesLiveData.postValue(
                        State.Success(
                            data.currentKlass!!
                        )
                    )

                    // Only a Success reaches this point; other states from getClasses are ignored.
                    getDisciplines()
                }
                else -> {}
            }
        }
    }

    /**
     * `position` must be a valid index into `data.scheduleItems`, because the item is changed
     * locally before the update is sent.
     */
    fun editSchedule(homeworkVm: HomeworkVm, position: Int) {
        data.scheduleItems[position].homework = homeworkVm.content
        data.scheduleItems[position].subject = homeworkVm.theme
        SupervisorJob()
        schoolYearsLiveData.postValue(State.loading())
        viewModelScope.launch(Dispatchers.IO) {
            // The edited item is sent as a whole. Only a Success refreshes the row, with an empty
            // message.
            data.scheduleItems[position].let { item ->
                val state = schoolRepository.updateHomeWork(item)
                if (state is State.Success) {
                    val list = data.getHomeworkItems()
                    list.let { homeworkList ->
                        adapterUpdater.postValue(
                            State.success(
                                Message(
                                    position,
                                    ""
                                ),
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Requires getEmployeeRights and getClassesList to have run first, because the cached rights
     * and the current class are read with `!!`.
     */
    fun getDisciplines() {
        if (!SystemUtils.isOnline(App.getContext())) {
            adapterUpdater.postValue(State.NetworkError("Проверьте ваше интернет соединение"))
            return
        }

        schoolYearsLiveData.postValue(State.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.getDisciplines(
                true,
                data.employee.id,
                RightsModel.cacheRightsModel!!,
                data.currentKlass!!.getRole(),
                data.currentKlass!!.id
            )

            if (state is State.Success) {
                if (state.data.isNotEmpty()) {
                    data.disciplines = ArrayList(state.data)
                    // The first discipline becomes the selected one, and its schedule is loaded
                    // next.
                    data.disciplines.first().selected = true
                    disciplinesLiveData.postValue(State.success(data.disciplines.first()))
                    getSchedules()
                }
            }
            // An empty list is reported as the error text "404". A non-success state posts
            // nothing.
            if (state is State.Success && state.data.isEmpty()) disciplinesLiveData.postValue(
                State.Error(
                    "404"
                )
            )
        }
    }

    /**
     * Clears the flag on every part of the current year for the class's periodisation, marks the
     * part at `position`, republishes the year and reloads the schedule. It must be called on the
     * main thread.
     */
    fun onPeriodClick(position: Int) {
        data.currentKlass!!.periodisation!!.let {
            val schoolYear = data.currentSchoolYear!!
            for (part2 in schoolYear.getPartsOfYear(it))
                part2.selected = false

            data.currentSchoolYear!!.getPartsOfYear(it)[position].selected = true
            schoolYearsLiveData.value = State.Success(data.currentSchoolYear!!)
            getSchedules()
        }
    }

    /**
     * Moves the current part one month back, republishes the year so the UI redraws, and reloads
     * the schedule for the new range.
     */
    fun previousPartClick() {
        data.currentPartYear!!.previousMonth()
        schoolYearsLiveData.value = State.Success(data.currentSchoolYear!!)
        getSchedules()
    }

    /**
     * Same flow as previousPartClick, but one month forward.
     */
    fun nextPartClick() {
        data.currentPartYear!!.nextMonth()
        schoolYearsLiveData.value = State.Success(data.currentSchoolYear!!)
        getSchedules()
    }

    /**
     * Requests the schedule for the current class and discipline group between the current part's
     * begin and end dates, both formatted as yyyy-MM-dd.
     */
    fun getSchedules() {
        if (!SystemUtils.isOnline(App.getContext())) {
            adapterUpdater.postValue(State.NetworkError("Проверьте ваше интернет соединение"))
            return
        }
        schoolYearsLiveData.postValue(State.loading())
        viewModelScope.launch {
            schoolRepository.getSchedule(
                true,
                data.currentKlass!!.id,
                data.currentDiscipline!!.group_id!!,
                data.currentPartYear!!.getBeginMonth().toFormat("yyyy-MM-dd"),
                data.currentPartYear!!.getEndMonth().toFormat("yyyy-MM-dd")
            ).collect { state ->
                when (state) {
                    is State.Success -> {
                        // Sorted by parsed date and then by lesson number `n`. For example, two
                        // items on the same date with n 2 and n 1 end up in the order 1, 2.
                        data.scheduleItems =
                            ArrayList(state.data.sortedWith(
                                compareBy({ it.date.toDate("yyyy-MM-dd") }, { it.n })))
                        getHomeworkFiles()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * With no schedule ids it makes no request and builds the rows from the file models already in
     * `data`.
     */
    fun getHomeworkFiles() {
        if (data.scheduleIds.size == 0) {
            data.getHomeworkItems()
            homeworkLiveData.postValue(State.success(data.homeWorkViewModels))
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.getHomeworkFiles(data.scheduleIds)
            if (state is State.Success) {
                // A null body is treated as an empty list. A failed request posts nothing.
                data.fileModels = ArrayList(state.data.orEmpty())
                data.getHomeworkItems()
                homeworkLiveData.postValue(
                    State.success(data.homeWorkViewModels)
                )
            }
        }
    }

    /**
     * Reads the DISPLAY_NAME column of the first row. If the query returns no cursor, the result
     * is an empty string.
     */
    @SuppressLint("Range")
    fun ContentResolver.getFileName(fileUri: Uri): String {
        var name = ""
        val returnCursor = this.query(fileUri, null, null, null, null)
        if (returnCursor != null) {
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            name = returnCursor.getString(nameIndex)
            returnCursor.close()
        }
        return name
    }

    /**
     * Copies the picked content into the app's cache directory under its display name, then passes
     * the copy to the checks. If no descriptor can be opened, nothing happens.
     */
    fun copyFile(
        context: Context,
        file: Uri,
        model: HomeworkVm,
        position: Int
    ) {
        val pdfFileDescriptor: ParcelFileDescriptor? =
            context.contentResolver.openFileDescriptor(file, "r", null)
        if (pdfFileDescriptor != null) {
            val fileDescriptor =
                pdfFileDescriptor.fileDescriptor
            val input =
                FileInputStream(fileDescriptor)
            val name = context.cacheDir
            val contentResolver = context.contentResolver
            // Wrapping the display name in File and taking `.name` keeps only its last path
            // segment.
            val f =
                File(name, File(contentResolver.getFileName(file)).name)
            // Rejects names whose canonical parent is not the cache directory. For example, a
            // display name of ".." keeps ".." as its last segment, so the path resolves to the
            // cache directory's parent and is refused.
            if (f.canonicalFile.parentFile != name.canonicalFile) {
                Logger.writeLog("Недопустимое имя файла")
                classesLiveData.postValue(State.error("Не удалось загрузить файл"))
                pdfFileDescriptor.close()
                return
            }
            // `use` closes the output stream even if the copy throws.
            FileOutputStream(f).use { output ->
                IOUtils.copy(input, output)
            }
            input.close()
            pdfFileDescriptor.close()
            checkFileSize(f, model, position)
        }
    }

    /**
     * Checks run in this order: the file exists, its extension is allowed, and its size is within
     * the limit. A rejected copy is deleted from the cache.
     */
    fun checkFileSize(f: File, model: HomeworkVm, position: Int) {
        Logger.writeLog("Выбрали файл uri = ${f.path}")
        if (!f.exists()) {
            Logger.writeLog("Файл отсутствует")
            classesLiveData.postValue(State.error("Не удалось загрузить файл"))
            return
        }
        val format = setOf("jpg", "jpeg", "png", "pdf", "txt", "xls", "doc", "docx", "xlsx")
        // The comparison is case-sensitive, so a file named "scan.PDF" is refused.
        if (!format.contains(f.extension)) {
            Logger.writeLog("Нельзя прикрепить файл с расширением ." + f.extension)
            classesLiveData.postValue(State.error("Нельзя прикрепить файл с расширением ." + f.extension))
            removeCopyFile(f.path)
            return
        }
        // The value from SystemUtils.getFolderSize is compared with 5.0, which is the 5 MB limit
        // named in the message.
        if (SystemUtils.getFolderSize(f) > 5.0) {
            Logger.writeLog("Файл ${f.name} имеет слишком большой размер. Максимальный размер файла 5мб.")
            classesLiveData.postValue(State.error("Файл ${f.name} имеет слишком большой размер. Максимальный размер файла 5мб."))
            removeCopyFile(f.path)
            return
        }
        attachFileToHomework(f.path, model, position)

    }

    /**
     * All or nothing: `return` inside the inline forEach exits the whole function. For three files
     * where the second is too large, the error is posted and none of the three is attached.
     * Extensions are not checked here.
     */
    fun checkFileSizes(files: Array<String>, model: HomeworkVm, position: Int) {
        files.forEach { file ->
            val f = File(file)

            if (SystemUtils.getFolderSize(f) > 5.0) {
                classesLiveData.postValue(State.error("Файл ${f.name} имеет слишком большой размер. Максимальный размер файла 5мб."))
                return
            }
        }
        files.forEach { file ->
            attachFileToHomework(file, model, position)
        }
    }

    /**
     * Throws if `file` is null. On success, an existing file model is replaced in
     * `data.fileModels` when it is found there; without one, the new model is appended.
     */
    fun attachFileToHomework(file: String?, model: HomeworkVm, position: Int) {
        schoolYearsLiveData.value = State.Loading()
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.addFile(
                model.scheduleId,
                model.filesModel,
                file!!,
            )
            if (state is State.Success) {
                if (model.filesModel != null) {
                    val index = data.fileModels.indexOf(model.filesModel!!)
                    if (index >= 0)
                        data.fileModels[index] = state.data
                } else {
                    data.fileModels.add(state.data)
                }
                // `position` must match the row in homeWorkViewModels that the adapter shows.
                data.homeWorkViewModels[position].filesModel = state.data
                // After a successful upload the cached copy is deleted right away.
                removeCopyFile(file)
                adapterUpdater.postValue(
                    State.success(
                        Message(
                            position,
                            "Загрузка файла завершена"
                        )
                    )
                )
            } else if (state is State.Error) {
                // Both Error and NetworkError are reported to the adapter as a plain Error.
                // Loading and NetworkErrorCode are ignored.
                adapterUpdater.postValue(State.Error(state.message))
            } else if (state is State.NetworkError)
                adapterUpdater.postValue(State.Error(state.message))
            else if (state is State.Loading) {
            } else if (state is State.NetworkErrorCode) {
            }
        }
    }

    fun removeCopyFile(file: String) {
        FileUtils.removeCacheCopy(file)
    }

    /**
     * Deletes the file on the server by id. Only on success is the entry at `filePosition` removed
     * from that row's attached files, so both positions must match what the adapter shows. Any
     * other state posts a generic error.
     */
    fun removeFile(file: HomeworkFile, parentPosition: Int, filePosition: Int) {
        schoolYearsLiveData.value = State.Loading()
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.removeFile(file.id)
            if (state is State.Success) {
                data.homeWorkViewModels[parentPosition].filesModel!!.attached_files.removeAt(
                    filePosition
                )
                adapterUpdater.postValue(
                    State.success(
                        Message(
                            parentPosition,
                            "Файл удалён"
                        )
                    )
                )
            } else
                adapterUpdater.postValue(State.error("Ошибка при удалении файла"))

        }
    }
}
