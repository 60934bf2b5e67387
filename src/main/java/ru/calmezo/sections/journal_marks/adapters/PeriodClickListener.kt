/*
 * Callback for a tapped period, given the YearPart and its list index.
 */
package ru.calmezo.sections.journal_marks.adapters

import ru.calmezo.sections.journal_marks.models.YearPart

interface PeriodClickListener {
    fun onPeriodClick(academicPeriod : YearPart,  position: Int)
}
