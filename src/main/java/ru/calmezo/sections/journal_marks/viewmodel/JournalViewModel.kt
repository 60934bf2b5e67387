/*
 * Keeps all journal state in one JournalData and publishes each screen area's progress and result
 * as a State on its own LiveData. Network steps run in viewModelScope, mostly on Dispatchers.IO,
 * and use postValue. Entry points that set values directly must be called on the main thread.
 * Later steps read, with !!, the class, discipline and part of year chosen by earlier steps, so
 * they may only run after that selection. The grid is a flat list: cell i belongs to student i /
 * markCount and column i % markCount.
 */
package ru.calmezo.sections.journal_marks.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.calmezo.R
import ru.calmezo.core_kt.State
import ru.calmezo.core_kt.toDate
import ru.calmezo.core_kt.toFormat
import ru.calmezo.sections.create_ticket.models.Klass
import ru.calmezo.sections.journal_marks.models.CurrentMark
import ru.calmezo.sections.journal_marks.models.Discipline
import ru.calmezo.sections.journal_marks.models.JournalData
import ru.calmezo.sections.journal_marks.models.JournalKlass
import ru.calmezo.sections.journal_marks.models.JournalStudent
import ru.calmezo.sections.journal_marks.models.MarkItem
import ru.calmezo.sections.journal_marks.models.MarkModel
import ru.calmezo.sections.journal_marks.models.MarkVM
import ru.calmezo.sections.journal_marks.models.NewFinalMarkModelBody
import ru.calmezo.sections.journal_marks.models.RightsModel
import ru.calmezo.sections.journal_marks.models.RightsRepository
import ru.calmezo.sections.journal_marks.models.ScheduleModel
import ru.calmezo.sections.journal_marks.models.SchoolRepository
import ru.calmezo.sections.journal_marks.models.SchoolYear
import ru.calmezo.utils.App
import ru.calmezo.utils.Prefs
import ru.calmezo.utils.SystemUtils

/**
 * Loads the journal as a chain: rights, school years, classes, disciplines, students, schedules of
 * the current month, marks, work types and, in the last month of a part, final marks. Each step
 * starts the next one on success; the collectors beside this class carry the flow-based steps.
 */
class JournalViewModel(val schoolRepository: SchoolRepository, val allKlasses: List<Klass>) : ViewModel() {
    val data = JournalData()

    /**
     * Errors go to the stream of the area that shows them, not always the step's own. Schedule,
     * work type and final mark failures go to marksLiveData, and schoolYearsLiveData also serves
     * as the general loading signal.
     */
    val studentsLiveData = MutableLiveData<State<List<JournalStudent>>>()
    val schedulesLiveData = MutableLiveData<State<String>>()
    val marksLiveData = MutableLiveData<State<List<MarkVM>>>()
    val classesLiveData = MutableLiveData<State<JournalKlass>>()
    val schoolYearsLiveData = MutableLiveData<State<SchoolYear>>()
    val disciplinesLiveData = MutableLiveData<State<Discipline>>()
    val addMarksLiveData = MutableLiveData<State<Pair<Int, Boolean>>>()
    val addFinalMarksLiveData = MutableLiveData<State<Pair<Int, Boolean>>>()
    val getAverageMarkLiveData = MutableLiveData<State<Int>>()

    /**
     * Cells in one student's row.
     */
    val markCount: Int
        get() = data.getMarkCount()

    /**
     * Horizontal offset in px the grid scrolls to after a load: a few lessons before the first
     * lesson after today stay in view.
     */
    var startedMarkPosition = 0

    /**
     * Cancels running loads but not the scope itself, so later launches in viewModelScope still
     * work.
     */
    fun clear() {
        viewModelScope.coroutineContext.cancelChildren()
    }

    /**
     * The offline check runs first and reports on studentsLiveData. Otherwise the chain starts at
     * the rights step on IO.
     */
    fun getData(clearCache: Boolean, refreshSchoolYears: Boolean = true) {
        if (!SystemUtils.isOnline(App.getContext())) {
            studentsLiveData.value = State.NetworkError("Проверьте ваше интернет соединение")
            return
        }
        schoolYearsLiveData.value = State.Loading()
        viewModelScope.launch(Dispatchers.IO) {
            loadEmployeeRights(RightsRepository(), clearCache, refreshSchoolYears)
        }
    }

