/*
 * Keeps the state of a marks journal screen. It holds reference lists (school years, classes, work
 * types, disciplines), and the current item in each is the one flagged selected. It also indexes
 * marks by schedule id, then by student id. setMarks rebuilds that index from a flat list and lays
 * out markItems student by student: each schedule item gets one cell, plus a second "special" cell
 * when it has a work type, and getMarkCount gives the row width that getMarks(position) uses to
 * map a cell back to its student. addNewMarks and removeOldMarks patch the index in place without
 * rebuilding markItems. Year parts depend on the selected school year and the selected class.
 */
package ru.calmezo.sections.journal_marks.models

import android.util.Log
import ru.calmezo.core_kt.toDate
import java.util.Date

class JournalData {
    /**
     * lateinit, so schoolYears, workTypes and employee must be assigned before any method reads
     * them, or access throws.
     */
    lateinit var schoolYears: List<SchoolYear>
    var classes: MutableList<JournalKlass> = mutableListOf()
    var students: MutableList<JournalStudent> = mutableListOf()
    lateinit var workTypes: List<WorkType>
    var disciplines: MutableList<Discipline> = mutableListOf()
    lateinit var employee: EmployeeModel
    var markItems: MutableList<MarkVM> = mutableListOf()
    var finalMarkItems: MutableList<MarkVM> = mutableListOf()
    var averageMarkItems: MutableList<MarkVM> = mutableListOf()
    var scheduleItems: MutableList<ScheduleModel> = mutableListOf()
    /**
     * Outer key is the schedule id, inner key the student id.
     */
    var markModels: HashMap<Int, HashMap<Int, UserMarks>> = hashMapOf()
    var markDataItems: List<MarkModel> = listOf()

    fun getCurrentSchoolYear(): SchoolYear? {
        for (schoolYear in schoolYears) {
            if (schoolYear.selected) {
                return schoolYear
            }
        }
        return null
    }

    fun getWorkTypeById(workTypeId: Int): WorkType?{
        for (type in workTypes){
            if(type.id == workTypeId){
                return type
            }
        }
        return null
    }

    fun getMarks(scheduleId: Int, childId: Int, specialMarks: Boolean): List<MarkModel>{
        // Returns an empty list when either the schedule or the student has no entry.
        return markModels[scheduleId]?.get(childId)?.getMarks(specialMarks) ?: listOf()
    }

    fun getMarks(position: Int): List<MarkModel> {
        val scheduleItem = markItems[position].scheduleItem ?: return mutableListOf()
        // each student occupies getMarkCount() consecutive cells
        val n = position / getMarkCount()
        // The base cell's copy had worktype_id cleared in setMarks, so it reads base marks while
        // the special cell reads special marks. Example: with a row width of 4, position 9 gives
        // student index 9 / 4 = 2.
        return markModels[scheduleItem.id]?.get(students[n].id)?.getMarks(scheduleItem.worktype_id != null) ?: listOf()
    }

    /**
     * Creates any missing map levels, then appends without checking for duplicates, so adding the
     * same mark twice keeps both.
     */
    fun addNewMarks(data: List<MarkModel>, scheduleId: Int, studentId: Int) {
        if (!markModels.containsKey(scheduleId)) {
            markModels[scheduleId] = hashMapOf()
        }
        if (!markModels[scheduleId]!!.containsKey(studentId)) {
            markModels[scheduleId]!![studentId] = UserMarks(arrayListOf())
        }
        markModels[scheduleId]!![studentId]!!.items.addAll(data)
    }

