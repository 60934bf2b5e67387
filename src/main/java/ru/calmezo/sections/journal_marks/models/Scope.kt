/*
 * Pairs a key with read and edit flags; getRights picks one by isRead.
 */
package ru.calmezo.sections.journal_marks.models

data class Scope(val key: String, val read: Read, val edit: Edit) {
    fun getRights(isRead: Boolean): Boolean = if (isRead) read.checked else edit.checked
}
