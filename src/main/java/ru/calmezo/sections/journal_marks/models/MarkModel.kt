/*
 * Holds one mark record keyed by date, schoolchild and schedule ids; the other fields start null,
 * though special_work reads as false when unset.
 */
package ru.calmezo.sections.journal_marks.models

class MarkModel(val date: String,
                val schoolchild_id: Int,
                val schedule_id: Int) {
    var id: Int? = null
    var mark: Int? = null
    var mark2: Int? = null
    var status: String? = null
    var reason: String? = null
    //Оценка за итоговый тест
    var special_work: Boolean? = null
        get() = field ?: false

    var school_class_id: Int? = null
    var discipline_id: Int? = null
}
