/*
 * Drives the marks journal screen end to end under Robolectric against the stub backend. Each test
 * opens the journal through the base class's navigation and acts only by clicking views: the grid,
 * the mark keyboard, the period drawer and the dialogs. It then checks both what the screen shows
 * and what the server's lists now hold. Private helpers map a flat cell index to the student and
 * lesson behind it and read a cell's text. Others wrap the click-then-wait pairs for opening a
 * cell, saving and refreshing, so a test never reads the grid before a load has finished.
 */
package ru.calmezo.journal

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import me.toptas.fancyshowcase.FancyShowCaseView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import ru.calmezo.R
import ru.calmezo.core_kt.toFormat
import ru.calmezo.sections.classes.view.ClassesPhoneFragment
import ru.calmezo.sections.journal_marks.ui.DayScheduleView
import ru.calmezo.sections.journal_marks.view.JournalMarksFragment
import ru.calmezo.stubserver.BackendServer
import ru.calmezo.utils.App
import ru.calmezo.utils.Prefs
import java.util.Locale

/** The marks journal, one test per job, then its error paths. */
class JournalMarksTest : JournalTestBase() {

    /**
     * Reads the visible text of a cell; markViews is indexed by the same flat cell index as
     * markItems.
     */
    private fun cellText(f: JournalMarksFragment, cell: Int) = f.markViews[cell].binding.tvFirstMark.text.toString()

    /**
     * Cells run row by row, markCount per student, so integer division gives the student: with a
     * markCount of 10, cell 23 belongs to the third student (index 2).
     */
    private fun studentId(f: JournalMarksFragment, cell: Int) = f.viewModel.data.students[cell / f.viewModel.markCount].id

    /** The server's marks of a cell (student × lesson, ordinary ones). */
    private fun serverMarks(f: JournalMarksFragment, cell: Int): List<JsonObject> {
        // The lesson comes from the cell's mark item; the !! throws for a cell that has no
        // schedule item.
        val lessonId = f.viewModel.data.markItems[cell].scheduleItem!!.id
        // Filters the stored marks down to this lesson and student. It leaves out special-work
        // marks, so the result matches what the ordinary cell shows.
        return server.list("journal_marks").map { it.asJsonObject }.filter {
            it["schedule_id"].asInt == lessonId && it["schoolchild_id"].asInt == studentId(f, cell) && !it["special_work"].asBoolean
        }
    }

    private fun openCell(f: JournalMarksFragment, cell: Int) {
        // Tapping the cell's root is what selects it for editing and brings up the mark keyboard.
        f.markViews[cell].binding.root.performClick()
        idle(0)
    }

    private fun enter(f: JournalMarksFragment) {
        f.binding.tvEnter.performClick()
        // A currentMarkCell of -1 means no cell is in edit any more, and the progress check keeps
        // later reads from running while the save request is still out.
        waitFor("the marks saved") { f.currentMarkCell == -1 && !progressShown() }
    }

    private fun refresh(f: JournalMarksFragment) {
        // A refresh reloads the whole grid, so the caller must wait for it to be rebuilt before
        // reading cells.
        f.binding.ivRefresh.performClick()
        idle(0)
        waitForGrid(f)
    }

