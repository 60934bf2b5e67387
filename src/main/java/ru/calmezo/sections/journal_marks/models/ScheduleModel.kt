/*
 * One schedule entry. homework and subject sit outside the constructor, so equals, hashCode and
 * copy ignore them.
 */
package ru.calmezo.sections.journal_marks.models

data class ScheduleModel(
    val id: Int,
    val date: String,
    var totalMark: Boolean = false,
    val mark: Int?,
    val mark2: Int?,
    val n: Int,
    var worktype_id: Int? = null,
    var worktype_subject: String? = null
) {
    var homework: String? = null

    var subject: String? = null
}
