/*
 * Orders Discipline items by title with compareValues; elements must be Discipline.
 */
package ru.calmezo.sections.journal_marks.models

class DisciplinesByTitleComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as Discipline).title,
        (o2 as Discipline).title
    )
}