    /**
     * Each non-error state goes to a collector made for this call with both flags. An error is
     * posted to schoolYearsLiveData and collection goes on.
     */
    suspend fun getSchoolYears(clearCache: Boolean, refreshSchoolYears: Boolean) {
        val collector = SchoolYearsCollector(refreshSchoolYears, this, clearCache)
        schoolRepository.getSchoolYear(clearCache, data.employee.school_id).collect {
            if (it is State.Error) schoolYearsLiveData.postValue(State.error(it.message)) else collector.emit(it)
        }
    }

    /**
     * Any failure or an empty list ends the chain here with an error on classesLiveData; success
     * continues with getDisciplines.
     */
    fun getClassesList(clearCache: Boolean, schoolYearId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.getClasses(clearCache, data.employee.school_id, schoolYearId, allKlasses)
            if (state !is State.Success) {
                classesLiveData.postValue(State.error((state as? State.Error)?.message ?: "Непредвиденная ошибка"))
                return@launch
            }
            if (state.data.isEmpty()) {
                classesLiveData.postValue(State.error("За выбранный период классы отсутствуют"))
                return@launch
            }
            // indexOfFirst gives -1 when the saved id is not among the classes, and
            // coerceAtLeast(0) then picks index 0. For example, saved id 12 with classes 7 and 9
            // selects class 7.
            data.classes = state.data.toMutableList()
            // The class opened from the classes screen (or picked last), else the first one.
            data.classes[data.classes.indexOfFirst { it.id == Prefs.getInt("CURRENT_CLASS_ID", -1) }
                .coerceAtLeast(0)].selected = true
            data.schoolYears.forEach { it.selected = it.id == schoolYearId }
            // Without a periodisation the chain stops here, and disciplines are not loaded.
            if (data.currentKlass!!.periodisation == null) {
                classesLiveData.postValue(State.error("Периодичность класса не настроена"))
                return@launch
            }
            // A year loaded afresh has no part selected yet; a refresh keeps the part and month shown.
            if (data.getPartsOfYear().none { it.selected }) data.selectFirstOrCurrentPartOfYear()
            classesLiveData.postValue(State.success(data.currentKlass!!))
            getDisciplines(clearCache)
        }
    }

    /**
     * Needs a current class and RightsModel.cacheRightsModel already set; the !! on either throws
     * otherwise.
     */
    fun getDisciplines(clearCache: Boolean) {
        val klass = data.currentKlass!!
        // Uses postValue because getClassesList calls this from its IO coroutine.
        schoolYearsLiveData.postValue(State.loading())
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.getDisciplines(
                clearCache, data.employee.id, RightsModel.cacheRightsModel!!, klass.getRole(), klass.id
            )
            if (state !is State.Success) {
                disciplinesLiveData.postValue(State.error((state as? State.Error)?.message ?: "Непредвиденная ошибка"))
                return@launch
            }
            if (state.data.isEmpty()) {
                // An empty list is reported with the literal message "404" instead of a sentence.
                disciplinesLiveData.postValue(State.error("404"))
                return@launch
            }
            data.disciplines = state.data.toMutableList()
            // Uses the same saved-or-first selection as for classes, keyed by
            // CURRENT_DISCIPLINE_ID.
            data.disciplines[data.disciplines.indexOfFirst { it.id == Prefs.getInt("CURRENT_DISCIPLINE_ID", -1) }
                .coerceAtLeast(0)].selected = true
            val discipline = data.currentDiscipline!!
            disciplinesLiveData.postValue(State.success(discipline))
            // The selected discipline must have a group_id, because students are requested for
            // that group.
            getJournalStudentsList(clearCache, klass.id, discipline.group_id!!, klass.schoolyear_id)
        }
    }

    fun getJournalStudentsList(clearCache: Boolean, classId: Int, groupId: Int, schoolYearId: Int) {
        schoolYearsLiveData.postValue(State.loading())
        viewModelScope.launch {
            val collector = JournalStudentsCollector(this@JournalViewModel, clearCache)
            schoolRepository.getStudents(clearCache, data.employee.school_id, classId, groupId, schoolYearId).collect {
                // An error state is forwarded unchanged to studentsLiveData; other states go to
                // the collector.
                if (it is State.Error) studentsLiveData.postValue(it) else collector.emit(it)
            }
        }
    }

    /**
     * Lessons of the month shown. Schedules, marks and final marks are always read past the HTTP
     * cache, so what was just saved comes back.
     */
    fun getSchedules(clearCache: Boolean) {
        // The class, discipline and part must already be selected; otherwise their !! throw before
        // anything is posted.
        val klass = data.currentKlass!!
        val discipline = data.currentDiscipline!!
        val part = data.getCurrentPartYear()!!
        schoolYearsLiveData.postValue(State.loading())
        viewModelScope.launch {
            val collector = SchedulesCollector(this@JournalViewModel, clearCache)
            // The range is the current month of the selected part as yyyy-MM-dd. clearCache goes
            // only to the collector, not to the request.
            schoolRepository.getSchedule(
                classId = klass.id,
                groupId = discipline.group_id!!,
                dateFrom = part.getBeginMonth().toFormat("yyyy-MM-dd"),
                dateTo = part.getEndMonth().toFormat("yyyy-MM-dd")
            ).collect {
                if (it is State.Error) marksLiveData.postValue(State.error(it.message)) else collector.emit(it)
            }
        }
    }

    fun getMarks(clearCache: Boolean) {
        val klass = data.currentKlass!!
        val discipline = data.currentDiscipline!!
        val part = data.getCurrentPartYear()!!
        viewModelScope.launch {
            val collector = MarksCollector(this@JournalViewModel, clearCache)
            // Marks are requested by discipline id for the same month range, while schedules use
            // the discipline's group id.
            schoolRepository.getMarks(
                classId = klass.id,
                disciplineId = discipline.id,
                dateFrom = part.getBeginMonth().toFormat("yyyy-MM-dd"),
                dateTo = part.getEndMonth().toFormat("yyyy-MM-dd")
            ).collect {
                if (it is State.Error) marksLiveData.postValue(State.error(it.message)) else collector.emit(it)
            }
        }
    }

    /**
     * If either request fails, an error is posted and the method returns, leaving
     * startedMarkPosition and the grid as they were.
     */
    suspend fun getWorkTypes(clearCache: Boolean) {
        val workTypes = schoolRepository.getWorkTypes(clearCache, data.employee.school_id)
        if (workTypes !is State.Success) {
            marksLiveData.postValue(State.error((workTypes as? State.Error)?.message ?: "Непредвиденная ошибка"))
            return
        }
        data.workTypes = workTypes.data
        // Final marks are fetched only when data.currentPartIsLast() holds, for the current part
        // index, and their averages are set from them.
        if (data.currentPartIsLast()) {
            val finalMarks = schoolRepository.getFinalMarks(
                classId = data.currentKlass!!.id,
                disciplineId = data.currentDiscipline!!.id,
                quarterIndex = data.getCurrentPartIndex()
            )
            if (finalMarks !is State.Success) {
                marksLiveData.postValue(State.error((finalMarks as? State.Error)?.message ?: "Непредвиденная ошибка"))
                return
            }
            data.setFinalMarks(finalMarks.data)
            data.setFinalAverageMarks()
        }
        // Set before posting, so an observer of marksLiveData already reads the new offset.
        startedMarkPosition = calcStartedMarkPosition()
        marksLiveData.postValue(State.success(data.markItems))
    }

    /**
     * Walks the lessons in list order up to the first one dated after now. A lesson with a work
     * type counts as two cells, any other as one. Three cells are subtracted, and the result is
     * never below 0. For example, with a 100 px cell and a plain and a typed lesson before today,
     * that is 3 cells and (3 - 3) * 100 = 0. Two more plain lessons give 200 px.
     */
    private fun calcStartedMarkPosition(): Int {
        val cellWidth = App.getContext().resources.getDimension(R.dimen.journal_cell_width).toInt()
        val today = Date()
        var cells = 0
        for (item in data.scheduleItems) {
            // A lesson dated today parses to midnight, which is not after now, so it still counts.
            // Stopping at the first later lesson assumes the list is in date order.
            if (item.date.toDate("yyyy-MM-dd").after(today)) break
            cells += if (item.worktype_id == null) 1 else 2
        }
        return ((cells - 3) * cellWidth).coerceAtLeast(0)
    }

    /**
     * Selects only the part at position (an out-of-range position throws), republishes the current
     * year and reloads that month past the cache.
     */
    fun onPeriodClick(position: Int) {
        val parts = data.getPartsOfYear()
        parts.forEach { it.selected = false }
        parts[position].selected = true
        schoolYearsLiveData.value = State.success(data.getCurrentSchoolYear()!!)
        getSchedules(true)
    }

    /**
     * Shifts the month inside the selected part, then republishes the year and reloads that month.
     */
    fun previousPartClick() {
        data.getCurrentPartYear()!!.previousMonth()
        schoolYearsLiveData.value = State.success(data.getCurrentSchoolYear()!!)
        getSchedules(true)
    }

    /**
     * Does the same as previousPartClick, in the other direction.
     */
    fun nextPartClick() {
        data.getCurrentPartYear()!!.nextMonth()
        schoolYearsLiveData.value = State.success(data.getCurrentSchoolYear()!!)
        getSchedules(true)
    }

    /**
     * Highlights the row and the column of the cell at position and puts that cell into edit
     * mode; -1 clears everything. Cells whose look changes are flagged needUpdate for a rebind.
     */
    fun selectDirectCells(position: Int) {
        // With markCount 10 and position 23, row 2 is cells 20 to 29 and column 3 is cells 3, 13,
        // 23, 33 and so on. All of these are lit, only cell 23 enters edit mode, and student 2 is
        // lit. markCount must be above zero, because integer division by zero throws.
        val count = markCount
        data.markItems.forEachIndexed { i, item ->
            val selected = position >= 0 && (i / count == position / count || i % count == position % count)
            val enter = i == position
            // needUpdate is raised only for cells whose flags change and is never cleared here.
            if (item.selected != selected || item.enterMark != enter) item.needUpdate = true
            item.selected = selected
            item.enterMark = enter
        }
        data.students.forEachIndexed { i, student ->
            val selected = position >= 0 && i == position / count
            if (student.selected != selected) student.needUpdate = true
            student.selected = selected
        }
        // Any ordinary-cell selection ends final-mark editing; only final cells that were lit are
        // flagged.
        data.finalMarkItems.forEach { item ->
            if (item.selected || item.enterMark) item.needUpdate = true
            item.selected = false
            item.enterMark = false
        }
    }

    /**
     * Highlights the student's row and puts the final-mark cell at position (one per student)
     * into edit mode.
     */
    fun selectDirectCellsForFinalMarks(position: Int) {
        // Clears every highlight first, so only this student's row ends up lit.
        selectDirectCells(-1)
        val count = markCount
        data.markItems.forEachIndexed { i, item ->
            if (i / count == position) {
                item.selected = true
                item.needUpdate = true
            }
        }
        data.students.forEachIndexed { i, student ->
            if (student.selected != (i == position)) student.needUpdate = true
            student.selected = i == position
        }
        data.finalMarkItems.forEachIndexed { i, item ->
            if (item.enterMark != (i == position)) item.needUpdate = true
            item.selected = i == position
            item.enterMark = i == position
        }
    }

    /**
     * Saves the text of an ordinary cell: its old marks are deleted, then one mark per
     * comma-separated part is posted ("5", "5/4", "н", "о"). Empty text only deletes.
     */
    fun addMark(currentMark: CurrentMark, cell: Int, nextCell: Int, nextCellIsFinal: Boolean, reason: String? = null) {
        // The cell must belong to a lesson (scheduleItem!!), and cell / markCount must be a valid
        // student index.
        val item = data.markItems[cell]
        val schedule = item.scheduleItem!!
        val student = data.students[cell / markCount]
        // Parsing runs on the caller's thread before Loading is set, so a non-numeric mark throws
        // NumberFormatException there. The same reason goes on every new mark.
        val newMarks = parseMarks(currentMark.mark, schedule, student.id, item.specialMark).onEach { it.reason = reason }
        val oldMarks = data.getMarks(cell)
        addMarksLiveData.value = State.loading()
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.addMarks(newMarks, oldMarks)
            if (state is State.Success) {
                // data is patched with the marks the repository returned rather than the parsed
                // ones; the cell then shows the typed text.
                data.removeOldMarks(oldMarks, schedule.id, student.id)
                data.addNewMarks(state.data, schedule.id, student.id)
                item.mark = currentMark.mark
                item.enterMark = false
                item.needUpdate = true
                // emitMarkSuccess runs on the main thread and receives the next cell and whether
                // that cell is a final one.
                withContext(Dispatchers.Main) { emitMarkSuccess(nextCell, nextCellIsFinal) }
            } else {
                addMarksLiveData.postValue(State.error((state as? State.Error)?.message ?: "Непредвиденная ошибка"))
            }
        }
    }

    /**
     * Splits on MarkItem.COMMA and drops empty parts, so "5,,4" gives two marks and empty text
     * gives none. A part equal to the H or O value becomes a status; any other part is split on
     * MarkItem.SLASH. "5/4" gives mark 5 and mark2 4, "5/x" gives mark 5 and mark2 null, and a
     * non-numeric first value throws.
     */
    private fun parseMarks(text: String, schedule: ScheduleModel, studentId: Int, special: Boolean): List<MarkModel> {
        return text.split(MarkItem.COMMA.value).filter { it.isNotEmpty() }.map { part ->
            MarkModel(schedule.date, studentId, schedule.id).apply {
                if (part == MarkItem.H.value || part == MarkItem.O.value) {
                    status = part
                } else {
                    val values = part.split(MarkItem.SLASH.value)
                    mark = values[0].toInt()
                    mark2 = values.getOrNull(1)?.toIntOrNull()
                }
                special_work = special
                school_class_id = data.currentKlass!!.id
                discipline_id = data.currentDiscipline!!.id
            }
        }
    }

    /**
     * Saves the final mark of the student at cell: the old one is deleted, the new one posted
     * unless the text is empty.
     */
    fun addFinalMark(currentMark: CurrentMark, cell: Int, nextCell: Int, nextCellIsFinal: Boolean) {
        val item = data.finalMarkItems[cell]
        // Empty text makes no body. Non-empty text must parse as an Int, or toInt throws before
        // Loading is set. The student index equals cell.
        val body = if (currentMark.mark.isEmpty()) null else NewFinalMarkModelBody(
            data.students[cell].id,
            data.currentKlass!!.id,
            data.currentDiscipline!!.id,
            currentMark.mark.toInt(),
            data.getCurrentPartIndex()
        )
        val oldMark = item.finalMarkItem
        addFinalMarksLiveData.value = State.loading()
        viewModelScope.launch(Dispatchers.IO) {
            // The repository gets both the new body and the old mark, and its result becomes the
            // cell's finalMarkItem.
            val state = schoolRepository.addOrRemoveFinalMark(body, oldMark)
            if (state is State.Success) {
                item.finalMarkItem = state.data
                // The cell now reads the saved final mark.
                item.mark = null
                item.selected = false
                item.enterMark = false
                item.needUpdate = true
                withContext(Dispatchers.Main) { emitFinalMarkSuccess(nextCell, nextCellIsFinal) }
            } else {
                addFinalMarksLiveData.postValue(State.error((state as? State.Error)?.message ?: "Непредвиденная ошибка"))
            }
        }
    }

    /**
     * Average mark of the student at position for the current part, or of every student for -1.
     */
    fun getAverageMark(position: Int) {
        // The group and part index are read once, so every request in the loop uses the selection
        // made at call time.
        val groupId = data.currentDiscipline!!.group_id!!
        val quarter = data.getCurrentPartIndex()
        // averageMarkItems must line up with data.students by index, because item i is requested
        // for student i.
        val positions = if (position < 0) data.averageMarkItems.indices.toList() else listOf(position)
        viewModelScope.launch {
            for (i in positions) {
                val item = data.averageMarkItems[i]
                item.startProgress = true
                emitAverageMarkSuccess(i)
                val state = schoolRepository.getAverageMark(quarterIndex = quarter, group_id = groupId, student_id = data.students[i].id)
                if (state is State.Success) {
                    // The mark gets two decimals in the device locale, for example 4.5 as "4.50"
                    // or "4,50", and a null mark shows "-". A failed request leaves the previous
                    // text while progress is still cleared.
                    item.mark = state.data.mark?.let { String.format(Locale.getDefault(), "%.2f", it) } ?: "-"
                }
                item.startProgress = false
                emitAverageMarkSuccess(i)
            }
        }
    }

    /**
     * Gives the lesson the work type picked in the dialog under the given name, then reloads the
     * month so the header and the extra column follow.
     */
    fun editSchedule(lesson: ScheduleModel, name: String) {
        // Needs data.currentWorkType set; the !! throws otherwise.
        updateSchedule(lesson, data.currentWorkType!!.id, name)
    }

    /**
     * Clears both the work type and its name, so the lesson takes one grid cell again.
     */
    fun removeSpecialWork(lesson: ScheduleModel) {
        updateSchedule(lesson, null, null)
    }

    private fun updateSchedule(lesson: ScheduleModel, workTypeId: Int?, name: String?) {
        // copy() carries only primary-constructor properties; homework and subject are copied
        // again so they survive either way.
        val model = lesson.copy(worktype_id = workTypeId, worktype_subject = name).apply {
            homework = lesson.homework
            subject = lesson.subject
        }
        schoolYearsLiveData.value = State.loading()
        viewModelScope.launch(Dispatchers.IO) {
            val state = schoolRepository.updateSchedule(model)
            // Success reloads the month past the cache; getSchedules starts its own coroutine from
            // here.
            if (state is State.Success) getSchedules(true)
            else marksLiveData.postValue(State.error((state as? State.Error)?.message ?: "Непредвиденная ошибка"))
        }
    }
}
