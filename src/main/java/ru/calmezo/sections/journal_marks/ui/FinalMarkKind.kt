/*
 * Kinds of summary column, which choose labels, icons and data lists.
 */
package ru.calmezo.sections.journal_marks.ui

enum class FinalMarkKind {
    AVERAGE_MARK, FINAL_MARK_OF_PART, FINAL_MARK_OF_YEAR
}
