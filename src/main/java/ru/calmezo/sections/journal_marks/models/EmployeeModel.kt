/*
 * Employee identifiers, plus a companion cachedModel slot shared process-wide and initially null.
 */
package ru.calmezo.sections.journal_marks.models

data class EmployeeModel(
    val id: Int,
    val school_id: Int,
    val role_id: Int,

    ) {
    companion object {
        var cachedModel : EmployeeModel? = null
    }
}
