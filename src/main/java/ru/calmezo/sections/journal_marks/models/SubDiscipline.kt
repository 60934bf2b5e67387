/*
 * Plain holder, not a data class, so instances compare by identity.
 */
package ru.calmezo.sections.journal_marks.models

class SubDiscipline(val id: Int,
                    val discipline_id: Int,
                    val juser_id: Int,
                    val title: String?)