    /**
     * Does nothing when either level is missing. It removes every stored mark whose id equals the
     * id of any mark in data, and a null id on either side throws. Emptied entries stay in the
     * map.
     */
    fun removeOldMarks(data: List<MarkModel>, scheduleId: Int, studentId: Int) {
        if (!markModels.containsKey(scheduleId)) {
            return
        }
        if (!markModels[scheduleId]!!.containsKey(studentId)) {
            return
        }
        for (item in data) {
            val iterator = markModels[scheduleId]!![studentId]!!.items.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (item.id!! == element.id!!) {
                    iterator.remove()
                }
            }
        }

    }

    val currentWorkType: WorkType? get() {
        for (workType in workTypes) {
            if (workType.selected) {
                return workType
            }
        }
        return null
    }

    /**
     * Row width of the grid. Example: three schedule items, one with a work type, give 3 + 1 = 4
     * cells.
     */
    fun getMarkCount(): Int {
        var count = 0
        for (item in scheduleItems) {
            count += 1
            if (item.worktype_id != null) {
                count += 1
            }
        }
        return count
    }

    fun getPartsOfYear(): List<YearPart> {
        // Throws if no school year is selected, no class is selected, or the class has no
        // periodisation.
        return getCurrentSchoolYear()!!.getPartsOfYear(currentKlass!!.periodisation!!)
    }

    /**
     * Clears all flags first. It then selects the part whose period is current. Failing that, it
     * selects the part just before the first later part that starts in the future. Otherwise it
     * falls back to the first part.
     */
    fun selectFirstOrCurrentPartOfYear() {
        for (part in getPartsOfYear()) {
            part.selected = false
        }
        for (part in getPartsOfYear()) {
            part.calcDifferentMonths()
            if (part.periodIsCurrent()) {
                part.selected = true
                part.selectCurrentMonth()
                return

            }
        }
        // Index 0 is skipped. If even the second part starts in the future, the first part is
        // selected here.
        for((key, part) in getPartsOfYear().withIndex()){
            if(key > 0){
                if(part.getStartDate() > Date()){
                    getPartsOfYear()[key - 1].calcDifferentMonths()
                    getPartsOfYear()[key - 1].selected = true
                    getPartsOfYear()[key - 1].selectCurrentMonth()
                    return
                }
            }
        }
        getPartsOfYear().first().selected = true
    }

    fun currentPartIsLast(): Boolean {
        return getCurrentPartYear()!!.currentMonthIsLast()
    }
    fun currentPartIsFirst(): Boolean {
        return getCurrentPartYear()!!.currentMonthIsFirst()
    }

    /**
     * When no part is selected, the first part is flagged and returned, and an empty part list
     * makes first() throw.
     */
    fun getCurrentPartYear(): YearPart? {
        for (part in getPartsOfYear()) {
            if (part.selected) {
                part.calcDifferentMonths()
                return part
            }
        }
        getPartsOfYear().first().selected = true
        return getPartsOfYear().first()
    }

    fun getCurrentPartIndex(): Int {
        // One-based: the second part gives 2.
        return getPartsOfYear().indexOf(getCurrentPartYear()!!) + 1
    }

    val currentKlass: JournalKlass? get() {
        for (klass in classes) {
            if (klass.selected) {
                return klass
            }
        }
        return null
    }

    val currentDiscipline: Discipline? get() {
        for (discipline in disciplines) {
            if (discipline.selected) {
                return discipline
            }
        }
        return null
    }

    /**
     * Replaces the list with one entry per student, in students order. A student with no key in
     * items gets a null finalMarkItem.
     */
    fun setFinalMarks(items: HashMap<Int, FinalMarkModel>) {
        finalMarkItems = mutableListOf()
        for (key in students.indices) {
            val item = MarkVM(null, false)
            item.finalMarkItem = items[students[key].id]
            finalMarkItems.add(item)
        }
    }

    /**
     * One empty placeholder per student, in students order.
     */
    fun setFinalAverageMarks() {
        averageMarkItems = mutableListOf()
        for (key in students.indices) {
            val item = MarkVM(null, false)
            averageMarkItems.add(item)
        }
    }

    fun setMarks(data: List<MarkModel>) {
        // Requires RightsModel.cacheRightsModel and a selected class to be non-null; the resulting
        // edit right applies to every cell built below.
        val canEditMarks = RightsModel.cacheRightsModel!!.canEditMarks(currentKlass!!.getRole(), this)
        markDataItems = data

        val now = Date().time
        markModels.clear()
        for (mark in data) {
            if (!markModels.containsKey(mark.schedule_id)) {
                // schedule_id and schoolchild_id are force-unwrapped, so a mark missing either
                // throws while the index is rebuilt.
                markModels[mark.schedule_id!!] = hashMapOf()
            }
            if (!markModels[mark.schedule_id]!!.containsKey(mark.schoolchild_id)) {
                markModels[mark.schedule_id]!![mark.schoolchild_id!!] = UserMarks(arrayListOf())
            }
            markModels[mark.schedule_id]!![mark.schoolchild_id]!!.items.add(mark)
        }
        markItems.clear()
        for (student in students) {
            for (item in scheduleItems) {

                val studentsMarks = markModels[item.id]
                val newMark = MarkVM()

                if (studentsMarks != null && studentsMarks.containsKey(student.id)) {
                    newMark.mark = studentsMarks[student.id]!!.getBaseMarks()
                }
                // The copy has its work type cleared, which tags it as the base cell for
                // getMarks(position).
                val base = item.copy()
                base.worktype_id = null
                base.worktype_subject = null
                newMark.scheduleItem = base
                // A cell is disabled when its lesson date, parsed as yyyy-MM-dd, is after now, or
                // when editing isn't allowed.
                newMark.disabled = base.date.toDate("yyyy-MM-dd").after(Date()) || !canEditMarks
                markItems.add(newMark)

                if (item.worktype_id != null) {
                    val newMarkSpecial = MarkVM()
                    newMarkSpecial.scheduleItem = item
                    newMarkSpecial.specialMark = true
                    newMarkSpecial.disabled = (item.date.toDate("yyyy-MM-dd").after(Date()) || !canEditMarks)

                    if (studentsMarks != null && studentsMarks.containsKey(student.id)) {
                        newMarkSpecial.mark = studentsMarks[student.id]?.getSpecialMark()
                    }

                    markItems.add(newMarkSpecial)
                }
            }
        }
        Log.e("aa", "set date time " + ((Date().time) - now))
    }

    fun setSelectWorkType(position: Int) {
        for (workType in workTypes) {
            workType.selected = false
        }
        // Single selection: only the work type at position stays selected, and an out-of-range
        // position throws.
        workTypes[position].selected = true
    }
}
