/*
 * Final mark per schoolchild, class and quarter; id is excluded from equals and starts as null.
 */
package ru.calmezo.sections.journal_marks.models

data class FinalMarkModel (
    val schoolchild_id: Int,
    val school_class_id: Int,
    val mark: Int,
    val quarter: Int
) {
    var id: Int? = null

}
