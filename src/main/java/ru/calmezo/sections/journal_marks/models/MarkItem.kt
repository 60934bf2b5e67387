/*
 * Enumerates input keys; each carries the text that validateMark compares or appends.
 */
package ru.calmezo.sections.journal_marks.models

enum class MarkItem(val value: String) {
    H("н"),
    O("о"),
    BACK("back"),
    MARK1("1"),
    MARK2("2"),
    MARK3("3"),
    MARK4("4"),
    MARK5("5"),
    SLASH("/"),
    COMMA(","),
    EMPTY("")
}
