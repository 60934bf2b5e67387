/*
 * Callbacks from day header cells: any press, or an edit or add work-type tap carrying the model
 * and its index.
 */
package ru.calmezo.sections.journal_marks.ui

import ru.calmezo.sections.journal_marks.models.ScheduleModel

interface DateLessonClickListener {
    fun onTouchDayScroll()
    fun editWorkTypeClick(dateLesson: ScheduleModel, position: Int)
    fun addNewWorkTypeClick(dateLesson: ScheduleModel, position: Int)
}
