/*
 * Unit-checks the pure rules under the journal screen without any server. It covers how
 * validateMark grows a cell's text key by key, how UserMarks turns stored marks into text and how
 * RightsModel grants edit rights by role and discipline. It also covers how YearPart steps through
 * the months of a part.
 */
package ru.calmezo.journal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.calmezo.core_kt.toFormat
import ru.calmezo.sections.journal_marks.models.Discipline
import ru.calmezo.sections.journal_marks.models.Edit
import ru.calmezo.sections.journal_marks.models.JournalData
import ru.calmezo.sections.journal_marks.models.MarkItem
import ru.calmezo.sections.journal_marks.models.MarkModel
import ru.calmezo.sections.journal_marks.models.Read
import ru.calmezo.sections.journal_marks.models.RightsModel
import ru.calmezo.sections.journal_marks.models.Role
import ru.calmezo.sections.journal_marks.models.Scope
import ru.calmezo.sections.journal_marks.models.SectionModel
import ru.calmezo.sections.journal_marks.models.SubSectionModel
import ru.calmezo.sections.journal_marks.models.UserMarks
import ru.calmezo.sections.journal_marks.models.YearPart
import ru.calmezo.sections.journal_marks.models.validateMark

/** The rules the journal rests on: mark entry, mark text, rights, period navigation. */
@RunWith(RobolectricTestRunner::class)
class JournalRulesTest {

    /**
     * Folds the keys from empty text: each validateMark call gets the text so far and returns the
     * new text, so a key sequence shows the rules as they stack up. final switches to final-mark
     * rules.
     */
    private fun type(vararg keys: MarkItem, final: Boolean = false) =
        keys.fold("") { text, key -> validateMark(text, key, final) }

    @Test
    fun markEntryRules() {
        assertEquals("5", type(MarkItem.MARK5))
        // A comma is inserted between two plain marks without its own key.
        assertEquals("5,4", type(MarkItem.MARK5, MarkItem.MARK4))
        assertEquals("5/4", type(MarkItem.MARK5, MarkItem.SLASH, MarkItem.MARK4))
        assertEquals("5,о", type(MarkItem.MARK5, MarkItem.O))
        assertEquals("", type(MarkItem.SLASH, MarkItem.COMMA))              // no separator first
        assertEquals("н", type(MarkItem.H, MarkItem.MARK5, MarkItem.O))      // nothing after н
        assertEquals("5", type(MarkItem.MARK5, MarkItem.H))                   // н only first
        assertEquals("5/", type(MarkItem.MARK5, MarkItem.SLASH, MarkItem.O))  // no о after /
        assertEquals("5,о", type(MarkItem.MARK5, MarkItem.O, MarkItem.SLASH)) // no / after о
        // A slash is refused right after a comma.
        assertEquals("5,", type(MarkItem.MARK5, MarkItem.COMMA, MarkItem.SLASH))
        assertEquals("5", type(MarkItem.MARK5, MarkItem.MARK4, MarkItem.BACK)) // back drops the dangling comma
        assertEquals("", type(MarkItem.BACK))
        assertEquals("4", type(MarkItem.MARK4, MarkItem.MARK5, final = true))  // a final mark is one digit
    }

    /**
     * Builds a stored mark on a fixed date and ids, setting only the fields the text rules read.
     */
    private fun mark(value: Int?, value2: Int? = null, status: String? = null, special: Boolean = false) =
        MarkModel("2026-12-01", 1, 1).apply { mark = value; mark2 = value2; this.status = status; special_work = special }

    @Test
    fun cellTextFromStoredMarks() {
        val marks = UserMarks(arrayListOf(mark(5), mark(null, status = "н"), mark(4, 3), mark(3, special = true), mark(2, 5, special = true)))
        // Special works are left out of the ordinary text, and the pair sorts before the single
        // mark and the status.
        assertEquals("4/3,5,н", marks.getBaseMarks())
        // Special marks are joined in their stored order, a pair written with a slash.
        assertEquals("3,2/5", marks.getSpecialMark())
        assertEquals(listOf(3, 2), marks.getMarks(true).map { it.mark })
    }

