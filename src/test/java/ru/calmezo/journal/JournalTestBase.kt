package ru.calmezo.journal

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowDialog
import ru.calmezo.AppTestBase
import ru.calmezo.R
import ru.calmezo.sections.classes.view.ClassesPhoneFragment
import ru.calmezo.sections.home_works.view.HomeworkFragment
import ru.calmezo.sections.journal_marks.view.JournalMarksFragment
import ru.calmezo.utils.App
import ru.calmezo.utils.Prefs

/**
 * Reaches the journal and homework screens as a teacher does: signed in, the classes tab, a class row, then its
 * journal or homework icon.
 */
abstract class JournalTestBase : AppTestBase() {
    lateinit var activity: Activity

    /** Signs in, opens the classes tab and waits for the row of the class. */
    fun openClasses(classTitle: String = "7А"): ClassesPhoneFragment {
        signIn()
        activity = launch()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.menu_classes
        waitFor("the classes list") { classRow(classTitle) != null }
        return currentFragment(activity) as ClassesPhoneFragment
    }

    private fun classRow(title: String): View? {
        val list = activity.findViewById<RecyclerView>(R.id.rvClasses) ?: return null
        layout(list)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<TextView>(R.id.tvKlassName)?.text?.toString()?.startsWith(title) == true) return row
        }
        return null
    }

    /** Classes tab → the class → its journal (the tip of the first launch is passed over unless kept). */
    fun openJournal(classTitle: String = "7А", keepFirstLaunchTip: Boolean = false): JournalMarksFragment {
        if (!keepFirstLaunchTip) Prefs.putBoolean(App.getContext(), "journal_first_launch", false)
        openClasses(classTitle)
        val row = classRow(classTitle)!!
        row.findViewById<View>(R.id.ivJournal).performClick()
        row.findViewById<View>(R.id.tvPerformance).performClick()
        waitFor("the journal") { currentFragment(activity) is JournalMarksFragment }
        val fragment = currentFragment(activity) as JournalMarksFragment
        if (!keepFirstLaunchTip) waitForGrid(fragment)
        return fragment
    }

    /** Classes tab → the class → its homework. */
    fun openHomework(classTitle: String = "7А"): HomeworkFragment {
        openClasses(classTitle)
        val row = classRow(classTitle)!!
        row.findViewById<View>(R.id.ivJournal).performClick()
        row.findViewById<View>(R.id.ivHomework).performClick()
        waitFor("the homework screen") { currentFragment(activity) is HomeworkFragment }
        val fragment = currentFragment(activity) as HomeworkFragment
        waitFor("the homework list") { fragment.binding.list.adapter != null && !progressShown() }
        return fragment
    }

    /** Waits until the grid of the current load is built and the progress dialog is gone. */
    fun waitForGrid(fragment: JournalMarksFragment) {
        waitFor("the marks grid") {
            fragment.viewModel.marksLiveData.value != null && fragment.binding.daysFrame.childCount > 0 && !progressShown()
        }
    }

    fun progressShown(): Boolean = shownDialogs().any { it.progressBar != null }

    fun shownDialogs(): List<MaterialDialog> =
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().filter { it.isShowing }

    /** The dialog shown last whose title or content has the text. */
    fun dialogWith(text: String): MaterialDialog {
        var found: MaterialDialog? = null
        waitFor("a dialog with \"$text\"") {
            found = shownDialogs().lastOrNull { d ->
                layout(d.window!!.decorView)
                texts(d.window!!.decorView).any { it.contains(text) }
            }
            found != null
        }
        return found!!
    }

    /** Taps a list item of a choice dialog. */
    fun choose(dialog: MaterialDialog, item: String) {
        val list = dialog.recyclerView
        layout(dialog.window!!.decorView)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (texts(row).contains(item)) {
                row.performClick()
                idle(0)
                return
            }
        }
        throw AssertionError("no item $item in ${texts(list)}")
    }

    fun press(dialog: Dialog, action: DialogAction) {
        (dialog as MaterialDialog).getActionButton(action).performClick()
        idle(0)
    }

    fun layout(view: View) {
        val root = view.rootView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1280, 720)
    }

    /** Presses the keys of the mark keyboard by their labels ("back" for the backspace). */
    fun typeKeys(fragment: JournalMarksFragment, vararg keys: String) {
        val list = fragment.binding.listKeyItems
        layout(list)
        for (key in keys) {
            val index = fragment.keys.indexOfFirst { it.value == key }
            val holder = list.findViewHolderForAdapterPosition(index)
            assertNotNull("key $key", holder)
            holder!!.itemView.performClick()
        }
    }

    /** The first empty cell of the row that can be edited (a lesson not after today). */
    fun editableCell(fragment: JournalMarksFragment, row: Int): Int {
        val count = fragment.viewModel.markCount
        for (column in 0 until count) {
            val cell = row * count + column
            val item = fragment.viewModel.data.markItems[cell]
            if (!item.disabled && !item.specialMark && item.mark.isNullOrEmpty()) return cell
        }
        throw AssertionError("no editable cell in row $row")
    }

    /** Moves to the last month of the part shown (where the average and final columns are). */
    fun goToLastMonth(fragment: JournalMarksFragment) {
        while (fragment.binding.ivRightArrow.isEnabled) {
            fragment.binding.ivRightArrow.performClick()
            waitForGrid(fragment)
        }
        waitFor("the final column") { fragment.finalMarkViews.isNotEmpty() }
    }

    fun lesson(id: Int): JsonObject = server.byId("journal_schedules", id)
}