    @Test
    fun firstLaunchTipThenTheJournalLoads() {
        // Keeping the tip leaves the first-launch pref untouched and skips the grid wait, which
        // could not finish while the tip blocks loading.
        val f = openJournal(keepFirstLaunchTip = true)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // single() makes the test fail if the tip is missing or shown twice.
        val tip = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<FancyShowCaseView>().single()
        assertTrue(texts(tip).contains("Для обновления информации нажмите на кнопку «Обновить»"))
        idle(300)
        // Even after 300 ms of idling, nothing has been loaded, so loading is gated on dismissing
        // the tip.
        assertNull("nothing loads before the tip is dismissed", f.viewModel.marksLiveData.value)

        tip.performClick()
        waitForGrid(f)
        // The pref defaults to true when absent, so reading false proves dismissal stored it.
        assertFalse(Prefs.getBoolean(App.getContext(), "journal_first_launch", true))
        assertEquals("7А класс", f.binding.tvClass.text.toString())
        assertEquals("Алгебра", f.binding.tvArticle.text.toString())
        val names = texts(f.binding.studentsFrame)
        assertEquals(listOf("Иванов Алексей", "Кузнецова Дарья", "Морозова Полина", "Соколов Михаил"), names)
        // the lessons of the month shown are the group's lessons on the server in that month
        val part = f.viewModel.data.getCurrentPartYear()!!
        // Dates are formatted as yyyy-MM-dd so that plain string comparison in the range below
        // orders them correctly, e.g. "2026-11-05" lies in "2026-11-01".."2026-11-30".
        val from = part.getBeginMonth().toFormat("yyyy-MM-dd")
        val to = part.getEndMonth().toFormat("yyyy-MM-dd")
        val lessons = server.list("journal_schedules").map { it.asJsonObject }
            .filter { it["group_id"].asInt == 1 && it["date"].asString in from..to }
        assertEquals(lessons.map { it["id"].asInt }, f.viewModel.data.scheduleItems.map { it.id })
        // In the last month of a part the header row carries two extra columns (average and
        // final), so they are subtracted before comparing with the lesson count.
        assertEquals(lessons.size, f.binding.daysFrame.childCount - (if (f.viewModel.data.currentPartIsLast()) 2 else 0))
        // Four students times markCount cells. The last month adds 8 views, two per student for
        // the average and the final mark.
        assertEquals(4 * f.viewModel.markCount, f.binding.marksFrame.childCount -
                (if (f.viewModel.data.currentPartIsLast()) 8 else 0))
        // every stored mark of the month is in its cell
        for (cell in f.viewModel.data.markItems.indices) {
            // Special-work cells are checked elsewhere, since serverMarks excludes them.
            if (f.viewModel.data.markItems[cell].specialMark) continue
            // A record with a status shows that status (such as "н") instead of its digit.
            val expected = serverMarks(f, cell).map { if (it["status"].isJsonNull) it["mark"].asString else it["status"].asString }
            // contains rather than equals, because one cell joins several marks into a single
            // text.
            for (mark in expected) assertTrue(cellText(f, cell).contains(mark))
        }
        // Compares the month label with the month name formatted by the pattern LLLL.
        assertEquals(LocaleMonth.of(part.getCurrentMonthDate()), f.binding.tvMonth.text.toString())
    }