    /**
     * The second flag of Read and Edit is always false here, so only the first matters to these
     * checks.
     */
    private fun scope(read: Boolean, edit: Boolean) = Scope("k", Read(read, false), Edit(edit, false))

    /**
     * Builds the rights tree for the Классы section with its two subsections, mapping each role
     * key to its (read, edit) scope.
     */
    private fun rights(journal: Map<String, Pair<Boolean, Boolean>>, finals: Map<String, Pair<Boolean, Boolean>>) = RightsModel(
        hashMapOf("Классы" to SectionModel("Классы", hashMapOf(
            "Журнал" to SubSectionModel("Журнал", HashMap(journal.mapValues { scope(it.value.first, it.value.second) })),
            "Итоговые оценки" to SubSectionModel("Итоговые оценки", HashMap(finals.mapValues { scope(it.value.first, it.value.second) }))
        ))))

    /**
     * ownDiscipline marks the selected discipline as one the user teaches.
     */
    private fun data(ownDiscipline: Boolean) = JournalData().apply {
        disciplines = mutableListOf(Discipline(1, "Алгебра").apply { selected = true; isTeacher = ownDiscipline })
    }

    @Test
    fun editRightsByRoleAndOwnDiscipline() {
        // Each pair is (read, edit) for that role key.
        val all = mapOf("teacher" to (true to true), "leader" to (true to false), "other" to (true to true))
        val finals = mapOf("teacher" to (true to false), "leader" to (false to true), "other" to (false to false))
        val r = rights(all, finals)
        // a leader without the leader edit right edits only where he teaches
        assertTrue(r.canEditMarks(Role.leader(), data(ownDiscipline = true)))
        assertFalse(r.canEditMarks(Role.leader(), data(ownDiscipline = false)))
        // others' disciplines need the "other" right, which a leader never uses
        assertTrue(r.canEditMarks(Role.teacher(), data(ownDiscipline = false)))
        assertTrue(r.canEditMarks(Role.other(), data(ownDiscipline = false)))
        // final marks: the leader right counts for a leader; the teacher's own has no edit here
        assertTrue(r.canEditFinalMarks(Role.leader(), data(ownDiscipline = false)))
        assertFalse(r.canEditFinalMarks(Role.teacher(), data(ownDiscipline = true)))
        // For the teacher key (read on, edit off) this returns true, while for the other key (both
        // off) it returns false.
        assertTrue(r.finalMarksRights(Role.teacher(), true))
        assertFalse(r.finalMarksRights(Role.other(), true))
        assertTrue(r.journalRights(Role.other(), true))
    }

    @Test
    fun periodAndMonthNavigation() {
        // Nov 5 to Dec 29 spans two calendar months, and differentMonthCount counts the steps
        // after the first, so it is 1.
        val part = YearPart("2026-11-05", "2026-12-29")
        part.calcDifferentMonths()
        assertEquals(1, part.differentMonthCount)
        assertTrue(part.currentMonthIsFirst())
        // Month bounds are whole calendar months, so the first month begins on the 1st, not on the
        // part's start of the 5th.
        assertEquals("2026-11-01", part.getBeginMonth().toFormat("yyyy-MM-dd"))
        part.nextMonth()
        assertTrue(part.currentMonthIsLast())
        assertEquals("2026-12-01", part.getBeginMonth().toFormat("yyyy-MM-dd"))
        // The month ends on the calendar's last day, the 31st, not on the part's finish of the
        // 29th.
        assertEquals("2026-12-31", part.getEndMonth().toFormat("yyyy-MM-dd"))
        // a part across the new year
        val winter = YearPart("2026-12-01", "2027-02-28")
        winter.calcDifferentMonths()
        // December to February spans three months, hence two steps.
        assertEquals(2, winter.differentMonthCount)
        // nextMonth returns the part, so the calls chain.
        winter.nextMonth().nextMonth()
        assertEquals("2027-02-28", winter.getEndMonth().toFormat("yyyy-MM-dd"))
        assertTrue(winter.currentMonthIsLast())
    }
}
