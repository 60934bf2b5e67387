/*
 * Shows the homework of each lesson for one chosen class, subject, school year and part of the
 * year, and lets the user edit lessons and attach or remove files. onViewCreated reads the class
 * id, role and class list from the arguments and builds a HomeworkViewModel. It then watches five
 * LiveData streams: Success updates the header or list, and Error hides the progress dialog and
 * shows a message. Picker dialogs change selection flags in viewModel.data and then ask the view
 * model to reload. The target lesson of an upload is kept in fields, so the picker result or a
 * retry after a permission request can find it.
 */
package ru.calmezo.sections.home_works.view

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.github.angads25.filepicker.model.DialogProperties
import com.github.angads25.filepicker.view.FilePickerDialog
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import ru.calmezo.R
import ru.calmezo.core.BaseFragment
import ru.calmezo.core_kt.State
import ru.calmezo.core_kt.toDate
import ru.calmezo.core_kt.toFormat
import ru.calmezo.databinding.FragmentHomeworksBinding
import ru.calmezo.main.MainActivity
import ru.calmezo.sections.classes.view.ClassesFragment
import ru.calmezo.sections.create_ticket.models.Klass
import ru.calmezo.sections.home_works.adapters.FileClickListener
import ru.calmezo.sections.home_works.adapters.HomeworkAdapter
import ru.calmezo.sections.home_works.adapters.HomeworkClickListener
import ru.calmezo.sections.home_works.models.HomeworkFile
import ru.calmezo.sections.home_works.models.HomeworkRepository
import ru.calmezo.sections.home_works.models.HomeworkVm
import ru.calmezo.sections.home_works.vm.HomeworkViewModel
import ru.calmezo.sections.home_works.vm.Message
import ru.calmezo.sections.journal_marks.adapters.PeriodAdapter
import ru.calmezo.sections.journal_marks.adapters.PeriodClickListener
import ru.calmezo.sections.journal_marks.models.Discipline
import ru.calmezo.sections.journal_marks.models.JournalKlass
import ru.calmezo.sections.journal_marks.models.SchoolRepository
import ru.calmezo.sections.journal_marks.models.SchoolYear
import ru.calmezo.sections.journal_marks.models.YearPart
import ru.calmezo.utils.Logger
import ru.calmezo.utils.Prefs
import ru.calmezo.utils.SystemUtils

/**
 * The fragment is its own listener for period cells, homework rows and file rows, and it is handed
 * to the binding as the click listener, so the methods below that take a View serve as click
 * handlers.
 */
class HomeworkFragment : BaseFragment(), PeriodClickListener, HomeworkClickListener, FileClickListener {

    companion object {
        const val role_extra = "role_extra"
        const val class_id_extra = "class_id_extra"
        const val all_klasses_extra = "all_klasses_extra"

        /**
         * Puts the arguments into a Bundle and wraps the fragment in a Cicerone FragmentScreen.
         * The fragment is built once here, so the screen's lambda returns that same instance every
         * time it is called.
         */
        fun newInstance(
            classId: Int,
            teacherRole: String?,
            allKlasses: ArrayList<Klass>,
        ): FragmentScreen {
            val fragment = Bundle().run {
                putString(role_extra, teacherRole)
                putInt(class_id_extra, classId)
                putParcelableArrayList(all_klasses_extra, allKlasses)
                // Inside apply, this is the fragment, so this@run is needed to reach the Bundle
                // being filled.
                HomeworkFragment().apply { arguments = this@run }
            }
            return FragmentScreen { fragment }
        }

    }

    lateinit var binding: FragmentHomeworksBinding
    var teacherRole: String? = null
    var allKlasses: List<Klass> = ArrayList()
    lateinit var viewModel: HomeworkViewModel

