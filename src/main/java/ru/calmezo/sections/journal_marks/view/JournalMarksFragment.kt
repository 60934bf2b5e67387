/*
 * Drives a class journal screen: a grid of marks per student and lesson, kept aligned with a
 * student column and a row of day headers, plus average and final-mark columns when the last part
 * of the year is shown. JournalViewModel loads the data and publishes it as LiveData states; the
 * observers set up in onViewCreated turn each Success into views and each Error into a message or
 * dialog. Editing is a small state machine held in currentMark and currentMarkCell. Tapping a cell
 * opens a custom keyboard, and key presses rewrite that cell's text in place. Tapping another cell
 * or the enter button sends the pending mark to the view model, whose result then opens the next
 * cell. The pickers for year, class, discipline, period and work type first commit any open edit
 * through enterMarkClick(null) and then ask the view model to reload.
 */
package ru.calmezo.sections.journal_marks.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.terrakok.cicerone.androidx.FragmentScreen
import me.toptas.fancyshowcase.DismissListener
import me.toptas.fancyshowcase.FancyShowCaseView
import ru.calmezo.core.BaseFragment
import ru.calmezo.core_kt.State
import ru.calmezo.core_kt.toFormat
import ru.calmezo.databinding.FragmentJournalMarksBinding
import ru.calmezo.sections.classes.view.ClassesFragment
import ru.calmezo.sections.create_ticket.models.Klass
import ru.calmezo.sections.journal_marks.adapters.MarkKeyboardAdapter
import ru.calmezo.sections.journal_marks.adapters.OnMarkKeyboardClickListener
import ru.calmezo.sections.journal_marks.adapters.PeriodAdapter
import ru.calmezo.sections.journal_marks.adapters.PeriodClickListener
import ru.calmezo.sections.journal_marks.models.CurrentMark
import ru.calmezo.sections.journal_marks.models.JournalKlass
import ru.calmezo.sections.journal_marks.models.JournalStudent
import ru.calmezo.sections.journal_marks.models.MarkItem
import ru.calmezo.sections.journal_marks.models.MarkVM
import ru.calmezo.sections.journal_marks.models.RightsModel
import ru.calmezo.sections.journal_marks.models.ScheduleModel
import ru.calmezo.sections.journal_marks.models.SchoolRepository
import ru.calmezo.sections.journal_marks.models.SchoolYear
import ru.calmezo.sections.journal_marks.models.YearPart
import ru.calmezo.sections.journal_marks.models.validateMark
import ru.calmezo.sections.journal_marks.ui.DateLessonClickListener
import ru.calmezo.sections.journal_marks.ui.DayScheduleView
import ru.calmezo.sections.journal_marks.ui.FinalMarkInterface
import ru.calmezo.sections.journal_marks.ui.FinalMarkKind
import ru.calmezo.sections.journal_marks.ui.FinalMarkTitleClickListener
import ru.calmezo.sections.journal_marks.ui.FinalMarkTitleView
import ru.calmezo.sections.journal_marks.ui.FinalMarkView
import ru.calmezo.sections.journal_marks.ui.FinalMarkViewBuilder
import ru.calmezo.sections.journal_marks.ui.MarkView
import ru.calmezo.sections.journal_marks.ui.MarkViewBuilder
import ru.calmezo.sections.journal_marks.ui.OnMarkClickListener
import ru.calmezo.sections.journal_marks.utils.IScrollListener
import ru.calmezo.sections.journal_marks.viewmodel.JournalViewModel
import ru.calmezo.utils.App
import ru.calmezo.utils.Prefs
import ru.calmezo.utils.text_views.RobotoRegularTextView
import ru.calmezo.R
import java.util.Locale

/**
 * This fragment is the listener for every child view it creates (periods, day headers, keyboard
 * keys, mark cells, final-mark titles), so all taps route back here and share one edit state.
 */
