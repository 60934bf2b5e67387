/*
 * Carries the ids, mark and quarter needed for a new final mark.
 */
package ru.calmezo.sections.journal_marks.models

data class NewFinalMarkModelBody(
    val schoolchild_id : Int,
    val school_class_id: Int,
    val discipline_id : Int,
    val mark: Int,
    val quarter: Int
)
