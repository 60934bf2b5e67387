/*
 * Drives the screen for composing a mailing: the user picks receiver groups, classes, students and
 * staff, toggles the email and push channels, types the message and attaches files, then confirms,
 * saves a draft or leaves. MailCreatingPresenter is created in onViewCreated from the saved state
 * and the arguments and holds all selection, text and file state; this fragment implements its
 * MailCreatingView callbacks (initData, the show*Dialog methods, the onSelect*Changed methods,
 * mailCreated) and redraws from the presenter's lists. The fragment and the chip adapters change
 * those lists in place and then refresh the adapters that wrap them. References to the open
 * dialogs are kept so that onSaveInstanceState can record which one was showing and onDestroyView
 * can dismiss them. The notSaveData flag decides whether onStop asks the presenter to persist.
 */
package ru.calmezo.sections.mail_creating.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.File;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.mail_creating.adapters.DialogItemsPicker;
import ru.calmezo.sections.mail_creating.adapters.PickedItemsAdapter;
import ru.calmezo.sections.mail_creating.adapters.ReceiverAdapter;
import ru.calmezo.sections.mail_creating.presenter.MailCreatingPresenter;
import ru.calmezo.sections.mail_viewer.adapters.FilesAdapter;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.sections.mailing.view.MailingFragment;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

/**
 * Also handles chip clicks and chip removals from PickedItemsAdapter and file clicks from
 * FilesAdapter. The integer type those adapters report is 0 for classes, 1 for students and 2 for
 * staff, matching the values passed when the adapters are built.
 */
