/*
 * Holds the state behind the homework screen: school years, classes, disciplines, scheduled
 * lessons and their attached-file records. The current year, class and discipline are each found
 * by scanning a list for the item whose selected flag is set. The year-part members read the
 * selected class's periodisation, so schoolYears and a selected class must be set before they are
 * used. getHomeworkItems joins scheduleItems with fileModels by schedule id into
 * homeWorkViewModels.
 */
package ru.calmezo.sections.home_works.models

import ru.calmezo.sections.journal_marks.models.Discipline
import ru.calmezo.sections.journal_marks.models.EmployeeModel
import ru.calmezo.sections.journal_marks.models.JournalKlass
import ru.calmezo.sections.journal_marks.models.ScheduleModel
import ru.calmezo.sections.journal_marks.models.SchoolYear
import ru.calmezo.sections.journal_marks.models.YearPart

class HomeworkData
{
    // Reading this before it is assigned throws UninitializedPropertyAccessException.
    lateinit var schoolYears: List<SchoolYear>
    lateinit var employee: EmployeeModel
    var classes = arrayListOf<JournalKlass>()
    var disciplines = arrayListOf<Discipline>()
    var homeWorkViewModels = arrayListOf<HomeworkVm>()
    var fileModels = arrayListOf<HomeworkModel>()
    var scheduleItems = arrayListOf<ScheduleModel>()

    // Returns the first selected part after recomputing its months. If no part is selected, this
    // getter marks the first part selected, so reading it can change state.
    val currentPartYear: YearPart get()
    {
        val partsOfYear = currentSchoolYear.getPartsOfYear(currentKlass!!.periodisation!!)
        for (part in partsOfYear)
        {
            if (part.selected)
            {
                part.calcDifferentMonths()
                return part
            }
        }
        currentSchoolYear.getPartsOfYear(currentKlass!!.periodisation!!).first().selected = true
        return currentSchoolYear.getPartsOfYear(currentKlass!!.periodisation!!).first()
    }

    val currentSchoolYear: SchoolYear get()
    {
        for (year in schoolYears)
        {
            if (year.selected)
                return year
        }
        // With no selected year this falls back to the last one, and it throws
        // NoSuchElementException if schoolYears is empty.
        return schoolYears.last()
    }

    val currentKlass: JournalKlass? get()
    {
        for (klass in classes)
        {
            if (klass.selected)
                return klass
        }
        // Returns null when no class is selected, and the members that use !! on it then throw
        // NullPointerException.
        return null
    }

    val currentDiscipline: Discipline? get()
    {
        for (discipline in disciplines)
        {
            if (discipline.selected)
                return discipline
        }
        return null
    }

    /**
     * Выставляет текущую часть года, а если её нет — первую
     */
    fun selectFirstOrCurrentPartOfYear()
    {
        // Clears every flag first, so only the part chosen below stays selected.
        for (part in getPartsOfYear())
        {
            part.selected = false
        }
        for (part in getPartsOfYear())
        {
            part.calcDifferentMonths()
            // The first part whose period is current wins, and its current month is selected too.
            if (part.periodIsCurrent())
            {
                part.selected = true
                part.selectCurrentMonth()
                return
            }
        }
        // Falls back to the first part when none is current; this throws if the list is empty.
        getPartsOfYear().first().selected = true
    }

    fun getPartsOfYear(): List<YearPart>
    {
        return currentSchoolYear.getPartsOfYear(currentKlass!!.periodisation!!)
    }

    fun currentPartIsLast(): Boolean
    {
        return currentPartYear.currentMonthIsLast()
    }

    fun currentPartIsFirst(): Boolean
    {
        return currentPartYear.currentMonthIsFirst()
    }

    fun getHomeworkItems()
    {
        homeWorkViewModels.clear()
        // The map is keyed by schedule_id. If two file models share an id, the later one in
        // fileModels wins.
        val homeworkModels = hashMapOf<Int, HomeworkModel>()
        for (homeworkModel in fileModels)
        {
            homeworkModels[homeworkModel.schedule_id] = homeworkModel
        }
        for (scheduleModel in scheduleItems)
        {
            // Builds one row per schedule item, in schedule order. For example, lesson 7 gets the
            // file model with schedule_id 7, while lesson 8 with no match gets null.
            val homeWorkVm = HomeworkVm(scheduleModel.id, scheduleModel.date, scheduleModel.subject, scheduleModel.homework)
            homeWorkVm.filesModel = homeworkModels[scheduleModel.id]
            homeWorkViewModels.add(homeWorkVm)
        }
    }

    // Rebuilt on each read from scheduleItems, keeping their order.
    val scheduleIds: List<Int> get()
    {
        val array = arrayListOf<Int>()
        for (scheduleModel in scheduleItems)
        {
            array += scheduleModel.id
        }
        return array
    }
}