    /**
     * Request code for the system document picker; onActivityResult only reacts to results
     * carrying it.
     */
    private val OPEN_DIRECTORY_REQUEST_CODE = 111

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentHomeworksBinding.bind(inflater.inflate(R.layout.fragment_homeworks, container, false))
        binding.setClickListener(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // A missing class id becomes -1, and that -1 is still written to Prefs below.
            val classId = it.getInt(class_id_extra, -1)
            teacherRole = it.getString(role_extra)
            // newInstance always puts this list, so the non-null assertion holds for screens built
            // through it.
            allKlasses = it.getParcelableArrayList<Klass>(all_klasses_extra)!!
            // The class id is kept in Prefs under this key, and onClassClick overwrites it when
            // the user picks another class.
            Prefs.putInt("CURRENT_CLASS_ID", classId)
        }
        // The base screen's retry action repeats the full load chain, not just the step that
        // failed.
        super.repeatActionClickListener = View.OnClickListener { viewModel.getData() }

        hideBottomMenu()

        // The view model is created here, after the arguments are read, because it needs
        // allKlasses. The retry lambda above only reads viewModel when it runs, so the order of
        // these lines is not a problem.
        viewModel = HomeworkViewModel(HomeworkRepository(), SchoolRepository(), allKlasses)

        binding.list.layoutManager = LinearLayoutManager(context)

        viewModel.classesLiveData.observe(this) { state ->
            if (state is State.Success) {
                // On success the view model's data is expected to already hold a current school
                // year; the assertion throws otherwise.
                initYear(viewModel.data.currentSchoolYear!!)
                initClassesList(state)
            } else if (state is State.Error) {
                hideModalProgress()
                showMessage("Внимание", state.message)
            }
        }

        viewModel.schoolYearsLiveData.observe(this) { state ->
            if (state is State.Loading) {
                showModalProgress()
            }
            if (state is State.Success<*>) {
                initYear(state.data as SchoolYear)
            } else if (state is State.Error) {
                hideModalProgress()
                showMessage("Внимание", state.message)
            }
        }

        viewModel.disciplinesLiveData.observe(this) { state ->
            if (state is State.Success<*>) {
                binding.tvArticle.text = (state.data as Discipline).title
            }
            // An error whose message is exactly "404" means the class has no subjects in its
            // schedule, and it gets its own text; any other error shows the server message.
            if (state is State.Error && state.message == "404") {
                hideModalProgress()
                showMessage("Внимание",
                    "У выбранного класса отсутствуют предметы в расписании"
                )
            } else if (state is State.Error) {
                hideModalProgress()
                showMessage("Внимание", state.message)
            }
        }

        viewModel.homeworkLiveData.observe(this) { state ->
            if (state is State.Success<*>) {
                hideModalProgress()
                // Each homework result replaces the adapter with one built over
                // viewModel.data.homeWorkViewModels. adapterUpdater later refreshes single rows of
                // that same list by position.
                binding.list.adapter = HomeworkAdapter(viewModel.data.homeWorkViewModels, this, this)
                scrollToPreviousLesson()
            } else if (state is State.Error) {
                hideModalProgress()
                showMessage("Внимание", state.message)
            }
        }