public class MailCreatingFragment extends BaseFragment implements MailCreatingPresenter.MailCreatingView, ReceiverAdapter.OnSelectListener, PickedItemsAdapter.ItemPickerClickListener, FilesAdapter.FileClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.receiversList)
    RecyclerView receiversList;
    @BindView(R.id.tvChangeTeacher)
    RobotoRegularTextView tvChangeTeacher;
    @BindView(R.id.klassessList)
    RecyclerView klassessList;
    @BindView(R.id.studentsList)
    RecyclerView studentsList;
    @BindView(R.id.teacherList)
    RecyclerView teacherList;
    @BindView(R.id.tvTextTitle)
    RobotoRegularTextView tvTextTitle;
    @BindView(R.id.tvSymbolCount)
    RobotoRegularTextView tvSymbolCount;
    @BindView(R.id.editTextMessage)
    EditText editTextMessage;
    @BindView(R.id.listFiles)
    RecyclerView listFiles;
    @BindView(R.id.tvStudentTitle)
    RobotoRegularTextView tvStudentTitle;
    @BindView(R.id.tvTeacherTitle)
    RobotoRegularTextView tvTeacherTitle;
    @BindView(R.id.tvKlassTitle)
    RobotoRegularTextView tvKlassTitle;
    @BindView(R.id.tvNotifyType)
    RobotoRegularTextView tvNotifyType;
    @BindView(R.id.tvNotifyTypeEmail)
    RobotoRegularTextView tvNotifyTypeEmail;
    @BindView(R.id.tvNotifyTypePush)
    RobotoRegularTextView tvNotifyTypePush;
    @BindView(R.id.tvChangeKlasses)
    RobotoRegularTextView tvChangeKlasses;
    @BindView(R.id.tvChangeStudents)
    RobotoRegularTextView tvChangeStudents;

    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView, after the dialogs
     * have been dismissed.
     */
    Unbinder unbinder;
    MaterialDialog klassesDialog;
    /**
     * Holds the "select all" state of the class picker. It is set when the dialog is built and
     * read back from the dialog's adapter when state is saved.
     */
    boolean selectAllKlasses;
    MaterialDialog studentDialog;
    MaterialDialog teachersDialog;
    MaterialDialog confirmationDialog;
    /**
     * Holds the select-all states of the student and staff pickers, handled the same way as
     * selectAllKlasses.
     */
    private boolean selectAllStudents;
    private boolean selectAllTeachers;
    FilePickerDialog filePickerDialog;
    /**
     * Set to true only on the two exit paths (discard from the back dialog, and mailCreated).
     */
    public boolean canClose = false;
    /**
     * When greater than 0, the exit paths ask MainActivity to open this section instead of
     * returning to MailingFragment. The -1 default selects the MailingFragment route.
     */
    public int navigationItem = -1;


    /**
     * Mirrors every edit of the message into the presenter and the character counter. It is
     * attached in initData after the presenter's text has been put into the field, so that first
     * setText does not echo back into the presenter.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Sends the whole current text rather than the changed range, so the presenter always
            // holds a complete copy.
            presenter.setMessageText(editTextMessage.getText().toString());
            // Shows the length in chars. For example, typing a fifth character into "Test" shows
            // "5".
            tvSymbolCount.setText("" + editTextMessage.getText().toString().length());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Created in onViewCreated. Every callback below assumes it exists, so none of them can run
     * before the view has been created.
     */
    MailCreatingPresenter presenter;

    /**
     * Builds a new-mailing screen. classId, studentId and the children/parents flag are stored in
     * the arguments, which onViewCreated passes to presenter.initData. The fragment is then
     * wrapped as a Cicerone screen for navigation.
     */
    public static FragmentScreen newInstance(boolean selectChildrenAndParents, int classId, int studentId) {
        Bundle args = new Bundle();
        args.putInt("classId", classId);
        args.putInt("studentId", studentId);
        args.putBoolean("selectChildrenAndParents", selectChildrenAndParents);
        MailCreatingFragment fragment = new MailCreatingFragment();
        fragment.setArguments(args);
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    /**
     * Builds the screen for editing an existing mailing. The model travels as a Parcelable under
     * "mail_for_edit" in the arguments that the presenter receives.
     */
    public static FragmentScreen newInstance(MailModel model) {
        Bundle args = new Bundle();
        args.putParcelable("mail_for_edit", model);
        MailCreatingFragment fragment = new MailCreatingFragment();
        fragment.setArguments(args);
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail_creating, container, false);
        // Binding must happen before any @BindView field or @OnClick handler is used. The fields
        // stay bound until onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    /**
     * When true, onStop skips presenter.onDestroy(context). It is set just before leaving after a
     * discard or a successful send.
     */
    boolean notSaveData = false;

    /**
     * The steps run in a fixed order: toolbar, then the touch handling, then restoring the text,
     * then creating the presenter with the saved bundle, and finally initData with the arguments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle("Новая рассылка");
        setToolbar(toolbar);
        // The toolbar's back arrow goes through the same confirmation dialog as onBackNavigation.
        toolbar.setNavigationOnClickListener(v -> onBackNavigation());

        // Lets the multi-line message field scroll its own text while it has focus. The parent is
        // told not to intercept the gesture.
        editTextMessage.setOnTouchListener((v, event) -> {
            if (editTextMessage.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // A scroll event gives interception back to the parent and is consumed here.
                    // Every other event returns false, so the EditText still handles taps,
                    // selection and typing.
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
            return false;
        });

        // After recreation, restores the text and counter from the "message" key that
        // onSaveInstanceState writes. The counter shows "0" when the key holds no string.
        if (savedInstanceState != null) {
            editTextMessage.setText(savedInstanceState.getString("message"));
            tvSymbolCount.setText(savedInstanceState.getString("message") == null ? "0" : "" + savedInstanceState.getString("message").length());
        }

        // The saved bundle goes to the presenter too, so the selections and dialog flags written
        // in onSaveInstanceState can reach it.
        presenter = new MailCreatingPresenter(this, savedInstanceState);
        presenter.initData(getContext(), getArguments());
    }

    /**
     * Each RecyclerView gets its own FlexboxLayoutManager, because RecyclerView rejects a layout
     * manager that is already attached to another list. All of them wrap items onto new lines and
     * align them to the start, so the chips flow like text.
     */
    @Override
    public void initData() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        receiversList.setLayoutManager(flexboxLayoutManager);

        FlexboxLayoutManager klassesFlexboxLayoutManager = new FlexboxLayoutManager(getContext());
        klassesFlexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        klassesFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        klassessList.setLayoutManager(klassesFlexboxLayoutManager);

        FlexboxLayoutManager studentsFlexboxLayoutManager = new FlexboxLayoutManager(getContext());
        studentsFlexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        studentsFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        studentsList.setLayoutManager(studentsFlexboxLayoutManager);

        FlexboxLayoutManager teacherFlexboxLayoutManager = new FlexboxLayoutManager(getContext());
        teacherFlexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        teacherFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        teacherList.setLayoutManager(teacherFlexboxLayoutManager);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        listFiles.setLayoutManager(layoutManager);
        // The adapter wraps the presenter's attachment list directly. Later removals and additions
        // only need notifyDataSetChanged, and onNotifyFilesDataSetChanged relies on that.
        listFiles.setAdapter(new FilesAdapter(presenter.getAttachFiles(), this));
        // Hidden while nothing is attached. onNotifyFilesDataSetChanged recomputes this.
        listFiles.setVisibility(presenter.getAttachFiles().size() > 0 ? View.VISIBLE : View.GONE);


        // The receiver chips also use the presenter's list directly. updateReceivers refreshes
        // this adapter after the presenter changes the list.
        ReceiverAdapter adapter = new ReceiverAdapter(presenter.getReceiverMails(), this);
        receiversList.setAdapter(adapter);

        editTextMessage.setText(presenter.getMessageText());
        // The watcher is added only after the setText above, so restoring the text does not call
        // presenter.setMessageText again.
        editTextMessage.addTextChangedListener(textWatcher);

        // Starts loading the class list with false. onClickItem uses true when it has to retry
        // loading.
        presenter.loadKlassesList(false);
    }

    /**
     * Shows a three-way dialog. The positive button discards the draft and leaves, the negative
     * button saves the text as a draft through the presenter, and the neutral button has no
     * callback, so it only closes the dialog.
     */
    @Override
    public void onBackNavigation() {
        addAndShowDialog("back_dialog", new MaterialDialog.Builder(getContext())
                .title("Внимание!")
                .content("Закрыть создание рассылки?")
                .positiveText("Закрыть")
                .positiveColorRes(R.color.primaryText)
                .negativeText("Сохранить как черновик")
                .negativeColorRes(R.color.primaryColor)
                .neutralText("Вернуться")
                .neutralColorRes(R.color.primaryText)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Setting notSaveData before leaving keeps onStop from persisting the
                        // mailing that was just discarded.
                        notSaveData = true;
                        // Writing null under "saved_mail" removes the stored draft from Prefs.
                        Prefs.putString(getContext(), "saved_mail", null);
                        canClose = true;
                        // Uses the section index when one is set; otherwise it goes back to the
                        // mailing list.
                        if (navigationItem > 0) {
                            checkNavigation();
                        } else {
                            onChangeFragment(MailingFragment.newInstance());
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The current text of the field is passed explicitly instead of relying on
                        // the copy the watcher sent to the presenter.
                        presenter.saveLikeSketch(editTextMessage.getText().toString());
                    }
                })
                .build());
    }

    /**
     * Casts the host activity to MainActivity, so this fragment must be hosted by that activity.
     */
    private void checkNavigation() {
        ((MainActivity)getActivity()).navigateToSection(navigationItem);
    }


    /**
     * Writes what the dialogs need to come back after recreation. For each picker that is showing,
     * it stores a show flag and that picker's current select-all state. It also stores flags for
     * the confirmation and file dialogs and the message under "message".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its own state into the same bundle, and that bundle is later given
        // back to its constructor.
        presenter.onSaveInstanceState(outState);
        outState.putString("message", editTextMessage.getText().toString());
        if (klassesDialog != null && klassesDialog.isShowing()) {
            outState.putBoolean("show_klasses_dialog", true);
            // Reads the live select-all state from the dialog's adapter rather than the value the
            // dialog was built with, so a toggle made inside the open dialog is kept.
            selectAllKlasses = (((DialogItemsPicker) klassesDialog.getRecyclerView().getAdapter())).isSelectAllItems();
            outState.putBoolean("select_all_klass", selectAllKlasses);
        }

        if (studentDialog != null && studentDialog.isShowing()) {
            outState.putBoolean("show_students_dialog", true);
            selectAllStudents = (((DialogItemsPicker) studentDialog.getRecyclerView().getAdapter())).isSelectAllItems();
            outState.putBoolean("select_all_students", selectAllStudents);
        }
        if (teachersDialog != null && teachersDialog.isShowing()) {
            outState.putBoolean("show_teacher_dialog", true);
            selectAllTeachers = (((DialogItemsPicker) teachersDialog.getRecyclerView().getAdapter())).isSelectAllItems();
            outState.putBoolean("select_all_teachers", selectAllTeachers);
        }
        // The confirmation and file dialogs store only whether they were showing, with no extra
        // state.
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            outState.putBoolean("show_confirmation_dialog", true);
        }
        if (filePickerDialog != null && filePickerDialog.isShowing()) {
            outState.putBoolean("show_file_dialog", true);
        }
    }

    /**
     * Dismisses every dialog that is still showing before the views are unbound. Otherwise the
     * dialog windows would outlive the destroyed view and activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (klassesDialog != null && klassesDialog.isShowing()) {
            klassesDialog.dismiss();
        }
        if (studentDialog != null && studentDialog.isShowing()) {
            studentDialog.dismiss();
        }
        if (filePickerDialog != null && filePickerDialog.isShowing()) {
            filePickerDialog.dismiss();
        }
        if (teachersDialog != null && teachersDialog.isShowing()) {
            teachersDialog.dismiss();
        }
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            confirmationDialog.dismiss();
        }
        // Unbinding comes last because the dismiss calls above do not depend on the bound views.
        unbinder.unbind();
    }

    /**
     * Called on every stop, not only on exit, so leaving the app in the middle of editing also
     * reaches presenter.onDestroy and the draft can be persisted.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Skipped after a discard or a send, because both paths have already cleared "saved_mail".
        if (!notSaveData) {
            presenter.onDestroy(getContext());
        }
        // Always runs, whether or not data was saved.
        presenter.onStop();
    }

    /**
     * The receiver adapter wraps the presenter's list, so a full refresh shows whatever the
     * presenter changed.
     */
    @Override
    public void updateReceivers() {
        receiversList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds the class picker over the given list. isAllSelected sets the picker's select-all row.
     * OK asks the presenter to check the choice, and Cancel only closes the dialog.
     */
    @Override
    public void showKlassesDialog(List<Klass> existClasses, boolean isAllSelected) {
        selectAllKlasses = isAllSelected;
        klassesDialog = (new MaterialDialog.Builder(getContext())
                .adapter(new DialogItemsPicker(existClasses, selectAllKlasses, "Все классы", new DialogItemsPicker.DataUpdater() {
                    @Override
                    public void updateDialogItems() {
                        // The refresh is posted rather than run at once, so notifyDataSetChanged
                        // does not run while the RecyclerView is in a layout or scroll pass.
                        klassesDialog.getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                klassesDialog.getRecyclerView().getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                }), new LinearLayoutManager(getContext()))
                .title("Выберите классы")
                .positiveText("OK")
                .negativeText("ОТМЕНА")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button reports back. The picker changes are acted on
                        // only after OK.
                        presenter.checkSelectedKlasses();
                    }
                })
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .build());
        // The dialog is kept in klassesDialog so that onSaveInstanceState and onDestroyView can
        // find it.
        klassesDialog.show();
    }

    /**
     * Recomputes every section after a receiver chip changes. The notification toggles show when
     * any receiver is selected. Classes show only for children or parents, students only when
     * exactly one class is picked, and staff only for the employee receiver.
     */
    @Override
    public void onSelectReceiverChanged() {
        notifySectionVisibility(presenter.existSelectReceiver());

        // When children or parents are deselected, the selected classes are cleared below, so a
        // stale class choice does not stay attached to the mailing.
        tvKlassTitle.setVisibility(presenter.selectedChildrenOrParents() ? View.VISIBLE : View.GONE);
        klassessList.setVisibility(presenter.selectedChildrenOrParents() ? View.VISIBLE : View.GONE);
        if (!presenter.selectedChildrenOrParents()) {
            presenter.getSelectedKlasses().clear();
        }
        klassessList.setAdapter(new PickedItemsAdapter(presenter.getSelectedKlasses(), 0, MailCreatingFragment.this, "Все классы"));


        // The student section needs exactly one class. With two classes picked it is hidden, and
        // with one class it is shown.
        studentsList.setVisibility(presenter.getSelectedKlasses().size() == 1 ? View.VISIBLE : View.GONE);
        studentsList.setAdapter(new PickedItemsAdapter(presenter.getSelectedStudents(), 1, MailCreatingFragment.this, "Все учащиеся"));
        tvStudentTitle.setVisibility(presenter.getSelectedKlasses().size() == 1 ? View.VISIBLE : View.GONE);
        tvChangeStudents.setVisibility(tvStudentTitle.getVisibility());

        // Staff choices are cleared when the employee receiver is no longer selected.
        // onSelectTeachersChanged then rebuilds that section from the emptied list.
        if (!presenter.selectEmployesReceiver()) {
            presenter.getSelectedTeachers().clear();
        }
        onSelectTeachersChanged();

        // When the presenter's selectable-receiver count equals the size of the receiver list, all
        // class, staff and student pickers are hidden. This overrides the visibility set above.
        if (presenter.getCountSelectableReceiver() == presenter.getReceiverMails().size()) {
            tvKlassTitle.setVisibility(View.GONE);
            klassessList.setVisibility(View.GONE);
            tvChangeKlasses.setVisibility(View.GONE);
            tvTeacherTitle.setVisibility(View.GONE);
            teacherList.setVisibility(View.GONE);
            tvChangeTeacher.setVisibility(View.GONE);
            tvChangeStudents.setVisibility(View.GONE);
        }
        // Must run after the block above, so the "change classes" link follows the final
        // visibility of the class list.
        tvChangeKlasses.setVisibility(klassessList.getVisibility());
    }

    /**
     * Same pattern as showKlassesDialog, with the presenter's full student list as the items. OK
     * calls presenter.checkSelectedStudents.
     */
    @Override
    public void showStudentsDialog(boolean isAllSelected) {
        selectAllStudents = isAllSelected;
        studentDialog = (new MaterialDialog.Builder(getContext())
                .adapter(new DialogItemsPicker(presenter.getAllStudents(), selectAllStudents, "Все учащиеся", new DialogItemsPicker.DataUpdater() {
                    @Override
                    public void updateDialogItems() {
                        studentDialog.getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                studentDialog.getRecyclerView().getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                }), new LinearLayoutManager(getContext()))
                .title("Выберите учащихся")
                .positiveText("OK")
                .negativeText("ОТМЕНА")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.checkSelectedStudents();
                    }
                })
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .build());
        studentDialog.show();
    }

    /**
     * Rebuilds the student chips and their visibility with the same exactly-one-class rule used in
     * onSelectReceiverChanged. The "change" link follows the list's visibility.
     */
    @Override
    public void onSelectStudentsChanged() {
        tvStudentTitle.setVisibility(presenter.getSelectedKlasses().size() == 1 ? View.VISIBLE : View.GONE);
        studentsList.setVisibility(presenter.getSelectedKlasses().size() == 1 ? View.VISIBLE : View.GONE);
        studentsList.setAdapter(new PickedItemsAdapter(presenter.getSelectedStudents(), 1, MailCreatingFragment.this, "Все учащиеся"));
        tvChangeStudents.setVisibility(studentsList.getVisibility());

    }

    /**
     * Shows the staff section only while the employee receiver is selected. The chips are rebuilt
     * with type 2 and the "Все сотрудники" placeholder.
     */
    @Override
    public void onSelectTeachersChanged() {
        tvTeacherTitle.setVisibility(presenter.selectEmployesReceiver() ? View.VISIBLE : View.GONE);
        teacherList.setVisibility(presenter.selectEmployesReceiver() ? View.VISIBLE : View.GONE);
        teacherList.setAdapter(new PickedItemsAdapter(presenter.getSelectedTeachers(), 2, MailCreatingFragment.this, "Все сотрудники"));
        tvChangeTeacher.setVisibility(teacherList.getVisibility());
    }

    /**
     * Shows a one-button dialog with the given text. It goes through addAndShowDialog under the
     * "modal_error_dialog" key.
     */
    @Override
    public void showModalMessage(String message) {
        addAndShowDialog("modal_error_dialog", new MaterialDialog.Builder(getContext())
                .title("Внимание!")
                .content(message)
                .positiveText("OK")
                .positiveColorRes(R.color.primaryText)
                .build());
    }

    /**
     * Same pattern as the class picker, with the presenter's full staff list as the items. OK
     * calls presenter.checkSelectedTeachers.
     */
    @Override
    public void showTeacherDialog(boolean isAllSelected) {
        selectAllTeachers = isAllSelected;
        teachersDialog = (new MaterialDialog.Builder(getContext())
                .adapter(new DialogItemsPicker(presenter.getAllTeachers(), selectAllTeachers, "Все сотрудники", new DialogItemsPicker.DataUpdater() {
                    @Override
                    public void updateDialogItems() {
                        teachersDialog.getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                teachersDialog.getRecyclerView().getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                }), new LinearLayoutManager(getContext()))
                .title("Выберите сотрудников")
                .positiveText("OK")
                .negativeText("ОТМЕНА")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.checkSelectedTeachers();
                    }
                })
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .build());
        teachersDialog.show();
    }

    /**
     * Lets the presenter decide how to reopen the class choice.
     */
    @OnClick(R.id.tvChangeKlasses)
    public void changeKlassClick() {
        presenter.changeKlassesList();
    }

    /**
     * With exactly one class and no students chosen yet, it fetches that class's students by the
     * class id. In every other case the presenter reopens the existing student choice.
     */
    @OnClick(R.id.tvChangeStudents)
    public void changeStudentsClick() {
        if (presenter.getSelectedKlasses().size() == 1 && presenter.getSelectedStudents().size() == 0) {
            presenter.getStudents(presenter.getSelectedKlasses().get(0).getId());
        } else {
            presenter.changeStudentsList();
        }
    }

    /**
     * The staff list is loaded on first use. Once it holds items, the click goes straight to the
     * presenter's picker flow.
     */
    @OnClick(R.id.tvChangeTeacher)
    public void changeTeachersClick() {
        if (presenter.getAllTeachers().size() == 0) {
            presenter.loadTeachersList();
        } else {
            presenter.changeTeacherClick();
        }
    }

    /**
     * Removes the chip at the given position from the matching presenter list and refreshes that
     * list. Each removal is guarded so it does nothing on an empty list.
     */
    @Override
    public void onRemoveItemClick(int type, int position) {
        if (type == 1) {
            if (presenter.getSelectedStudents().size() > 0) {
                presenter.getSelectedStudents().remove(position);
                studentsList.getAdapter().notifyDataSetChanged();
            }
        } else if (type == 0) {
            // After removing a class, the student section is re-evaluated. For example, going from
            // 2 classes to 1 makes the student chips appear.
            if (presenter.getSelectedKlasses().size() > 0) {
                presenter.getSelectedKlasses().remove(position);
                klassessList.getAdapter().notifyDataSetChanged();
            }
            // Runs even when the class list was already empty, so the student section is always
            // brought up to date.
            onSelectStudentsChanged();
        } else if (type == 2) {
            // The staff section is rebuilt after a removal, so the chip list shows the updated
            // selection.
            if (presenter.getSelectedTeachers().size() > 0) {
                presenter.getSelectedTeachers().remove(position);
                teacherList.getAdapter().notifyDataSetChanged();
            }
            onSelectTeachersChanged();

        }
    }

    /**
     * Handles taps on a chip. Position 0 is the first chip, and while a list is empty that chip is
     * the placeholder passed to PickedItemsAdapter.
     */
    @Override
    public void onClickItem(int type, int position) {
        if (type == 1) {
            // Tapping the first student chip with one class and no students chosen loads that
            // class's students. Tapping it in any other state reopens the student choice.
            if (position == 0 && presenter.getSelectedKlasses().size() == 1 && presenter.getSelectedStudents().size() == 0) {
                presenter.getStudents(presenter.getSelectedKlasses().get(0).getId());
            } else if (position == 0) {
                presenter.changeStudentsList();
            }
        }
        if (type == 0) {
            // When no classes have been loaded, it calls presenter.onStop() and then loads again
            // with true.
            if (presenter.getAllClasses().size() == 0) {
                presenter.onStop();
                presenter.loadKlassesList(true);
            } else {
                // When the first chip is tapped and nothing is selected, every class is marked
                // selected before the dialog opens with select-all on.
                if (position == 0 && presenter.getSelectedKlasses().size() == 0) {
                    presenter.setSelectAllItems(presenter.getAllClasses());
                    showKlassesDialog(presenter.getAllClasses(), true);
                }
            }
        } else if (type == 2) {
            // Staff follow the same steps: load when the list is empty, otherwise preselect all
            // and open the picker.
            if (presenter.getAllTeachers().size() == 0) {
                presenter.onStop();
                presenter.loadTeachersList();
            } else {
                if (position == 0 && presenter.getSelectedTeachers().size() == 0) {
                    presenter.setSelectAllItems(presenter.getAllTeachers());
                    showTeacherDialog(true);

                }
            }
        }
    }

    /**
     * Shows or hides the email and push toggles. Each toggle is styled from the presenter's flag:
     * green background with white text when on, gray background with primary text when off.
     */
    public void notifySectionVisibility(boolean show) {
        tvNotifyType.setVisibility(show ? View.VISIBLE : View.GONE);
        tvNotifyTypeEmail.setVisibility(show ? View.VISIBLE : View.GONE);
        tvNotifyTypePush.setVisibility(show ? View.VISIBLE : View.GONE);
        tvNotifyTypeEmail.setBackground(ContextCompat.getDrawable(getContext(), presenter.isSelectEmailNotification() ? R.drawable.rounded_green_background : R.drawable.rounded_gray_background));
        tvNotifyTypePush.setBackground(ContextCompat.getDrawable(getContext(), presenter.isSelectPushNotification() ? R.drawable.rounded_green_background : R.drawable.rounded_gray_background));
        tvNotifyTypeEmail.setTextColor(ContextCompat.getColor(getContext(), presenter.isSelectEmailNotification() ? R.color.white : R.color.primaryText));
        tvNotifyTypePush.setTextColor(ContextCompat.getColor(getContext(), presenter.isSelectPushNotification() ? R.color.white : R.color.primaryText));
    }

    @OnClick(R.id.tvNotifyTypeEmail)
    public void notifyEmailOnClick() {
        // Flips the flag directly in the presenter's mailState and then restyles only this toggle.
        presenter.mailState.selectEmailNotification = !presenter.isSelectEmailNotification();
        tvNotifyTypeEmail.setBackground(ContextCompat.getDrawable(getContext(), presenter.isSelectEmailNotification() ? R.drawable.rounded_green_background : R.drawable.rounded_gray_background));
        tvNotifyTypeEmail.setTextColor(ContextCompat.getColor(getContext(), presenter.isSelectEmailNotification() ? R.color.white : R.color.primaryText));
    }

    /**
     * The push toggle works the same way as the email toggle, using selectPushNotification.
     */
    @OnClick(R.id.tvNotifyTypePush)
    public void notifyPushOnClick() {
        presenter.mailState.selectPushNotification = !presenter.isSelectPushNotification();
        tvNotifyTypePush.setBackground(ContextCompat.getDrawable(getContext(), presenter.isSelectPushNotification() ? R.drawable.rounded_green_background : R.drawable.rounded_gray_background));
        tvNotifyTypePush.setTextColor(ContextCompat.getColor(getContext(), presenter.isSelectPushNotification() ? R.color.white : R.color.primaryText));
    }

    /**
     * The presenter receives the current text and takes it from there.
     */
    @OnClick(R.id.tvCreateMailing)
    public void createMailingClick() {
        presenter.createMailingClick(editTextMessage.getText().toString());
    }

    /**
     * Shows the confirmation dialog with the given text and file count. The positive button starts
     * the mailing, the negative button saves a draft, and the neutral button only closes the
     * dialog.
     */
    @Override
    public void showConfirmationDialog(String message, int countFiles) {
        confirmationDialog = (new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_creating_mailing, false)
                .positiveText("Отправить")
                .positiveColorRes(R.color.primaryColor)
                .negativeText("Сохранить как черновик")
                .negativeColorRes(R.color.primaryText)
                .neutralText("Отмена")
                .neutralColorRes(R.color.primaryText)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.startMailing(getContext());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.saveLikeSketch(editTextMessage.getText().toString());
                    }
                })
                .build());

        // The custom layout's views are looked up after build() has inflated it and before the
        // dialog is shown.
        RobotoRegularTextView tvText = confirmationDialog.getCustomView().findViewById(R.id.tvText);
        RobotoRegularTextView tvAttachFilesCount = confirmationDialog.getCustomView().findViewById(R.id.tvAttachFilesCount);

        tvText.setText(message);
        // The count is turned into text, for example 3 becomes "3".
        tvAttachFilesCount.setText(countFiles + "");

        confirmationDialog.show();
    }

    /**
     * Runs after a successful send. It follows the same exit steps as the discard button, so
     * onStop does not save the sent mailing again as a draft.
     */
    @Override
    public void mailCreated() {
        notSaveData = true;
        Prefs.putString(getContext(), "saved_mail", null);
        canClose = true;
        if (navigationItem > 0) {
            checkNavigation();
        } else {
            onChangeFragment(MailingFragment.newInstance());
        }
    }

    /**
     * Hides the files list when it is empty and refreshes the adapter that wraps the presenter's
     * list.
     */
    @Override
    public void onNotifyFilesDataSetChanged() {
        listFiles.setVisibility(presenter.getAttachFiles().size() > 0 ? View.VISIBLE : View.GONE);
        listFiles.getAdapter().notifyDataSetChanged();
    }

    /**
     * Request code for the system document picker. onActivityResult matches on this value.
     */
    private int OPEN_DIRECTORY_REQUEST_CODE = 11;

    /**
     * On API 29 and above, it opens the system document picker for any MIME type, with no storage
     * permission check. Below API 29 it needs external-storage permission and requests it if
     * missing; once granted, it shows the library's multi-file picker.
     */
    @Override
    @OnClick(R.id.tvAttachFiles)
    public void showDialogChoosingFile() {
        if (android.os.Build.VERSION.SDK_INT >= 29 || SystemUtils.checkPermissionForExtertalStorage(getContext())) {
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                // Asks for read and persistable grants on the chosen document. The result comes
                // back in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.setType("*/*");

                startActivityForResult(intent, OPEN_DIRECTORY_REQUEST_CODE);
            } else {
                DialogProperties properties = new DialogProperties();
                properties.mainColor = ContextCompat.getColor(getContext(), R.color.primaryColor);
                properties.accentColor = ContextCompat.getColor(getContext(), R.color.primaryColor);
                // Allows only as many files as remain under the limit. For example, with a limit
                // of 5 and 2 already attached, 3 more can be picked.
                properties.maxFilesCount = MailCreatingPresenter.MAX_FILE_COUNT - presenter.getAttachFiles().size();
                properties.maxFileSize = MailCreatingPresenter.MAX_FILE_SIZE;
                properties.selection_mode = DialogConfigs.MULTI_MODE;
                properties.selection_type = DialogConfigs.FILE_SELECT;
                // The picker's root, error directory and start directory all point to "/mnt". Only
                // the listed extensions are shown.
                properties.root = new File("/mnt");
                properties.error_dir = new File("/mnt");
                properties.offset = new File("/mnt");
                properties.extensions = new String[]{"jpg", "jpeg", "png", "pdf", "txt", "xls", "doc", "docx", "xlsx"};
                filePickerDialog = new FilePickerDialog(getActivity(), properties, R.style.FilePickerDialog);
                filePickerDialog.setDialogSelectionListener(new DialogSelectionListener() {
                    @Override
                    public void onSelectedFilePaths(String[] files) {
                        // The picked paths go to the presenter's size check instead of being
                        // attached directly.
                        presenter.checkFileSizes(files);
                    }
                });
                filePickerDialog.setTitle("Выберите файл");
                filePickerDialog.setPositiveBtnName("Прикрепить");
                filePickerDialog.setNegativeBtnName("Закрыть");
                filePickerDialog.show();
            }
        } else {
            SystemUtils.requestPermissionForExtertalStorage((MainActivity) getActivity());
        }


    }

    /**
     * Handles only this fragment's document request when it succeeds. A cancel, or another request
     * code, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // The returned content Uri is passed with the context to presenter.copyFile.
        if (requestCode == OPEN_DIRECTORY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.copyFile(getContext(), resultData.getData());
        }

    }


    /**
     * The file name is read before the entry is removed. Removing first would make get(position)
     * return the next file, or fail at the end of the list.
     */
    @Override
    public void onFileRemoveClick(int position) {
        presenter.removeFileForUploading(presenter.getAttachFiles().get(position).getName());
        presenter.getAttachFiles().remove(position);
        listFiles.getAdapter().notifyDataSetChanged();
    }

    /**
     * Opening the file is left to the presenter, which receives the context and the position.
     */
    @Override
    public void onFileClick(int position) {
        presenter.openFile(getContext(), position);
    }
}
