/*
 * Holds per-cell journal state: the typed mark text, boolean flags, and optional schedule and
 * final-mark items that finalMark reads.
 */
package ru.calmezo.sections.journal_marks.models

class MarkVM(mark: String? = null, needUpdate: Boolean = false) {
    var mark: String? = null

    // Пропускные занятия
    var disabled = false

    // Состояние заполнение оценки
    var selected = false

    // Действующие занятие
    var enterMark = false

    // Оценка за итоговый тест
    var specialMark = false
    var startProgress = false
    var finalMarkItem: FinalMarkModel? = null

    var needUpdate = false
    var scheduleItem: ScheduleModel? = null

    /**
     * Prefers the typed mark, then finalMarkItem's mark converted with toString, else null.
     */
    val finalMark: String?
        get() {
            mark?.let {
                return it
            } ?: run {
                finalMarkItem?.let {
                    return it.mark.toString()
                } ?: run {
                    return null
                }
            }
        }

    /**
     * The constructor parameters are not properties, so they must be copied in here.
     */
    init {
        this.mark = mark
        this.needUpdate = needUpdate
    }
}