        viewModel.adapterUpdater.observe(this) { state ->
            if (state is State.NetworkError) {
                hideModalProgress()
                setError(state.message)
            } else if (state is State.Success<*>) {
                // If no adapter exists yet, the update is dropped entirely, including hiding the
                // progress dialog.
                if (binding.list.adapter != null) {
                    hideModalProgress()
                    val message = state.data as Message
                    // Only the row at Message.position is rebound, so the list keeps its scroll
                    // position after an edit or an upload.
                    binding.list.adapter!!.notifyItemChanged(message.position)
                    // TextUtils.isEmpty is true for null as well as "", so the toast appears only
                    // when the message has text.
                    if (!TextUtils.isEmpty(message.message)) {
                        Toast.makeText(context, message.message, Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (state is State.Loading) {
                showModalProgress()
            } else if (state is State.Error) {
                hideModalProgress()
                showMessage("Внимание", state.message)
            }
        }

        // Starts the loading chain whose results arrive through the observers above.
        viewModel.getData()
    }

    override fun onStop() {
        super.onStop()
        // The view model's data is cleared each time the screen stops.
        viewModel.clear()
    }

    // Scrolls to the lesson just before the first one dated after today
    fun scrollToPreviousLesson() {
        // Dates are parsed as midnight, so a lesson dated today is not after now and counts as
        // past. With lessons dated yesterday, today and tomorrow, i=2 is the first match and the
        // list scrolls to index 1. If index 0 is already in the future, the loop passes over it;
        // when index 1 is also future, it scrolls to 0. With no future lesson, nothing scrolls.
        with(viewModel.data) {
            for (i in 0 until homeWorkViewModels.size) {
                if (homeWorkViewModels[i].date.toDate("yyyy-MM-dd").after(Date())) {
                    if (i > 0) {
                        binding.list.scrollToPosition(i - 1)
                        break
                    }
                }
            }
        }
    }

    fun showModalProgress(text: String = "Пожалуйста, подождите") {
        val tag = "progress_key"
        // The fixed tag keeps at most one progress dialog; repeated calls while it is showing do
        // nothing.
        if (dialogIsShowing(tag)) return
        val dialog = MaterialDialog.Builder(context!!)
            .content(text)
            .progress(true, 0)
            .cancelable(false)
            .build()
        addAndShowDialog(tag, dialog)
    }

    fun hideModalProgress() {
        dismissDialog("progress_key")
    }

    fun onBackClick(view: View) {
        // Leaving the screen undoes the orientation lock and brings back the bottom menu that
        // onViewCreated hid.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        showBottomMenu()
        onChangeFragment(ClassesFragment.newInstance(context as AppCompatActivity?))
    }

    fun refreshClick(view: View) {
        viewModel.getData()
    }

    fun onCalendarClick(view: View) {
        // The drawer opens before the checks, so with no class or no periodisation it stays open
        // with an empty period grid.
        binding.drawerLayout.openDrawer(Gravity.END)
        if (viewModel.data.currentKlass == null) {
            showMessage("Внимание",
                "За выбранный период классы отсутствуют"
            )
            return
        }

        if (viewModel.data.currentKlass!!.periodisation == null) {
            return
        }
        binding.rvPeriods.layoutManager = GridLayoutManager(context, 4)

        // The year's parts are built from the current class's periodisation and shown four per
        // row.
        val partsOfYear = viewModel.data.currentSchoolYear!!.getPartsOfYear(viewModel.data.currentKlass!!.periodisation!!)

        binding.rvPeriods.adapter = PeriodAdapter(partsOfYear, this)
    }

    fun previousPartClick(view: View) {
        viewModel.previousPartClick()
    }

    fun nextPartClick(view: View) {
        viewModel.nextPartClick()
    }

    private fun initYear(year: SchoolYear) {
        // Without a current class, or when that class has no periodisation, the header is left as
        // it was.
        if (viewModel.data.currentKlass == null) {
            showMessage("Внимание",
                "За выбранный период классы отсутствуют"
            )
            return
        }

        if (viewModel.data.currentKlass!!.periodisation == null) {
            return
        }

        // The shown number is the 1-based position of the current part in the part list. If
        // currentPartYear is the third part, indexOf gives 2 and the text shows "3" and then the
        // lowercased periodisation. If the part is not in the list, indexOf gives -1 and the text
        // shows 0.
        val currentPartNumber = viewModel.data.getPartsOfYear().indexOf(viewModel.data.currentPartYear)
        binding.tvCurrentDate.text =
            "${year.title}\n${currentPartNumber + 1} ${viewModel.data.currentKlass!!.periodisation!!.lowercase(Locale.getDefault())}"

        binding.tvPickYear.text = year.title
        binding.tvMonth.text =
            viewModel.data.currentPartYear!!.getCurrentMonthDate().toFormat("MMMM")
        // Each arrow is disabled and greyed at its end of the part list, so previous and next
        // cannot go past the first or last part.
        binding.ivLeftArrow.isEnabled = !viewModel.data.currentPartIsFirst()
        binding.ivLeftArrow.setColorFilter(
            getColor(
                if (viewModel.data.currentPartIsFirst()) R.color.secondaryText else R.color.primaryColor
            )
        )
        binding.ivRightArrow.isEnabled = !viewModel.data.currentPartIsLast()
        binding.ivRightArrow.setColorFilter(
            getColor(
                if (viewModel.data.currentPartIsLast()) R.color.secondaryText else R.color.primaryColor
            )
        )
    }

    private fun initClassesList(state: State<*>) {
        if (state is State.Success<*>) {
            val journalKlass = state.data as JournalKlass
            // The two fields are joined with no separator before the word for class.
            binding.tvClass.text = "${journalKlass.n}${journalKlass.s} класс"
        }
    }

    override fun onPeriodClick(academicPeriod: YearPart, position: Int) {
        // Only the position is passed on; the YearPart argument is unused. notifyDataSetChanged
        // rebinds every cell, so the selection mark moves to the new part.
        viewModel.onPeriodClick(position)
        binding.rvPeriods.adapter!!.notifyDataSetChanged()
        binding.drawerLayout.closeDrawers()
    }

    fun onArticleClick(view: View) {
        val items = viewModel.data.disciplines.map { it.title }

        // If no current subject is set, indexOf gives -1 and the dialog opens with nothing
        // preselected.
        val position = viewModel.data.disciplines.indexOf(viewModel.data.currentDiscipline)
        val dialog = MaterialDialog.Builder(context!!)
            .title(R.string.choice_article)
            .items(items)
            .itemsCallbackSingleChoice(position,
                object : MaterialDialog.ListCallbackSingleChoice {
                    override fun onSelection(
                        dialog: MaterialDialog?, itemView: View?, which: Int,
                        text: CharSequence?,
                    ): Boolean {
                        // alwaysCallSingleChoiceCallback runs this on every tap. A negative index
                        // means nothing was chosen, and the dialog stays open.
                        if (which < 0) return true
                        // The selection is held in the subjects' selected flags. The old flag is
                        // cleared before the new one is set, so only the chosen subject is marked
                        // when schedules reload.
                        if (viewModel.data.currentDiscipline != null) {
                            viewModel.data.currentDiscipline!!.selected = false
                        }
                        viewModel.data.disciplines[which].selected = true
                        binding.tvArticle.text = items[which]
                        viewModel.getSchedules()
                        dialog!!.dismiss()
                        return true
                    }
                })
            .alwaysCallSingleChoiceCallback()
            .positiveColorRes(R.color.primaryColor)
            .positiveText("ОТМЕНА")
            .onPositive { dialog, _ -> dialog.dismiss() }
            .cancelable(false)
            .build()
        addAndShowDialog("article", dialog)
    }

    fun onClassClick(view: View) {

        val items = viewModel.data.classes.map { "${it.n}${it.s}" }

        val position = viewModel.data.classes.indexOf(viewModel.data.currentKlass)
        val dialog = MaterialDialog.Builder(context!!)
            .title(R.string.choice_class)
            .items(items)
            .itemsCallbackSingleChoice(position,
                object : MaterialDialog.ListCallbackSingleChoice {
                    override fun onSelection(
                        dialog: MaterialDialog?, itemView: View?, which: Int,
                        text: CharSequence?,
                    ): Boolean {
                        // The dialog is closed first, so it also closes when the chosen class is
                        // rejected below.
                        dialog!!.dismiss()
                        if (which < 0) return true
                        // A class without periodisation has no parts of the year, so it is refused
                        // and the previous selection stays.
                        if (viewModel.data.classes[which].periodisation == null) {
                            showMessage("Внимание",
                                "Периодичность класса не настроена"
                            )
                            return true
                        }
                        binding.tvClass.text = "${items[which]} класс"
                        Prefs.putInt("CURRENT_CLASS_ID", viewModel.data.classes[which].id)
                        // All class flags are cleared before the chosen one is set. The part of
                        // the year is then picked again for the new class before the header is
                        // redrawn and the subjects are reloaded.
                        viewModel.data.classes.forEach { it.selected = false }
                        viewModel.data.classes[which].selected = true
                        viewModel.data.selectFirstOrCurrentPartOfYear()
                        initYear(viewModel.data.currentSchoolYear!!)

                        viewModel.getDisciplines()

                        return true
                    }
                })
            .alwaysCallSingleChoiceCallback()
            .positiveColorRes(R.color.primaryColor)
            .onPositive { dialog, _ -> dialog.dismiss() }
            .positiveText("ОТМЕНА")
            .build()
        addAndShowDialog("class_key_dialog", dialog)
    }

    fun onYearPickClick(view: View) {
        val items = viewModel.data.schoolYears.map { it.title }

        // indexOfFirst returns -1 when no year is marked selected, and then no item is
        // preselected.
        val position = viewModel.data.schoolYears.indexOfFirst { it.selected }

        val dialog = MaterialDialog.Builder(context!!)
            .alwaysCallSingleChoiceCallback()
            .title(R.string.choice_year)
            .items(items)
            .itemsCallbackSingleChoice(
                position,
                object : MaterialDialog.ListCallbackSingleChoice {
                    override fun onSelection(
                        dialog: MaterialDialog?, itemView: View?, which: Int,
                        text: CharSequence?,
                    ): Boolean {
                        // Choosing a year closes the drawer and reloads that year's classes by id;
                        // everything after that arrives through classesLiveData.
                        if (which >= 0) {
                            binding.drawerLayout.closeDrawers()
                            viewModel.getClassesList(viewModel.data.schoolYears[which].id)
                        }
                        dialog!!.dismiss()
                        return true
                    }
                })
            .onPositive { dialog, _ -> dialog.dismiss() }
            .positiveColorRes(R.color.primaryColor)
            .positiveText("ОТМЕНА")
            .build()
        addAndShowDialog("class_dialog", dialog)
    }

    override fun onHomeworkClick(model: HomeworkVm, position: Int) {
        val dialog = MaterialDialog.Builder(context!!)
            .onPositive { dialog, _ ->
                val etTheme: EditText =
                    dialog.customView!!.findViewById(R.id.etTheme)
                val etContent: EditText =
                    dialog.customView!!.findViewById(R.id.etContent)

                // The row's model is changed in place before editSchedule, so the adapter, which
                // holds the same object, shows the new text when its position is refreshed.
                model.theme = etTheme.text.toString()
                model.content = etContent.text.toString()

                showModalProgress()

                viewModel.editSchedule(model, position)
                dialog.dismiss()
            }
            .onNegative { dialog, _ -> dialog.dismiss() }
            .customView(R.layout.custom_dialog_edit_homework, false)
            .cancelable(false)
            .positiveColorRes(R.color.primaryColor)
            .negativeColorRes(R.color.primaryColor)
            .positiveText("СОХРАНИТЬ")
            .negativeText("ОТМЕНА")
            .build()

        // These are the same views of the custom layout that the save handler reads. They are
        // filled here, with null turned into an empty string.
        val etTheme: EditText = dialog.customView!!.findViewById(R.id.etTheme)
        val etContent: EditText = dialog.customView!!.findViewById(R.id.etContent)

        etTheme.clearFocus()
        etContent.clearFocus()

        etTheme.setText(if (model.theme == null) "" else model.theme)
        etContent.setText(if (model.content == null) "" else model.content)

        addAndShowDialog("edit_work_type", dialog)
    }

    /**
     * The lesson and row that an upload targets. They are set by onUploadFileClick and read by the
     * no-argument overload and by onActivityResult.
     */
    var currentHomeworkModel: HomeworkVm? = null
    var currentHomeworkIndex: Int? = null

    fun onUploadFileClick() {
        // Repeats the last upload attempt, for example after storage permission is granted. It
        // throws if no upload was started before.
        onUploadFileClick(currentHomeworkModel!!, currentHomeworkIndex!!)
    }

    override fun onUploadFileClick(model: HomeworkVm, position: Int) {
        currentHomeworkModel = model
        currentHomeworkIndex = position
        Logger.writeLog("Загружаем картинку")
        // Below Android 10, without storage permission it only asks for it and stops; the stored
        // target lets the upload be restarted afterwards. The system picker needs no permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !SystemUtils.checkPermissionForExtertalStorage(context)) {
            Logger.writeLog("Нет прав на доступ к файлам")
            SystemUtils.requestPermissionForExtertalStorage(activity as MainActivity)
            return
        }

        // From Android 10 on, any file type is picked through the system picker, and the five-file
        // check below is not reached on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.writeLog("Запускаем системный пикер")
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                type = "*/*"
            }
            startActivityForResult(intent, OPEN_DIRECTORY_REQUEST_CODE)
            return
        }
        // The check is equality, so a lesson with exactly five files is refused here.
        if (model.files.size == 5) {
            Logger.writeLog("Можно прикрепить только 5 файлов")
            showMessage("Внимание", "Можно прикрепить не более 5 файлов")
            return
        }
        Logger.writeLog("Запускаем внутренний пикер")
        val properties = DialogProperties().apply {
            mainColor = ContextCompat.getColor(context!!, R.color.primaryColor)
            accentColor = ContextCompat.getColor(context!!, R.color.primaryColor)
            maxFilesCount = 1
            maxFileSize = 5.00
            selection_mode = 0
            selection_type = 0
            root = File("/mnt")
            error_dir = File("/mnt")
            offset = File("/mnt")
            extensions = arrayOf("jpg", "jpeg", "png", "pdf", "txt", "xls", "doc", "docx", "xlsx")
        }

        val dialog = FilePickerDialog(activity, properties, R.style.FilePickerDialog)
        // The chosen file paths go to checkFileSizes together with the target lesson and row.
        dialog.setDialogSelectionListener { file -> viewModel.checkFileSizes(file, model, position) }
        dialog.setTitle("Выберите файл")
        dialog.setPositiveBtnName("Прикрепить")
        dialog.setNegativeBtnName("Закрыть")
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for this request code are handled. The Intent, its Uri and the
        // stored upload target are all asserted non-null before copyFile runs.
        if (requestCode == OPEN_DIRECTORY_REQUEST_CODE && resultCode == Activity.RESULT_OK)
            viewModel.copyFile(context!!, data!!.data!!, currentHomeworkModel!!, currentHomeworkIndex!!)
    }

    override fun onDeleteClick(file: HomeworkFile, parentPosition: Int, filePosition: Int) {
        // Nothing is deleted until the user confirms. Both the lesson row and the file's index are
        // passed, so the view model can refresh that row.
        val dialog = MaterialDialog.Builder(context!!)
            .title("Внимание")
            .content("Вы действительно хотите удалить файл " + file.name + "?")
            .positiveColorRes(R.color.primaryColor)
            .negativeColorRes(R.color.primaryColor)
            .positiveText("ДА")
            .negativeText("НЕТ")
            .onNegative { dialog, _ -> dialog.dismiss() }
            .onPositive { dialog, _ ->
                dialog.dismiss()
                viewModel.removeFile(file, parentPosition, filePosition)
            }
            .build()
        addAndShowDialog("remove", dialog)
    }
}
