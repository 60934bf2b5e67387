/*
 * Orders JournalStudent items by last_name followed directly by first_name, with no separator.
 */
package ru.calmezo.sections.journal_marks.models

class StudentsByFullNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as JournalStudent).last_name + o1.first_name,
        (o2 as JournalStudent).last_name +  o2.first_name
    )
}