    @Test
    fun refreshAndPickYearClassDisciplinePeriodMonth() {
        val f = openJournal()
        // refresh: a mark stored meanwhile shows up
        val cell = editableCell(f, 1)
        val lesson = f.viewModel.data.markItems[cell].scheduleItem!!
        // The record is written straight into the server's list, bypassing the app, so only the
        // refresh below can bring it onto the screen.
        server.list("journal_marks").add(BackendServer.obj("id", 900, "date", lesson.date, "schoolchild_id", studentId(f, cell),
            "schedule_id", lesson.id, "mark", 2, "mark2", null, "status", null, "reason", null, "special_work", false,
            "school_class_id", 1, "discipline_id", 1))
        refresh(f)
        assertTrue(cellText(f, cell).contains("2"))

        // month arrows
        val month = f.binding.tvMonth.text.toString()
        // In the first or last month of a part one arrow is disabled, so the enabled one is used
        // to be sure the month changes.
        val arrow = if (f.binding.ivLeftArrow.isEnabled) f.binding.ivLeftArrow else f.binding.ivRightArrow
        arrow.performClick()
        waitForGrid(f)
        assertTrue(month != f.binding.tvMonth.text.toString())

        // period from the drawer
        f.binding.calendarIcon.performClick()
        // The drawer's list is laid out first, so findViewHolderForAdapterPosition has a bound
        // holder to return.
        layout(f.binding.rvPeriods)
        f.binding.rvPeriods.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitForGrid(f)
        assertTrue(f.binding.tvCurrentDate.text.toString().endsWith("1 четверть"))
        // substring(5, 7) is the month of a yyyy-MM-dd date, e.g. "2026-09-14" gives "09"; the
        // first quarter's lessons all fall in September or October.
        assertTrue(f.viewModel.data.scheduleItems.all { it.date.substring(5, 7) in listOf("09", "10") })

        // discipline
        f.binding.tvArticle.performClick()
        choose(dialogWith("Выберите предмет"), "Геометрия")
        waitForGrid(f)
        assertEquals("Геометрия", f.binding.tvArticle.text.toString())
        // Geometry lessons on the server belong to group 2, so every loaded lesson must come from
        // that group.
        assertTrue(f.viewModel.data.scheduleItems.all { lesson(it.id)["group_id"].asInt == 2 })

        // class
        f.binding.tvClass.performClick()
        choose(dialogWith("Выберите класс"), "7Б")
        waitForGrid(f)
        assertEquals("7Б класс", f.binding.tvClass.text.toString())
        assertEquals(listOf("Лебедев Артём", "Новикова Ксения", "Фёдоров Иван"), texts(f.binding.studentsFrame))

        // a class of another periodisation: its current part is shown and loaded
        f.binding.tvClass.performClick()
        choose(dialogWith("Выберите класс"), "9А")
        waitForGrid(f)
        val part = f.viewModel.data.getCurrentPartYear()!!
        // The 9А class is split into trimesters, so the title ends with the part index and
        // "триместр" rather than "четверть".
        assertTrue(f.binding.tvCurrentDate.text.toString().endsWith("${f.viewModel.data.getCurrentPartIndex()} триместр"))
        // The part shown is the current one, unless no part of that year is current at all.
        assertTrue(part.periodIsCurrent() || f.viewModel.data.getPartsOfYear().none { it.periodIsCurrent() })

        // school year: the earlier one has no classes
        val earlier = f.viewModel.data.schoolYears.first().title
        f.binding.tvPickYear.performClick()
        choose(dialogWith("Выберите учебный год"), earlier)
        dialogWith("За выбранный период классы отсутствуют")
        // Even with no classes the picker label switches to the chosen year.
        assertEquals(earlier, f.binding.tvPickYear.text.toString())
    }

    @Test
    fun enterEditAndDeleteMarks() {
        val f = openJournal()
        val cell = editableCell(f, 0)
        openCell(f, cell)
        assertEquals(View.VISIBLE, f.binding.cardKeyboard.visibility)
        // The keyboard adds the comma between plain marks itself. "н" is refused once other marks
        // are typed, so the text stays "5,4/3".
        typeKeys(f, "5", "4", "/", "3", "н")
        assertEquals("5,4/3", cellText(f, cell))
        enter(f)
        // A slash pair is stored as one record with mark and mark2, so the cell becomes two
        // records: 5 alone and 4 with 3.
        assertEquals(setOf("5" to null, "4" to "3"), serverMarks(f, cell).map {
            it["mark"].asString to (if (it["mark2"].isJsonNull) null else it["mark2"].asString) }.toSet())
        refresh(f)
        // After reloading, the paired mark comes before the plain one, the same order getBaseMarks
        // gives in the rules test.
        assertEquals("4/3,5", cellText(f, cell))

        // edit: the last part removed
        openCell(f, cell)
        // One back press takes off the trailing "5" together with its comma, leaving the pair.
        typeKeys(f, "back")
        assertEquals("4/3", cellText(f, cell))
        enter(f)
        // The edit keeps one record for the pair rather than adding another.
        assertEquals(listOf(4 to 3), serverMarks(f, cell).map { it["mark"].asInt to it["mark2"].asInt })

        // delete: emptied
        openCell(f, cell)
        // Two presses empty "4/3", and saving an empty cell deletes its stored records.
        typeKeys(f, "back", "back")
        enter(f)
        assertTrue(serverMarks(f, cell).isEmpty())
        refresh(f)
        assertEquals("", cellText(f, cell))
    }

