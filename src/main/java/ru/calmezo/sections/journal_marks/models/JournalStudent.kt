/*
 * Student identity fields, plus mutable flags declared outside the constructor, so data class
 * equality ignores them.
 */
package ru.calmezo.sections.journal_marks.models

data class JournalStudent(
    val id: Int,
    val first_name: String,
    val last_name: String,
    val school_class_id: Int,
    val middle_name: String,
    val photo_url: String
) {
    var selected: Boolean = false
    var needUpdate: Boolean = false
    var deleted: Boolean = false
}
