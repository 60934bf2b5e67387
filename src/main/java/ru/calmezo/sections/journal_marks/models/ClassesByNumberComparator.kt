/*
 * Orders JournalKlass items by their n value; other element types fail the cast.
 */
package ru.calmezo.sections.journal_marks.models

class ClassesByNumberComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as JournalKlass).n,
        (o2 as JournalKlass).n
    )
}
