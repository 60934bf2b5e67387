/*
 * A school year whose parts are kept in periods by name; periods lies outside equals and copy.
 */
package ru.calmezo.sections.journal_marks.models

data class SchoolYear(
    val id: Int,
    val date_start: String,
    val date_finish: String,
    var selected: Boolean
) {
    var periods: HashMap<String, List<YearPart>> = HashMap()

    /**
     * Joins the first four characters of each date with a slash.
     */
    val title: String
        get() = "${date_start.substring(0, 4)}/${date_finish.substring(0, 4)}"

    fun getPartsOfYear(partName: String): List<YearPart> {
        return periods[partName] ?: emptyList()
    }
}