class JournalMarksFragment : BaseFragment(), PeriodClickListener, DateLessonClickListener,
        OnMarkKeyboardClickListener, OnMarkClickListener, FinalMarkTitleClickListener, FinalMarkInterface {
    lateinit var binding: FragmentJournalMarksBinding
    /**
     * Counts taps on average-mark cells during this fragment's life. The second tap can trigger a
     * one-time tip, which a stored preference then suppresses.
     */
    var getAverageCounter = 0
    var teacherRole: String? = null

    companion object {
        /**
         * Packs the class id, role and full class list into arguments that onViewCreated reads
         * back. The returned screen's factory hands out this one prebuilt fragment instance.
         */
        fun newInstance(classId: Int, teacherRole: String?, allKlasses: ArrayList<Klass>): FragmentScreen {
            val bundle = Bundle()
            bundle.putString(role_extra, teacherRole)
            bundle.putInt(class_id_extra, classId)
            bundle.putParcelableArrayList(all_klasses_extra, allKlasses)
            val fragment = JournalMarksFragment()
            fragment.arguments = bundle
            return FragmentScreen { fragment }
        }

        const val all_klasses_extra = "all_klasses_extra"
        const val class_id_extra = "class_id_extra"
        const val role_extra = "role_extra"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentJournalMarksBinding.bind(inflater.inflate(R.layout.fragment_journal_marks, container, false))
        binding.setClickListener(this)
        return binding.root
    }

    lateinit var viewModel: JournalViewModel
    /**
     * The two-column grid set in onViewCreated reads this list row by row. Digits 1 to 5 therefore
     * fill the left column, and BACK, H, O, SLASH and COMMA fill the right one.
     */
    val keys = arrayListOf(MarkItem.MARK1, MarkItem.BACK, MarkItem.MARK2, MarkItem.H, MarkItem.MARK3, MarkItem.O, MarkItem.MARK4, MarkItem.SLASH, MarkItem.MARK5, MarkItem.COMMA)
    var allKlasses: List<Klass> = ArrayList()

    /**
     * Cells follow the order of the view model's markItems: index = markCount * studentIndex +
     * lessonIndex. marksNotifyDataSetChanged and the keyboard placement both rely on this mapping.
     */
    var markViews: ArrayList<MarkView> = ArrayList()
    var finalMarkViews: ArrayList<FinalMarkView> = ArrayList()
    /**
     * Both lists are indexed like averageMarkItems and finalMarkItems. They are cleared and
     * refilled on every renderMarkFields, and stay empty unless the current part is the last.
     */
    var averageMarkViews: ArrayList<FinalMarkView> = ArrayList()
    var studentViews = ArrayList<StudentView>()
    /**
     * Holds the text being typed for the open cell and whether that cell is a final mark. It is
     * replaced by a fresh CurrentMark whenever editing moves to a new cell.
     */
    var currentMark: CurrentMark = CurrentMark()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keyboard starts with every key visible; showOnlyNumbers later swaps in an adapter
        // that hides the non-digit keys for final marks.
        binding.listKeyItems.layoutManager = GridLayoutManager(context, 2)
        binding.listKeyItems.adapter = MarkKeyboardAdapter(keys, setOf(), this)

        arguments?.run {
            // A missing class id is stored as -1. The class list argument is required, and the !!
            // throws if the fragment was created without newInstance.
            val id = getInt(class_id_extra, -1)
            teacherRole = getString(role_extra)
            allKlasses = getParcelableArrayList(all_klasses_extra)!!
            Prefs.putInt("CURRENT_CLASS_ID", id)
        }

        hideBottomMenu()

        // The view model is built directly from the class list, so every call of onViewCreated
        // starts with a new instance and empty data.
        viewModel = JournalViewModel(SchoolRepository(), allKlasses)

        // Stores a retry action in a BaseFragment field; pressing it reloads the data with
        // getData(true).
        repeatActionClickListener = View.OnClickListener {
            viewModel.getData(true)
        }

        viewModel.studentsLiveData.observe(this) {
            // A network failure gets setError, while a server error only closes the progress
            // dialog and shows the message.
            if (it is State.NetworkError) {
                setError(it.message)
            } else {
                if (it is State.Success) {
                    // Student rows are rebuilt from viewModel.data.students rather than from the
                    // state's payload, so that data must already be filled when Success arrives.
                    studentViews = ArrayList(StudentView.studentViewBuilder(viewModel.data.students))
                    renderStudents(studentViews)
                } else if (it is State.Error) {
                    hideModalProgress()
                    showMessage("Внимание", it.message)
                }
            }
        }

        viewModel.schedulesLiveData.observe(this) {
            // Headers are drawn when schedules arrive. layoutHolder is shown here and hidden again
            // when marks succeed, so it is visible only between these two states.
            if (it is State.Success) {
                renderDays()
                binding.layoutHolder.visibility = View.VISIBLE
            }
        }

        viewModel.marksLiveData.observe(this) {
            when (it) {
                is State.Success -> {
                    hideModalProgress()
                    // Cells are built from the marks payload together with the student list and
                    // markCount, which sets the row width. This fragment becomes each cell's click
                    // listener.
                    markViews = ArrayList(MarkViewBuilder(it.data, viewModel.data.students, viewModel.markCount, this))
                    renderMarkFields(markViews)
                    binding.layoutHolder.visibility = View.GONE
                }
                is State.Error -> {
                    hideModalProgress()
                    showMessage("Внимание", it.message)
                }
                else -> {}
            }
        }

        viewModel.classesLiveData.observe(this) {
            if (it is State.Success) {
                // A class-list success also redraws the year header from the current school year
                // before labelling the class. The !! requires the view model to have a current
                // year by then.
                initYear(viewModel.data.getCurrentSchoolYear()!!)
                initClassesList(it)
            } else if (it is State.Error) {
                dismissDialogs()
                showMessage("Внимание", it.message)
            }
        }

        viewModel.schoolYearsLiveData.observe(this) {
            // Loading and Success are checked separately, so the progress dialog opened here stays
            // up until another state hides it.
            if (it is State.Loading) {
                showModalProgress()
            }
            if (it is State.Success) {
                initYear(it.data)
            } else if (it is State.Error) {
                hideModalProgress()
                showMessage("Внимание", it.message)
            }
        }

        viewModel.disciplinesLiveData.observe(this) {
            if (it is State.Success) {
                binding.tvArticle.text = it.data.title
            } else if (it is State.Error && it.message == "404") {
                hideModalProgress()
                showMessage("Внимание", "У выбранного класса отсутствуют предметы в расписании")
            } else if (it is State.Error) {
                hideModalProgress()
                showMessage("Внимание", it.message)
            }

        }

        viewModel.addMarksLiveData.observe(this) {
            // When an ordinary mark is saved, Success carries the next cell to open, which
            // clickToNextCell follows. On error the keyboard closes and the dialog's OK reloads
            // the journal with getData(true).
            if (it is State.Loading) {
                showModalProgress("Пожалуйста, подождите. Идет сохранение оценок")
            }
            if (it is State.Success) {
                hideModalProgress()
                clickToNextCell(it.data)
            }
            if (it is State.Error) {
                hideModalProgress()
                hideCustomKeyboard()
                showMarkErrorDialog(it.message)
            }
        }

        viewModel.getAverageMarkLiveData.observe(this) {
            // The payload is the index of one average view, and only that view is rebound.
            if (it is State.Success) {
                averageMarksNotifyDataSetChanged(it.data)
            }
        }

        viewModel.addFinalMarksLiveData.observe(this) {
            if (it is State.Loading) {
                showModalProgress("Пожалуйста, подождите. Идет сохранение оценок")
            }
            if (it is State.Success) {
                hideModalProgress()
                // Final marks are redrawn before moving on, so the saved value is visible before
                // the next cell gets selected.
                finalMarksNotifyDataSetChanged()
                clickToNextCell(it.data)
            } else if (it is State.Error) {
                hideModalProgress()
                showMessage("Внимание", it.message)
            }
        }
        // On the first run a showcase points at the refresh icon, and the first data load happens
        // in its onDismiss together with clearing the flag. On later runs the data loads at once.
        val firstLaunch = Prefs.getBoolean(context, "journal_first_launch", true)
        if (firstLaunch) {
            FancyShowCaseView.Builder(activity as Activity)
                    .focusOn(binding.ivRefresh)
                    .title("Для обновления информации нажмите на кнопку «Обновить»")
                    .dismissListener(object : DismissListener {
                        override fun onDismiss(id: String?) {
                            Prefs.putBoolean(context, "journal_first_launch", false)
                            viewModel.getData(false)
                        }

                        override fun onSkipped(id: String?) {

                        }
                    })
                    .build()
                    .show()
        } else {
            viewModel.getData(false)
        }

    }

    override fun onStop() {
        super.onStop()
        // This runs on every stop, including when the app goes to the background, so the view
        // model's clear() is not tied to leaving the screen.
        viewModel.clear()
    }

    /**
     * Continues editing after a save. The pair is (next position, whether it is a final cell), and
     * a negative position ends editing. Otherwise the edit state is reset first, so that
     * onMarkClick or onFinalMarkClick takes its branch that opens a cell instead of saving again.
     * For example, (46, false) resets the state and then opens regular cell 46 with its stored
     * text.
     */
    private fun clickToNextCell(it: Pair<Int, Boolean>) {
        val (pos, final) = it
        if (pos < 0) {
            hideCustomKeyboard()
            return
        }

        currentMark = CurrentMark()
        currentMarkCell = -1
        if (final) {
            viewModel.data.markItems[pos].run {
                onFinalMarkClick(this, pos, markViews[pos])
            }
        } else {
            viewModel.data.markItems[pos].run {
                onMarkClick(this, pos, markViews[pos])
            }
        }
    }

    /**
     * Index of the open cell in markItems, or in finalMarkItems when currentMark.final is set. -1
     * means no cell is open and the keyboard should be hidden.
     */
    var currentMarkCell = -1

    /**
     * Final marks use digits only, so COMMA, H, SLASH and O are hidden. The hidden set goes to the
     * adapter's constructor, so a new adapter is created on each call.
     */
    fun showOnlyNumbers(flag: Boolean) {
        val hidden : HashSet<MarkItem> = hashSetOf()
        if (flag) {
            hidden.run {
                add(MarkItem.COMMA)
                add(MarkItem.H)
                add(MarkItem.SLASH)
                add(MarkItem.O)
            }
        }
        binding.listKeyItems.adapter = MarkKeyboardAdapter(keys, hidden, this)
    }

    /**
     * Places each day header at an absolute x equal to the sum of the widths before it, using
     * double width where a work type is attached. With cells of 40 and 80 and a schedule of [none,
     * work, none], headers go at 0, 40 and 120, and the average title at 160.
     */
    fun renderDays() {
        binding.daysFrame.removeAllViews()
        val dayLessonWidth = App.getContext().resources.getDimension(R.dimen.journal_cell_width).toInt()
        val dayLessonWithScheduleWidth = App.getContext().resources.getDimension(R.dimen.journal_cell_double_width).toInt()
        var x = 0
        for (position in 0 until viewModel.data.scheduleItems.size) {
            val view = DayScheduleView(requireContext(), this)
            view.bindModel(viewModel.data.scheduleItems[position], position, x)
            x += if (viewModel.data.scheduleItems[position].worktype_id == null) dayLessonWidth else dayLessonWithScheduleWidth
            binding.daysFrame.addView(view)
        }

        // Average and final titles appear only in the last part of the year. The final title is
        // placed after the average title's measured width, and only for roles allowed to edit
        // final marks, matching the columns built in renderMarkFields.
        if (viewModel.data.currentPartIsLast()) {
            val view = FinalMarkTitleView(requireContext(), FinalMarkKind.AVERAGE_MARK, this)
            view.bindModel("", x)
            binding.daysFrame.addView(view)

            x += view.getCurrentWidth()

            // Если пользователь имеет доступ к редактированию итоговых оценок
            if (RightsModel.cacheRightsModel!!.finalMarksRights(viewModel.data.currentKlass!!.getRole(), true)) {
                // The title joins a prefix, the current part index and the class's short
                // periodisation name.
                val itogName = "Итог. " + viewModel.data.getCurrentPartIndex() + " " + viewModel.data.currentKlass!!.getShortPeriodisation()
                val view = FinalMarkTitleView(requireContext(), FinalMarkKind.FINAL_MARK_OF_PART, this)
                view.bindModel(itogName, x)
                binding.daysFrame.addView(view)
            }
        }
    }

    /**
     * Adds the cells, then the average column and, with rights, the final column. It then wires
     * scroll sync and restores the horizontal position. An empty class returns with a message
     * before the old cells are removed.
     */
    fun renderMarkFields(markViews: List<MarkView>) {
        if (viewModel.data.students.size == 0) {
            showMessage("Внимание", "В выбранном классе отсутствуют дети")
            return
        }
        binding.marksFrame.removeAllViews()
        // Takes its own copy of the list it is given instead of keeping the caller's list.
        this.markViews = ArrayList<MarkView>().apply {
            addAll(markViews)
        }

        for (view in markViews) {
            binding.marksFrame.addView(view)
        }

        finalMarkViews.clear()
        averageMarkViews.clear()

        val defaultCellDimen = App.getContext().resources.getDimension(R.dimen.journal_cell_width).toInt()
        // Columns after the marks start at markCount cell widths. For example, 30 lessons at 40 px
        // put the average column at 1200 px, and the final column at 1200 plus the final-cell
        // width.
        val cellDimen = defaultCellDimen * viewModel.markCount

        if (viewModel.data.currentPartIsLast()) {
            val finalMarkCellDimen = resources.getDimension(R.dimen.journal_final_mark_cell_width).toInt()

            // Строим сетку средних оценок
            for (view in FinalMarkViewBuilder(cellDimen, viewModel.data, this@JournalMarksFragment, FinalMarkKind.AVERAGE_MARK)) {
                binding.marksFrame.addView(view)
                averageMarkViews.add(view)
            }

            // Если пользователь имеет доступ к редактированию итоговых оценок
            if (RightsModel.cacheRightsModel!!.finalMarksRights(viewModel.data.currentKlass!!.getRole(), true)) {
                // Строим сетку итоговых оценок
                for (view in FinalMarkViewBuilder(cellDimen + finalMarkCellDimen, viewModel.data, this@JournalMarksFragment, FinalMarkKind.FINAL_MARK_OF_PART)) {
                    binding.marksFrame.addView(view)
                    finalMarkViews.add(view)
                }
            }
        }

        // The headers live in a separate container, so they are asked to lay out again after the
        // grid has changed.
        binding.daysFrame.requestLayout()

        syncScrolls()

        // The start offset is read now but applied in post, once the new cells are laid out, so
        // the grid and the headers jump to it together.
        val startedMarkPosition = viewModel.startedMarkPosition
        binding.marksScrollViewHorizontal.post {
            binding.marksScrollViewHorizontal.scrollTo(startedMarkPosition, 0)
            binding.scrollViewDayHeaders.scrollTo(startedMarkPosition, 0)
        }

        // Cells are still drawn when there are no schedule items, but the user is told the
        // schedule must be filled in first.
        if (viewModel.data.scheduleItems.size == 0) {
            showMessage("Внимание", "Для просмотра данных, необходимо заполнить расписание")
        }
    }

    fun renderStudents(items: List<StudentView>) {
        binding.studentsFrame.removeAllViews()
        studentViews = ArrayList<StudentView>().apply {
            addAll(items)
        }
        for (index in items.indices) {
            val view = items[index]
            binding.studentsFrame.addView(view)
        }
    }

    /**
     * The listeners only mirror offsets: the student column and the grid share vertical scrolling,
     * and the grid and the day headers share horizontal scrolling. Mirroring in both directions
     * settles because a scrollTo to the current offset causes no further change.
     */
    fun syncScrolls() {
        binding.scrollStudents.setOnScrollChangedListener { who, l, t, oldl, oldt -> binding.marksScrollViewVertical.scrollTo(0, t) }

        binding.marksScrollViewVertical.setOnScrollChangedListener { who, l, t, oldl, oldt -> binding.scrollStudents.scrollTo(0, t) }

        binding.marksScrollViewHorizontal.setScrollViewListener(object : IScrollListener {
            override fun onScrollChanged(scrollView: NestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {

            }

            override fun onHorizontalScrollChanged(scrollView: HorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                binding.scrollViewDayHeaders.scrollTo(x, 0)
            }
        })

        binding.scrollViewDayHeaders.setScrollViewListener(object : IScrollListener {
            override fun onScrollChanged(scrollView: NestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {

            }

            override fun onHorizontalScrollChanged(scrollView: HorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Keeps the grid's current vertical offset while it follows the headers
                // horizontally.
                binding.marksScrollViewHorizontal.scrollTo(x, binding.marksScrollViewHorizontal.scrollY)
            }
        })
    }

    /**
     * Treats the grid as the source of truth: the header's nested scroll is stopped, and both
     * other views take their offsets from the grid.
     */
    override fun onTouchMarkScroll() {
        binding.scrollViewDayHeaders.stopNestedScroll()
        binding.scrollStudents.scrollTo(0, binding.marksScrollViewVertical.scrollY)
        binding.scrollViewDayHeaders.scrollTo(binding.marksScrollViewHorizontal.scrollX, 0)
    }

    /**
     * The reverse case: touching the header makes the grid follow its x while keeping the grid's
     * own y.
     */
    override fun onTouchDayScroll() {
        binding.marksScrollViewHorizontal.scrollTo(binding.scrollViewDayHeaders.scrollX, binding.marksScrollViewVertical.scrollY)
    }

    /**
     * Walks every cell row by row with the same index formula as markViews and rebinds only cells
     * flagged selected, needUpdate or enterMark. With markCount 10, student 2 and lesson 3 is
     * index 23.
     */
    private fun marksNotifyDataSetChanged() {
        for (index in 0 until viewModel.data.students.size)
            for (index2 in 0 until viewModel.markCount) {
                val mark = viewModel.markCount * index + index2
                val update = viewModel.data.markItems[mark]
                if (update.selected || update.needUpdate || update.enterMark)
                    markViews[mark].bindModel(viewModel.data.markItems[mark], mark)
            }
    }

    @Suppress("SameParameterValue")
    private fun averageMarksNotifyDataSetChanged(position: Int) {
        (averageMarkViews[position]).bindModel(viewModel.data.averageMarkItems[position], position, FinalMarkKind.AVERAGE_MARK)
    }

    /**
     * Applies the same flag rule to the final column. It indexes finalMarkViews by finalMarkItems,
     * so the final column must have been built.
     */
    private fun finalMarksNotifyDataSetChanged() {
        (0 until viewModel.data.finalMarkItems.size).forEach { finalMark ->
            val update = viewModel.data.finalMarkItems[finalMark]
            if (update.selected || update.needUpdate || update.enterMark)
                finalMarkViews[finalMark].bindModel(viewModel.data.finalMarkItems[finalMark],
                        finalMark,
                        FinalMarkKind.FINAL_MARK_OF_PART)
        }
    }

    /**
     * Commits or closes any open edit before the view model changes part; nextPartClick does the
     * same.
     */
    fun previousPartClick(view: View) {
        enterMarkClick(null)
        viewModel.previousPartClick()
    }

    fun nextPartClick(view: View) {
        enterMarkClick(null)
        viewModel.nextPartClick()
    }

    /**
     * Refreshes the year header and arrows from the current part, and skips classes without
     * periodisation entirely. The label uses a 1-based part index, so the second of four parts
     * shows the title, a new line, then 2 and the lowercased periodisation. The left arrow is
     * disabled and greyed on the first part, and the right arrow on the last.
     */
    private fun initYear(year: SchoolYear) {
        if (viewModel.data.currentKlass!!.periodisation == null) return
        val current = viewModel.data.getPartsOfYear().indexOf(viewModel.data.getCurrentPartYear())
        binding.tvCurrentDate.text = year.title + "\n" + (current + 1) + " " + viewModel.data.currentKlass!!.periodisation!!.lowercase(Locale.getDefault())
        binding.tvPickYear.text = year.title
        // The pattern LLLL gives the standalone full month name of the current part's month date.
        binding.tvMonth.text = viewModel.data.getCurrentPartYear()!!.getCurrentMonthDate().toFormat("LLLL")
        binding.ivLeftArrow.isEnabled = !viewModel.data.currentPartIsFirst()
        binding.ivLeftArrow.setColorFilter(getColor(
                if (viewModel.data.currentPartIsFirst()) R.color.secondaryText else R.color.primaryColor))
        binding.ivRightArrow.isEnabled = !viewModel.data.currentPartIsLast()
        binding.ivRightArrow.setColorFilter(getColor(if (!viewModel.data.currentPartIsLast())
            R.color.primaryColor else R.color.secondaryText))
    }

    private fun initClassesList(it: State<JournalKlass>) {
        if (it is State.Success) {
            it.data.run {
                // onClassClick builds the same label from the picked class, so both places use one
                // format.
                binding.tvClass.text = "$n$s класс"
            }
        }
    }

    /**
     * The adapter is refreshed after the view model changes the period, so its highlight follows
     * the selection; then the drawer closes.
     */
    override fun onPeriodClick(academicPeriod: YearPart, position: Int) {
        enterMarkClick(null)
        viewModel.onPeriodClick(position)
        binding.rvPeriods.adapter!!.notifyDataSetChanged()
        binding.drawerLayout.closeDrawers()
    }

    fun refreshClick(view: View) {
        // A manual refresh passes true and false, while the error retry and the mark-error dialog
        // pass only true.
        viewModel.getData(true, false)
    }

    fun onBackClick(view: View) {
        // Releases any requested orientation and restores the bottom menu hidden in onViewCreated
        // before navigating to the class list.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        showBottomMenu()
        onChangeFragment(ClassesFragment.newInstance(context as AppCompatActivity))
    }

    fun onCalendarClick(view: View) {
        enterMarkClick(null)
        binding.drawerLayout.openDrawer(GravityCompat.END)
        // The drawer still opens for a class without periodisation, and only the period grid is
        // skipped. Otherwise the adapter is rebuilt from the current school year's parts each
        // time.
        if (viewModel.data.currentKlass!!.periodisation == null) return
        binding.rvPeriods.layoutManager = GridLayoutManager(context, 4)
        binding.rvPeriods.adapter = PeriodAdapter(viewModel.data.getCurrentSchoolYear()!!.getPartsOfYear(viewModel.data.currentKlass!!.periodisation!!), this)
    }

    fun onYearPickClick(view: View) {
        enterMarkClick(null)
        val schoolYearsTitles = viewModel.data.schoolYears.map { it.title }
        // Preselects the first year flagged selected, or nothing when none is.
        var selectItem = -1
        for ((index, year) in viewModel.data.schoolYears.withIndex()) {
            if (year.selected) {
                selectItem = index
                break
            }
        }
        addAndShowDialog("class_dialog", MaterialDialog.Builder(requireContext())
                .alwaysCallSingleChoiceCallback()
                .title(R.string.choice_year)
                .items(schoolYearsTitles)
                .itemsCallbackSingleChoice(selectItem) { dialog, itemView, which, text ->
                    if (which >= 0) {
                        // Clears every flag so that exactly one year stays selected, then redraws
                        // the header and reloads the class list for that year. The dialog closes
                        // whether or not an item was chosen.
                        for (year in viewModel.data.schoolYears) {
                            year.selected = false
                        }
                        viewModel.data.schoolYears[which].selected = true
                        initYear(viewModel.data.schoolYears[which])
                        binding.drawerLayout.closeDrawers()
                        viewModel.getClassesList(true, viewModel.data.schoolYears[which].id)
                    }
                    dialog.dismiss()
                    true
                }
                .onPositive { dialog, _ -> dialog.dismiss() }
                .positiveColorRes(R.color.primaryColor)
                .positiveText("ОТМЕНА")
                .build())
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK, which reloads the journal.
     */
    fun showMarkErrorDialog(message: String) {
        addAndShowDialog("marks_error", MaterialDialog.Builder(requireContext())
                .title("Внимание")
                .items(message)
                .onPositive { dialog, which ->
                    dialog.dismiss()
                    viewModel.getData(true)
                }
                .cancelable(false)
                .positiveColorRes(R.color.primaryColor)
                .positiveText("ОК")
                .build())
    }

    fun onArticleClick(view: View) {
        enterMarkClick(null)
        val disciplinesTitles = viewModel.data.disciplines.map { it.title }
        val selectedPosition = viewModel.data.disciplines.indexOf(viewModel.data.currentDiscipline)
        addAndShowDialog("article", MaterialDialog.Builder(requireContext())
                .title(R.string.choice_article)
                .items(disciplinesTitles)
                .itemsCallbackSingleChoice(selectedPosition) { dialog, itemView, which, text ->
                    if (which >= 0) {
                        // The old current discipline is unflagged before the new one is flagged,
                        // and the choice is stored in preferences. The student list is then
                        // requested for the class, group and year read from viewModel.data after
                        // this change.
                        viewModel.data.currentDiscipline?.selected = false
                        viewModel.data.disciplines[which].selected = true
                        Prefs.putInt("CURRENT_DISCIPLINE_ID", viewModel.data.disciplines[which].id)
                        binding.tvArticle.text = disciplinesTitles[which]
                        // The !! on group_id requires the current discipline to have a group.
                        viewModel.getJournalStudentsList(false, viewModel.data.currentKlass!!.id, viewModel.data.currentDiscipline!!.group_id!!, viewModel.data.currentKlass!!.schoolyear_id)
                        dialog.dismiss()
                    }
                    true
                }
                .alwaysCallSingleChoiceCallback()
                .positiveColorRes(R.color.primaryColor)
                .positiveText("ОТМЕНА")
                .onPositive { dialog, which -> dialog.dismiss() }
                .cancelable(false)
                .build())
    }

    fun onClassClick(view: View) {
        enterMarkClick(null)
        val klassesTitles = viewModel.data.classes.map { "${it.n}${it.s}" }
        val selectedPosition = viewModel.data.classes.indexOf(viewModel.data.currentKlass)
        addAndShowDialog("class_key_dialog", MaterialDialog.Builder(requireContext())
                .title(R.string.choice_class)
                .items(klassesTitles)
                .itemsCallbackSingleChoice(selectedPosition) { dialog, itemView, which, text ->
                    dialog.dismiss()
                    // The dialog is already closed, so a class without periodisation is refused
                    // with a message and the current class stays.
                    if (which >= 0) {
                        if (viewModel.data.classes[which].periodisation == null) {
                            showMessage("Внимание", "Периодичность класса не настроена")
                            return@itemsCallbackSingleChoice true
                        }
                        binding.tvClass.text = "${klassesTitles[which]} класс"
                        // Order matters here: the class flag is set, then a part of the year is
                        // chosen for it, then the header is redrawn from that part, and finally
                        // the disciplines are reloaded.
                        Prefs.putInt("CURRENT_CLASS_ID", viewModel.data.classes[which].id)
                        for (klass in viewModel.data.classes) {
                            klass.selected = false
                        }
                        viewModel.data.classes[which].selected = true
                        viewModel.data.selectFirstOrCurrentPartOfYear()
                        initYear(viewModel.data.getCurrentSchoolYear()!!)
                        viewModel.getDisciplines(true)
                    }
                    true
                }
                .alwaysCallSingleChoiceCallback()
                .positiveColorRes(R.color.primaryColor)
                .onPositive { dialog, which -> dialog.dismiss() }
                .positiveText("ОТМЕНА")
                .build())
    }

    override fun addNewWorkTypeClick(dateLesson: ScheduleModel, position: Int) {
        enterMarkClick(null)
        // autoDismiss(false) keeps the dialog open when validation fails; both a name and a chosen
        // work type are required. It is registered under the same key as the edit dialog, which
        // showWorkTypesDialog relies on.
        addAndShowDialog("edit_work_type", MaterialDialog.Builder(requireContext())
                .customView(R.layout.custom_dialog_new_work_type, false)
                .cancelable(false)
                .autoDismiss(false)
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .neutralColorRes(R.color.primaryColor)
                .negativeText("ОТМЕНА")
                .positiveText("СОХРАНИТЬ")
                .onPositive { dialog, which ->
                    val editText = dialog.customView!!.findViewById<EditText>(R.id.editText)
                    if (editText.text.isEmpty()) {
                        Toast.makeText(context, "Введите название работы", Toast.LENGTH_SHORT).show()
                        return@onPositive
                    }
                    if (viewModel.data.currentWorkType == null) {
                        Toast.makeText(context, "Выберите тип работы", Toast.LENGTH_SHORT).show()
                        return@onPositive
                    } else {
                        viewModel.editSchedule(dateLesson, editText.text.toString())
                        dialog.dismiss()
                    }
                }.onNegative { dialog, which ->
                    dialog.dismiss()
                }.build().let {
                    // The work-type label opens the type picker, which writes the chosen title
                    // back into this dialog.
                    val view = it.customView!!.findViewById<RobotoRegularTextView>(R.id.tvWorkType2)
                    view.setOnClickListener {
                        showWorkTypesDialog()
                    }
                    it
                })
    }

    fun removeWorkType(dateLesson: ScheduleModel) {
        addAndShowDialog("remove_work_type", MaterialDialog.Builder(requireContext())
                .onPositive { dialog: MaterialDialog, which: DialogAction ->
                    viewModel.removeSpecialWork(dateLesson)
                    dialog.dismiss()
                }
                .onNegative { dialog: MaterialDialog, which: DialogAction ->
                    dialog.dismiss()
                }
                .title("Внимание")
                .content("Вы действительно хотите удалить тип работы \"" + dateLesson.worktype_subject!! + "\"?")
                .cancelable(false)
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .positiveText("ДА")
                .negativeText("НЕТ")
                .build())
    }

    /**
     * Uses the same validation and dialog key as the add dialog, but prefilled and with a delete
     * button.
     */
    override fun editWorkTypeClick(dateLesson: ScheduleModel, position: Int) {
        enterMarkClick(null)
        addAndShowDialog("edit_work_type", MaterialDialog.Builder(requireContext())
                .customView(R.layout.custom_dialog_new_work_type, false)
                .cancelable(false)
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .autoDismiss(false)
                .neutralColorRes(R.color.red_400)
                .negativeText("ОТМЕНА")
                .positiveText("СОХРАНИТЬ")
                .neutralText("УДАЛИТЬ")
                .onPositive { dialog, which ->
                    val editText = dialog.customView!!.findViewById<EditText>(R.id.editText)
                    if (editText.text.isEmpty()) {
                        Toast.makeText(context, "Введите название работы", Toast.LENGTH_SHORT).show()
                        return@onPositive
                    }
                    if (viewModel.data.currentWorkType == null) {
                        Toast.makeText(context, "Выберите тип работы", Toast.LENGTH_SHORT).show()
                        return@onPositive
                    } else {
                        viewModel.editSchedule(dateLesson, editText.text.toString())
                        dialog.dismiss()
                    }
                }
                .onNeutral { dialog, which ->
                    removeWorkType(dateLesson)
                    dialog.dismiss()
                }
                .onNegative { dialog, which ->
                    dialog.dismiss()
                }
                .build().let {
                    val view = it.customView!!.findViewById<RobotoRegularTextView>(R.id.tvWorkType2)
                    val editText = it.customView!!.findViewById<EditText>(R.id.editText)
                    view.setOnClickListener {
                        showWorkTypesDialog()
                    }
                    editText.clearFocus()
                    // The schedule's work type is looked up by id and also made the current
                    // selection, so saving without picking again keeps that type. Both worktype_id
                    // and worktype_subject are force-unwrapped here.
                    val workTypeName = viewModel.data.getWorkTypeById(dateLesson.worktype_id!!)!!
                    viewModel.data.setSelectWorkType(viewModel.data.workTypes.indexOf(workTypeName))
                    editText.setText(dateLesson.worktype_subject!!)
                    view.text = workTypeName.title
                    it
                })
    }

    /**
     * Writes the chosen type into the open dialog registered as edit_work_type. The add and edit
     * dialogs both use that key, so the label updates in whichever one launched the picker.
     */
    fun showWorkTypesDialog() {
        enterMarkClick(null)
        val workTypesTitles = viewModel.data.workTypes.map { it.title }
        val selectedPosition = viewModel.data.workTypes.indexOf(viewModel.data.currentWorkType)
        addAndShowDialog("work_types", MaterialDialog.Builder(requireContext())
                .onPositive { dialog: MaterialDialog, _: DialogAction ->
                    dialog.dismiss()
                }
                .title(R.string.choice_work_types)
                .items(workTypesTitles)
                .itemsCallbackSingleChoice(selectedPosition) { dialog, itemView, which, text ->
                    if (which >= 0) {
                        viewModel.data.setSelectWorkType(which)
                        getDialog("edit_work_type")
                                .customView!!
                                .findViewById<RobotoRegularTextView>(R.id.tvWorkType2)
                                .text = viewModel.data.currentWorkType!!.title
                        dialog.dismiss()
                    }
                    true
                }
                .onNegative { dialog, which ->
                    dialog.dismiss()
                }
                .cancelable(false)
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .neutralColorRes(R.color.primaryColor)
                .positiveText("OK")
                .negativeText("ОТМЕНА")
                .build())
    }

    override fun onTitleTouch(kindMark: FinalMarkKind) {
        // Only the average title reacts; it passes -1 where a cell tap passes the cell's position.
        if (kindMark == FinalMarkKind.AVERAGE_MARK) {
            viewModel.getAverageMark(-1)
        }
    }

    override fun onAverageMarkClick(mark: MarkVM, pos: Int, view: View) {
        viewModel.getAverageMark(pos)
        getAverageCounter++
        if (getAverageCounter == 2 && !Prefs.getBoolean(context, "AVERAGE_COUNTER_MESSAGE", false)) {
            Prefs.putBoolean(context, "AVERAGE_COUNTER_MESSAGE", true)
            addAndShowDialog("average_message", MaterialDialog.Builder(requireContext())
                    .title("Внимание")
                    .content(Html.fromHtml("Для расчета среднего балла по всем ученикам, нажмите на иконку <b>N</b>"))
                    .positiveText("OK")
                    .onPositive { dialog, which -> dialog.dismiss() }
                    .build())
        }
    }

    override fun onFinalMarkClick(mark: MarkVM, pos: Int, view: View) {
        // Rights are checked before any edit state changes. If an ordinary mark is open, it is
        // saved with this final cell as the next target. If nothing is open, this cell opens with
        // a digits-only keyboard pinned left, beside the student column. Otherwise the open final
        // mark is saved with this cell as the next target.
        if (RightsModel.cacheRightsModel!!.canEditFinalMarks(viewModel.data.currentKlass!!.getRole(), viewModel.data)) {
            if (!currentMark.final && currentMarkCell >= 0) {
                if (currentMark.mark.isNotEmpty()) {
                    // A trailing comma or slash is an unfinished mark, so it is dropped before
                    // saving: 4/ becomes 4, and the cell shows the trimmed text.
                    if (currentMark.mark.endsWith(",") || currentMark.mark.endsWith("/")) {
                        currentMark.mark = currentMark.mark.substring(0, currentMark.mark.length - 1)
                        viewModel.data.markItems[currentMarkCell].mark = currentMark.mark
                        marksNotifyDataSetChanged()
                    }
                }
                viewModel.addMark(currentMark, currentMarkCell, pos, true)
            } else {
                if (currentMark.mark.isEmpty() && currentMarkCell < 0) {
                    currentMark = CurrentMark()
                    currentMark.apply {
                        final = true
                        this.mark = viewModel.data.finalMarkItems[pos].finalMark ?: ""
                    }
                    currentMarkCell = pos
                    // Selects the row and column of the cell, then redraws the marks, student rows
                    // and final cells that the selection flagged.
                    viewModel.selectDirectCellsForFinalMarks(pos)
                    marksNotifyDataSetChanged()
                    studentsNotifyDataSetChanged()
                    finalMarksNotifyDataSetChanged()
                    (binding.cardKeyboard.layoutParams as RelativeLayout.LayoutParams).let {
                        it.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        it.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        it.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                        it.leftMargin = binding.scrollStudents.width
                        showOnlyNumbers(true)
                        binding.cardKeyboard.layoutParams = it
                    }
                    binding.cardKeyboard.visibility = View.VISIBLE
                } else {
                    finalMarksNotifyDataSetChanged()
                    viewModel.addFinalMark(currentMark, currentMarkCell, pos, true)
                }
            }
        } else {
            Toast.makeText(context, "У вас недостаточно прав доступа для редактирования итоговых оценок", Toast.LENGTH_LONG).show()
        }
    }

    override fun onMarkClick(mark: MarkVM, position: Int, view: View) {
        // If a final mark is open, it is saved with this regular cell as the next target. If no
        // text is pending and either nothing is open or getMarks for the open cell is empty, this
        // cell is opened. Otherwise the open regular mark is trimmed and saved with this cell as
        // the next target. Moving between cells goes through the view model, and on success the
        // next cell opens through clickToNextCell.
        if (currentMark.final && (currentMark.mark.isNotEmpty() || currentMarkCell >= 0)) {
            finalMarksNotifyDataSetChanged()
            viewModel.addFinalMark(currentMark, currentMarkCell, position, false)
        } else {
            if (currentMark.mark.isEmpty() && (currentMarkCell < 0 || viewModel.data.getMarks(currentMarkCell).isEmpty())) {
                currentMark = CurrentMark()
                currentMark.mark = viewModel.data.markItems[position].mark ?: ""
                currentMarkCell = position
                viewModel.selectDirectCells(position)
                marksNotifyDataSetChanged()
                studentsNotifyDataSetChanged()
                (binding.cardKeyboard.layoutParams as RelativeLayout.LayoutParams).let {
                    it.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    it.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    // The keyboard goes to the side away from the tapped column. With 20 lessons,
                    // position 47 is column 7; with 100 px cells and scrollX 200 it sits at 500,
                    // beyond half of an 800 px viewport, so the keyboard is pinned left past the
                    // student column. Column 2 would put it on the right.
                    val itemMarkPosition = position % viewModel.markCount
                    if (view.width * itemMarkPosition - binding.marksScrollViewHorizontal.scrollX > binding.marksScrollViewHorizontal.width / 2) {
                        it.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                        it.leftMargin = binding.scrollStudents.width
                    } else {
                        it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                    }
                    showOnlyNumbers(false)
                    binding.cardKeyboard.layoutParams = it
                }
                binding.cardKeyboard.visibility = View.VISIBLE
            } else {
                if (currentMark.mark.isNotEmpty()) {
                    if (currentMark.mark.endsWith(",") || currentMark.mark.endsWith("/")) {
                        currentMark.mark = currentMark.mark.substring(0, currentMark.mark.length - 1)
                        viewModel.data.markItems[currentMarkCell].mark = currentMark.mark
                        marksNotifyDataSetChanged()
                    }
                }
                viewModel.addMark(currentMark, currentMarkCell, position, false)
            }
        }
    }

    override fun onMarkKeyPressed(key: MarkItem) {
        // Requires an open regular cell. validateMark decides how the key changes the text, and
        // the result is written straight into the model so the cell shows it before saving.
        currentMark.final = false
        currentMark.mark = validateMark(currentMark.mark, key)
        viewModel.data.markItems[currentMarkCell].mark = currentMark.mark
        marksNotifyDataSetChanged()
    }

    override fun onFinalMarkKeyPressed(key: MarkItem) {
        // The final-mark counterpart uses validateMark's final mode and writes into finalMarkItems
        // instead.
        currentMark.final = true
        currentMark.mark = validateMark(currentMark.mark, key, true)
        viewModel.data.finalMarkItems[currentMarkCell].mark = currentMark.mark
        finalMarksNotifyDataSetChanged()
    }

    /**
     * Rebinds only flagged rows. studentViews must line up one to one with the students list,
     * which renderStudents keeps.
     */
    private fun studentsNotifyDataSetChanged() {
        for (index in 0 until viewModel.data.students.size) {
            if (viewModel.data.students[index].needUpdate) {
                studentViews[index].bindModel(viewModel.data.students[index])
            }
        }
    }

    fun enterMarkClick(view: View?) {
        // With nothing open, this only clears highlights and hides the keyboard. An open final
        // mark is saved and the keyboard closes at once. An open regular mark is trimmed and saved
        // with -1 as the next position instead of a cell.
        when {
            currentMarkCell == -1 -> {
                marksNotifyDataSetChanged()
                hideCustomKeyboard()
            }
            currentMark.final -> {
                finalMarksNotifyDataSetChanged()
                viewModel.addFinalMark(currentMark, currentMarkCell, -1, true)
                hideCustomKeyboard()
            }
            else -> {
                if (currentMark.mark.isNotEmpty()) {
                    if (currentMark.mark.endsWith(",") || currentMark.mark.endsWith("/")) {
                        currentMark.mark = currentMark.mark.substring(0, currentMark.mark.length - 1)
                        viewModel.data.markItems[currentMarkCell].mark = currentMark.mark
                        marksNotifyDataSetChanged()
                    }
                }
                viewModel.addMark(currentMark, currentMarkCell, -1, false)
            }
        }
    }

    fun hideCustomKeyboard() {
        // Resets the edit state to no open cell, clears the row and column selection with
        // selectDirectCells(-1), then redraws the flagged cells and rows.
        currentMark.mark = ""
        currentMarkCell = -1
        viewModel.selectDirectCells(-1)
        marksNotifyDataSetChanged()
        studentsNotifyDataSetChanged()
        binding.cardKeyboard.visibility = View.GONE
    }

    fun showModalProgress(message: String = "Пожалуйста, подождите") {
        val key = "progress_key"
        // Keyed so repeated Loading states do not stack dialogs: while one is shown, later calls
        // do nothing, even with another message.
        if (dialogIsShowing(key)) return
        addAndShowDialog(key, MaterialDialog.Builder(requireContext())
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .build())
    }

    fun hideModalProgress() {
        dismissDialog("progress_key")
    }

    override fun showLatenessDialog(mark: MarkVM, position: Int) {
        addAndShowDialog("lateness_key", MaterialDialog.Builder(requireContext())
                .customView(R.layout.custom_dialog_lateness_reason, false)
                .negativeText("ОТМЕНА")
                .positiveText("СОХРАНИТЬ")
                .onPositive { dialog, which ->
                    val reason = dialog.customView!!.findViewById<EditText>(R.id.etReason).text.toString()
                    // Saves the tapped cell's current mark again with the typed reason, passing -1
                    // as the next position.
                    viewModel.addMark(CurrentMark().also { it.mark = mark.mark ?: "" }, position, -1, false, reason)
                }
                .build())

    }
}
