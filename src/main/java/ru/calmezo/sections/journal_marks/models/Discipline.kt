/*
 * Open, id-keyed class with a mutable title, a nullable group_id and two flags that default to
 * false.
 */
package ru.calmezo.sections.journal_marks.models

open class Discipline(val id: Int, var title: String) {
    var group_id : Int? = null
    var isTeacher : Boolean = false
    var selected: Boolean = false
}