    @Test
    fun enterAndRemoveAFinalMark() {
        val f = openJournal()
        // Final and average columns exist only in the last month of a part, so the test moves
        // there first.
        goToLastMonth(f)
        val title = texts(f.binding.daysFrame).last()
        assertEquals("Итог. " + f.viewModel.data.getCurrentPartIndex() + " четв.", title)
        f.finalMarkViews[0].binding.root.performClick()
        idle(0)
        // A final mark accepts only one digit. "н" and "/" are greyed, and the "5" after "4" is
        // refused, so the field holds "4".
        typeKeys(f, "н", "/", "4", "5")  // greyed keys do nothing
        assertEquals("4", f.finalMarkViews[0].binding.editTextMark.text.toString())
        enter(f)
        // single() also checks that exactly one final mark was stored.
        val stored = server.list("journal_final_marks").single().asJsonObject
        // Student 101 is the one in the first row, the row of finalMarkViews[0].
        assertEquals(101, stored["schoolchild_id"].asInt)
        assertEquals(4, stored["mark"].asInt)
        // The final mark is stored against the index of the part being shown.
        assertEquals(f.viewModel.data.getCurrentPartIndex(), stored["quarter"].asInt)
        refresh(f)
        assertEquals("4", f.finalMarkViews[0].binding.tvFirstMark.text.toString())

        f.finalMarkViews[0].binding.root.performClick()
        idle(0)
        typeKeys(f, "back")
        enter(f)
        // Emptying the final field and saving removes the server record rather than storing a
        // blank mark.
        assertEquals(0, server.list("journal_final_marks").size())
        assertEquals("", f.finalMarkViews[0].binding.tvFirstMark.text.toString())
    }

    @Test
    fun withoutTheEditRightFinalMarksAreRefused() {
        // Clears the edit flag of both the teacher and the leader scope of final marks for role 1,
        // so neither path grants editing.
        for (scope in listOf("teacher", "leader")) {
            server.byId("roles", 1).getAsJsonObject("sections").getAsJsonObject("Классы").getAsJsonObject("subsections")
                .getAsJsonObject("Итоговые оценки").getAsJsonObject("scopes").getAsJsonObject(scope)
                .getAsJsonObject("edit").addProperty("checked", false)
        }
        val f = openJournal()
        goToLastMonth(f)
        f.finalMarkViews[0].binding.root.performClick()
        idle(0)
        // Without the right, the tap shows a toast and the keyboard never opens.
        assertEquals("У вас недостаточно прав доступа для редактирования итоговых оценок", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, f.binding.cardKeyboard.visibility)
    }

    @Test
    fun averageOfOneStudentThenOfAll() {
        val f = openJournal()
        goToLastMonth(f)
        val part = f.viewModel.data.getCurrentPartYear()!!
        // The expected average uses all of student 101's marks in discipline 1 within the part's
        // dates. Both halves of a pair count as values, and null halves (status-only records or
        // single marks) are dropped.
        val marks = server.list("journal_marks").map { it.asJsonObject }.filter {
            it["schoolchild_id"].asInt == 101 && it["discipline_id"].asInt == 1 && it["date"].asString in part.start!!..part.finish!!
        }.flatMap { listOf(it["mark"], it["mark2"]) }.filter { !it.isJsonNull }.map { it.asDouble }
        f.averageMarkViews[0].binding.root.performClick()
        waitFor("the average") { f.averageMarkViews[0].binding.tvFirstMark.text.isNotEmpty() }
        // Rounded to two places before formatting: marks 5, 4, 5 give 4.666…, rounded to 467 /
        // 100.0 = 4.67. With no marks the cell shows "-".
        val expected = if (marks.isEmpty()) "-" else String.format(Locale.getDefault(), "%.2f", Math.round(marks.average() * 100) / 100.0)
        assertEquals(expected, f.averageMarkViews[0].binding.tvFirstMark.text.toString())

        // the column title asks for everybody
        f.daysFrameTitle("Ср. балл").performClick()
        waitFor("all averages") { f.averageMarkViews.all { it.binding.tvFirstMark.text.isNotEmpty() } }

        // the second tap on a cell brings the one-time hint
        f.averageMarkViews[1].binding.root.performClick()
        dialogWith("Для расчета среднего балла по всем ученикам")
    }

