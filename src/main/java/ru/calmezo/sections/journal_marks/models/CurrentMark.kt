/*
 * Mutable holder for a mark string and a flag marking it final.
 */
package ru.calmezo.sections.journal_marks.models

class CurrentMark {
    var mark: String = ""
    var final: Boolean = false
}
