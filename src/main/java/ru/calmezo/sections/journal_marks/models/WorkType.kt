/*
 * A selectable work type whose selected flag defaults to false.
 */
package ru.calmezo.sections.journal_marks.models

data class WorkType(
        val id:Int,
        val title:String,
        var selected: Boolean = false
)
