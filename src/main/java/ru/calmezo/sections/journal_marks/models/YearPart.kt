/*
 * Walks a yyyy-MM-dd date range one month at a time. calcDifferentMonths sets how many month steps
 * the range spans. currentMonth is the offset from the start month. getBeginMonth and getEndMonth
 * give the first and last day of that month. nextMonth and previousMonth move the offset freely,
 * so callers check currentMonthIsFirst and currentMonthIsLast.
 */
package ru.calmezo.sections.journal_marks.models

import java.util.Calendar
import java.util.Date
import ru.calmezo.core_kt.getMonthIndex
import ru.calmezo.core_kt.toDate

class YearPart(
        val start: String?,
        val finish: String?,
        var selected: Boolean = false
) {
    /**
     * Offset in months from start, where 0 is the start month.
     */
    var currentMonth: Int = 0
    var differentMonthCount: Int = 0

    fun calcDifferentMonths() {
        val startMonth = start!!.substring(5, 7).toInt()
        val finishMonth = finish!!.substring(5, 7).toInt()

        // Uses only the month digits, ignoring the year. For example, start 09 and finish 05 give
        // 5 + (12 - 9) = 8.
        differentMonthCount = if (startMonth <= finishMonth) {
            finishMonth - startMonth
        } else {
            finishMonth + (12 - startMonth)
        }
    }

    /**
     * Recomputes the count on each call, so currentMonthIsLast stays current.
     */
    fun getBeginMonth():Date {
        calcDifferentMonths()

        val date = Calendar.getInstance()
        date.time = this.getCurrentMonthDate()
        date[Calendar.DATE] = date.getActualMinimum(Calendar.DATE)

        return date.time
    }

    fun getEndMonth():Date {
        calcDifferentMonths()

        val date = Calendar.getInstance()
        date.time = this.getCurrentMonthDate()
        date[Calendar.DATE] = date.getActualMaximum(Calendar.DATE)

        return date.time
    }

    fun currentMonthIsLast(): Boolean {
        return this.currentMonth == differentMonthCount
    }

    fun currentMonthIsFirst(): Boolean {
        return this.currentMonth == 0
    }

    fun nextMonth(): YearPart {
        this.currentMonth++
        return this
    }

    fun previousMonth(): YearPart {
        this.currentMonth--
        return this
    }

    fun getCurrentMonthDate(): Date {
        val date = Calendar.getInstance()
        date.time = this.start!!.toDate("yyyy-MM-dd")
        date.add(Calendar.MONTH, this.currentMonth)

        return date.time
    }

    fun periodIsCurrent():Boolean {
        val startDate = this.start!!.toDate("yyyy-MM-dd")
        val finishDate = this.finish!!.toDate("yyyy-MM-dd")

        // Both bounds are inclusive.
        return (Date() >= startDate && Date() <= finishDate)
    }

    fun getStartDate():Date {
        return this.start!!.toDate("yyyy-MM-dd")
    }

    fun getFinishDate():Date {
        return this.finish!!.toDate("yyyy-MM-dd")
    }

    /**
     * Moves forward from the current offset until the month matches today's, taking at most
     * differentMonthCount steps. It relies on differentMonthCount being set earlier.
     */
    fun selectCurrentMonth() {
        for (i in 0 until differentMonthCount) {
            if (this.getCurrentMonthDate().getMonthIndex() == Date().getMonthIndex()) break
            this.nextMonth()
        }
    }
}