    /**
     * Searches each header child's subtree and throws if no view has exactly that text.
     */
    private fun JournalMarksFragment.daysFrameTitle(text: String): View {
        for (i in 0 until binding.daysFrame.childCount) {
            val found = binding.daysFrame.getChildAt(i).findViewWithText(text)
            if (found != null) return found
        }
        throw AssertionError("no header $text")
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given one.
     */
    private fun View.findViewWithText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findViewWithText(text)?.let { return it }
        return null
    }

    @Test
    fun addEditAndRemoveALessonWork() {
        val f = openJournal()
        // Picks the first lesson that has no work type yet, so the plus button is there.
        val position = f.viewModel.data.scheduleItems.indexOfFirst { it.worktype_id == null }
        val lessonId = f.viewModel.data.scheduleItems[position].id
        val count = f.viewModel.markCount
        (f.binding.daysFrame.getChildAt(position) as DayScheduleView).binding.layoutPlus.performClick()
        idle(0)
        var dialog = dialogWith("Выберите тип работы")
        dialog.customView!!.findViewById<EditText>(R.id.editText).setText("Контрольная №1")
        // The name is typed before the type picker is opened, so it must survive the nested
        // dialog.
        dialog.customView!!.findViewById<View>(R.id.tvWorkType2).performClick()
        // dialogWith returns the last shown dialog with that title, so this is the nested type
        // list over the first dialog.
        val types = dialogWith("Выберите тип работы")
        choose(types, "Контрольная работа")
        press(types, DialogAction.POSITIVE)
        assertEquals("Контрольная работа", dialog.customView!!.findViewById<TextView>(R.id.tvWorkType2).text.toString())
        press(dialog, DialogAction.POSITIVE)
        // Work type id 1 on the server is "Контрольная работа".
        waitFor("the work saved") { lesson(lessonId)["worktype_id"].let { !it.isJsonNull && it.asInt == 1 } }
        waitForGrid(f)
        assertEquals("Контрольная №1", lesson(lessonId)["worktype_subject"].asString)
        // Adding a work to a lesson adds one mark column per student.
        assertEquals(count + 1, f.viewModel.markCount)
        val header = f.binding.daysFrame.getChildAt(position) as DayScheduleView
        // The dot replaces the plus on the lesson's header once the lesson has a work.
        assertEquals(View.VISIBLE, header.binding.layoutDot.visibility)

        // edit
        header.binding.layoutDot.performClick()
        idle(0)
        // The edit dialog is titled by the work type and comes prefilled with the stored name.
        dialog = dialogWith("Контрольная работа")
        val name = dialog.customView!!.findViewById<EditText>(R.id.editText)
        assertEquals("Контрольная №1", name.text.toString())
        name.setText("Контрольная №2")
        press(dialog, DialogAction.POSITIVE)
        waitFor("the work renamed") { lesson(lessonId)["worktype_subject"].asString == "Контрольная №2" }
        waitForGrid(f)

        // remove
        (f.binding.daysFrame.getChildAt(position) as DayScheduleView).binding.layoutDot.performClick()
        idle(0)
        // The neutral button starts removal, which then asks for confirmation.
        press(dialogWith("Контрольная работа"), DialogAction.NEUTRAL)
        press(dialogWith("Вы действительно хотите удалить тип работы \"Контрольная №2\"?"), DialogAction.POSITIVE)
        waitFor("the work removed") { lesson(lessonId)["worktype_id"].isJsonNull }
        waitForGrid(f)
        // Removing the work drops the extra column again.
        assertEquals(count, f.viewModel.markCount)
    }

