/*
 * Tests the homework screen against the server's lessons. openHomework, inherited, opens the
 * screen; monthLessons picks the server's lessons of one group within the shown part of the year;
 * row scrolls to a position before reading its view holder. File tests go through the system
 * picker: setUpPicker must first register PickedFiles, then attach writes the file into
 * PickedFiles.dir() and returns its content URI as the picker's result, so the app reads the name
 * and bytes through that provider. Uploads and deletions are checked through toasts, the server's
 * journal_homework list and the view model's files.
 */
package ru.calmezo.journal

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.calmezo.R
import ru.calmezo.core_kt.formatDate
import ru.calmezo.core_kt.toDate
import ru.calmezo.core_kt.toFormat
import ru.calmezo.sections.classes.view.ClassesPhoneFragment
import ru.calmezo.sections.home_works.adapters.HomeworkViewHolder
import ru.calmezo.sections.home_works.view.HomeworkFragment
import ru.calmezo.stubserver.BackendServer
import java.io.File
import java.util.Date

/** Homework of a month's lessons, one test per job, then the file rules. */
class HomeworkTest : JournalTestBase() {

    /** Serves picked files as the system document picker's provider would (a name and the bytes). */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the projection and filters and returns one row whose display name is the URI's
         * last segment, which is the name attach wrote.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }

        /**
         * Opens the file of that name in dir() read-only, so a URI ending in /plan.pdf reads
         * plan.pdf from dir().
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(dir(), uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)

        /**
         * Only reading is needed, so there is no MIME type and the write methods change nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            const val AUTHORITY = "ru.calmezo.test.picked"
            /**
             * A picked folder under the JVM temp directory, created on each call so writes never
             * miss it. Files stay there between tests, and attach overwrites them by name.
             */
            fun dir() = File(System.getProperty("java.io.tmpdir"), "picked").apply { mkdirs() }
        }
    }

    /**
     * Scrolls first and runs a layout pass, because the holder of a position that is not laid out
     * is not found, and the cast then fails.
     */
    private fun row(f: HomeworkFragment, position: Int): HomeworkViewHolder {
        f.binding.list.scrollToPosition(position)
        layout(f.binding.list)
        return f.binding.list.findViewHolderForAdapterPosition(position) as HomeworkViewHolder
    }

    /**
     * The bounds are yyyy-MM-dd strings, which sort in date order, so the plain string range keeps
     * lessons from the part's first month to its last, inclusive. The server's list order is taken
     * to be the screen's order.
     */
    private fun monthLessons(f: HomeworkFragment, group: Int) = f.viewModel.data.currentPartYear.let { part ->
        val from = part.getBeginMonth().toFormat("yyyy-MM-dd")
        val to = part.getEndMonth().toFormat("yyyy-MM-dd")
        server.list("journal_schedules").map { it.asJsonObject }.filter { it["group_id"].asInt == group && it["date"].asString in from..to }
    }

    private fun waitForList(f: HomeworkFragment) {
        idle(0)
        waitFor("the list") { !progressShown() }
    }

    /** Picks a file through the system picker (API 35) for the lesson at the position. */
    private fun attach(f: HomeworkFragment, position: Int, name: String, bytes: Int) {
        // The file holds exactly the given number of x bytes, for example 2048 for plan.pdf.
        File(PickedFiles.dir(), name).writeBytes(ByteArray(bytes) { 'x'.code.toByte() })
        // Both storage permissions are granted so that no permission prompt stands between the tap
        // and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        row(f, position).binding.tvUploadNewFile.performClick()
        // Robolectric records the picker's start. The test answers it with RESULT_OK and a
        // PickedFiles URI, as the system picker would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("the system picker", picker)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://${PickedFiles.AUTHORITY}/$name")))
        idle(0)
    }

    private fun setUpPicker() {
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
    }

    @Test
    fun lessonsOfTheMonthWithTheirHomework() {
        val f = openHomework()
        assertEquals("7А класс", f.binding.tvClass.text.toString())
        assertEquals("Алгебра", f.binding.tvArticle.text.toString())
        // openHomework opens 7А with Алгебра, whose lessons are group 1.
        val lessons = monthLessons(f, 1)
        assertEquals(lessons.size, f.binding.list.adapter!!.itemCount)
        // scrolled to the last lesson not after today
        val firstFuture = lessons.indexOfFirst { it["date"].asString.toDate("yyyy-MM-dd").after(Date()) }
        // If the month has lessons after today, the one before the first of them must be laid out,
        // meaning the list opened scrolled to it. With no future lessons (-1) or only future ones
        // (0) the check is skipped.
        if (firstFuture > 0) {
            layout(f.binding.list)
            assertNotNull(f.binding.list.findViewHolderForAdapterPosition(firstFuture - 1))
        }
        for ((i, lesson) in lessons.withIndex()) {
            val b = row(f, i).binding
            assertEquals(lesson["date"].asString.formatDate("yyyy-MM-dd", "dd.MM.yyyy"), b.tvDate.text.toString())
            // A missing subject or homework is shown as a dash.
            assertEquals(lesson["subject"].let { if (it.isJsonNull) "-" else it.asString }, b.tvTheme.text.toString())
            assertEquals(lesson["homework"].let { if (it.isJsonNull) "-" else it.asString }, b.tvHomework.text.toString())
        }
    }

    @Test
    fun pickDisciplineClassPeriodMonthRefreshAndBack() {
        val f = openHomework()
        f.binding.tvArticle.performClick()
        // Counts are compared with group 2 for Геометрия, and then with group 5 for 7Б.
        choose(dialogWith("Выберите предмет"), "Геометрия")
        waitForList(f)
        assertEquals("Геометрия", f.binding.tvArticle.text.toString())
        assertEquals(monthLessons(f, 2).size, f.binding.list.adapter!!.itemCount)

        f.binding.tvClass.performClick()
        choose(dialogWith("Выберите класс"), "7Б")
        waitForList(f)
        assertEquals("7Б класс", f.binding.tvClass.text.toString())
        assertEquals(monthLessons(f, 5).size, f.binding.list.adapter!!.itemCount)

        // Changes the first lesson on the server so the reload from the refresh icon can be seen
        // in the view model.
        server.byId("journal_schedules", monthLessons(f, 5).first()["id"].asInt).addProperty("subject", "Новая тема")
        f.binding.ivEvent.performClick()
        waitFor("the refresh") { f.viewModel.data.homeWorkViewModels.any { it.theme == "Новая тема" } }
        waitForList(f)

        val month = f.binding.tvMonth.text.toString()
        (if (f.binding.ivLeftArrow.isEnabled) f.binding.ivLeftArrow else f.binding.ivRightArrow).performClick()
        waitForList(f)
        assertTrue(month != f.binding.tvMonth.text.toString())
        assertEquals(monthLessons(f, 5).size, f.binding.list.adapter!!.itemCount)

        // The period list opens from the calendar icon, and its first entry is the first quarter.
        f.binding.calendarIcon.performClick()
        layout(f.binding.rvPeriods)
        f.binding.rvPeriods.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitForList(f)
        assertTrue(f.binding.tvCurrentDate.text.toString().endsWith("1 четверть"))

        // a class of another periodisation: its current part is shown and loaded
        f.binding.tvClass.performClick()
        // 9А's parts are trimesters. The label ends with the part's 1-based place, so the second
        // part reads 2 триместр, and that part is the current one unless no part is current.
        choose(dialogWith("Выберите класс"), "9А")
        waitForList(f)
        val part = f.viewModel.data.currentPartYear
        val parts = f.viewModel.data.getPartsOfYear()
        assertTrue(f.binding.tvCurrentDate.text.toString().endsWith("${parts.indexOf(part) + 1} триместр"))
        assertTrue(part.periodIsCurrent() || parts.none { it.periodIsCurrent() })

        // Back returns to the classes list.
        f.binding.ivBack.performClick()
        waitFor("the classes list") { currentFragment(activity) is ClassesPhoneFragment }
    }

    @Test
    fun editThemeAndHomework() {
        val f = openHomework()
        val lessonId = monthLessons(f, 1).first()["id"].asInt
        // A row click opens the edit dialog. The saved homework is waited for first, then the
        // theme is checked both on the server and in the row.
        row(f, 0).binding.root.performClick()
        val dialog = dialogWith("Домашнее задание")
        dialog.customView!!.findViewById<EditText>(R.id.etTheme).setText("Квадратные уравнения")
        dialog.customView!!.findViewById<EditText>(R.id.etContent).setText("№ 12, 14")
        press(dialog, DialogAction.POSITIVE)
        waitFor("the lesson saved") { lesson(lessonId)["homework"].let { !it.isJsonNull && it.asString == "№ 12, 14" } }
        waitForList(f)
        assertEquals("Квадратные уравнения", lesson(lessonId)["subject"].asString)
        assertEquals("Квадратные уравнения", row(f, 0).binding.tvTheme.text.toString())

        // A reload from the server must bring back the saved homework text.
        f.binding.ivEvent.performClick()
        waitForList(f)
        waitFor("the reload") { f.binding.list.adapter!!.itemCount > 0 }
        assertEquals("№ 12, 14", row(f, 0).binding.tvHomework.text.toString())
    }

    @Test
    fun attachAFile() {
        // The provider must be set up before the app reads the picker's URI.
        setUpPicker()
        val f = openHomework()
        val lessonId = monthLessons(f, 1).first()["id"].asInt
        attach(f, 0, "plan.pdf", 2048)
        waitFor("the upload") { ShadowToast.getTextOfLatestToast() == "Загрузка файла завершена" }
        // Expects exactly one homework record for the lesson, holding exactly one file; single()
        // fails on none or on several.
        val stored = server.where("journal_homework", "schedule_id", lessonId).single()
        val file = stored.getAsJsonArray("attached_files").single().asJsonObject
        assertEquals("plan.pdf", file["name"].asString)
        assertTrue(file["url"].asString.endsWith("plan.pdf"))
        val b = row(f, 0).binding
        assertEquals(View.VISIBLE, b.ivAttach.visibility)
        assertEquals(listOf("plan.pdf"), f.viewModel.data.homeWorkViewModels[0].files.map { it.name })
    }

    @Test
    fun theSystemPickerNeedsNoStoragePermission() {
        val f = openHomework()
        // No permission is granted here, yet the tap still starts ACTION_OPEN_DOCUMENT.
        row(f, 0).binding.tvUploadNewFile.performClick()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).nextStartedActivityForResult?.intent?.action)
    }

    @Test
    fun seeAndDeleteALessonsFile() {
        val f0 = openHomework()
        val lessonId = monthLessons(f0, 1).first()["id"].asInt
        // Adds a homework record with one file straight to the server, then refreshes so the app
        // loads it.
        server.list("journal_homework").add(BackendServer.obj("id", 50, "schedule_id", lessonId, "attached_files",
            JsonArray().apply { add(BackendServer.obj("id", 7, "url", server.url() + "files/7/task.docx", "name", "task.docx")) }))
        f0.binding.ivEvent.performClick()
        waitForList(f0)
        waitFor("the file") { f0.viewModel.data.homeWorkViewModels.firstOrNull()?.files?.size == 1 }

        var b = row(f0, 0).binding
        // The file list stays hidden until the attach icon is tapped.
        assertEquals(View.GONE, b.layoutFiles.visibility)
        b.ivAttach.performClick()
        // The binding is fetched again after the tap, since the row may be bound anew.
        b = row(f0, 0).binding
        assertEquals(View.VISIBLE, b.layoutFiles.visibility)
        layout(b.listUploadedFiles)
        assertTrue(texts(b.listUploadedFiles).contains("task.docx"))
        b.listUploadedFiles.getChildAt(0).findViewById<View>(R.id.ivDeleteFile).performClick()
        // Deleting asks for confirmation. Afterwards the server's file list is empty, and so is
        // the view model's.
        press(dialogWith("Вы действительно хотите удалить файл task.docx?"), DialogAction.POSITIVE)
        waitFor("the deletion") { ShadowToast.getTextOfLatestToast() == "Файл удалён" }
        assertEquals(0, server.byId("journal_homework", 50).getAsJsonArray("attached_files").size())
        assertTrue(f0.viewModel.data.homeWorkViewModels[0].files.isEmpty())
    }

    @Test
    fun fileRules_extensionAndSize() {
        setUpPicker()
        val f = openHomework()
        // An .exe file is refused by its extension.
        attach(f, 0, "tool.exe", 100)
        dialogWith("Нельзя прикрепить файл с расширением .exe")
        // 5 * 1024 * 1024 + 1 = 5242881 bytes is one byte over the limit and is refused. Exactly
        // 5242880 bytes uploads, so the limit is inclusive.
        attach(f, 0, "scan.pdf", 5 * 1024 * 1024 + 1)
        dialogWith("Файл scan.pdf имеет слишком большой размер. Максимальный размер файла 5мб.")
        attach(f, 0, "exact.png", 5 * 1024 * 1024)
        waitFor("the upload") { ShadowToast.getTextOfLatestToast() == "Загрузка файла завершена" }
        // Only exact.png may have reached the server.
        assertEquals(0, server.list("journal_homework").map { it.asJsonObject }
            .flatMap { it.getAsJsonArray("attached_files").map { f -> f.asJsonObject["name"].asString } }
            .count { it != "exact.png" })
    }

    @Test
    fun fileRules_theInAppPickersFileIsKeptAfterItsUpload() {
        val f = openHomework()
        val own = File(PickedFiles.dir(), "own.txt").apply { writeText("own") }
        // A file from the in-app picker goes straight to checkFileSizes by path, for the first
        // lesson at position 0. The upload must leave the file on disk.
        f.viewModel.checkFileSizes(arrayOf(own.path), f.viewModel.data.homeWorkViewModels[0], 0)
        waitFor("the upload") { ShadowToast.getTextOfLatestToast() == "Загрузка файла завершена" }
        assertTrue(own.exists())
    }
}
