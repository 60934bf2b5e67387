/*
 * Uses the base comparator first and breaks its ties by the s value of JournalKlass, so elements
 * must be JournalKlass.
 */
package ru.calmezo.sections.journal_marks.models

class ClassesThenByNameComparator<T>(private val base: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val result = base.compare(o1, o2)
        if (result == 0) {
            return compareValues(
                (o1 as JournalKlass).s,
                (o2 as JournalKlass).s
            )
        }
        return result
    }
}