    @Test
    fun absenceReasonDialogOnAnAbsence() {
        val f = openJournal()
        // The third row is used so this test does not share a cell with the others' first rows.
        val cell = editableCell(f, 2)
        openCell(f, cell)
        // After "н" every other key is refused, so the "5" leaves the text unchanged.
        typeKeys(f, "н", "5")
        assertEquals("н", cellText(f, cell))
        enter(f)
        // An absence is stored as a status, not as a mark.
        assertEquals("н", serverMarks(f, cell).single()["status"].asString)
        // An absence cell shows the icon that opens the reason dialog.
        val lateness = f.markViews[cell].binding.ivLateness
        assertEquals(View.VISIBLE, lateness.visibility)
        lateness.performClick()
        val dialog = dialogWith("Причина отсутствия")
        dialog.customView!!.findViewById<EditText>(R.id.etReason).setText("Болел")
        press(dialog, DialogAction.POSITIVE)
        // The chain tolerates a missing record or a null reason while the save is still in flight.
        waitFor("the reason saved") { serverMarks(f, cell).singleOrNull()?.get("reason")?.takeUnless { it.isJsonNull }?.asString == "Болел" }
        // Saving a reason keeps the absence status.
        assertEquals("н", serverMarks(f, cell).single()["status"].asString)
    }

    @Test
    fun backReturnsToTheClasses() {
        val f = openJournal()
        // The journal hides the bottom bar. Going back shows it again and releases the orientation
        // lock.
        assertEquals(View.GONE, activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).visibility)
        f.binding.ivBack.performClick()
        waitFor("the classes list") { currentFragment(activity) is ClassesPhoneFragment }
        assertEquals(View.VISIBLE, activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun aSchoolWithoutSchoolYearsSaysSo() {
        // Empties the school-year list so the journal has nothing to load.
        server.list("journal_schoolyears").run { while (size() > 0) remove(0) }
        Prefs.putBoolean(App.getContext(), "journal_first_launch", false)
        // keepFirstLaunchTip is passed only to skip the grid wait, which could never finish here;
        // the pref was already set, so no tip shows.
        openJournal(keepFirstLaunchTip = true)
        dialogWith("За выбранный период классы отсутствуют")
        // The progress dialog is gone once the empty-year dialog shows.
        assertFalse(progressShown())
    }

    @Test
    fun aFailedSaveShowsTheErrorAndReloads() {
        val f = openJournal()
        val cell = editableCell(f, 0)
        openCell(f, cell)
        typeKeys(f, "5")
        // The server is stopped after typing, so only the save request fails.
        server.stop()
        f.binding.tvEnter.performClick()
        val dialog = dialogWith("Ошибка подключения к интернету")
        // The failed save closes the keyboard.
        assertEquals(View.GONE, f.binding.cardKeyboard.visibility)
        // The backend is restarted and signed into again before confirming, so the reload
        // triggered by the dialog can succeed.
        startBackend()
        signIn()
        press(dialog, DialogAction.POSITIVE)
        waitForGrid(f)
        // The unsaved "5" never reached the server, so the reloaded cell is empty.
        assertEquals("", cellText(f, cell))
    }

    private object LocaleMonth {
        /**
         * Formats the date with the pattern LLLL, to match the month label of the screen.
         */
        fun of(date: java.util.Date) = date.toFormat("LLLL")
    }
}
