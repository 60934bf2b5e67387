/*
 * Drives the screen for composing a mailing: it keeps all editable data in one MailState (receiver
 * toggles, class, student and teacher lists with their selections, message text, notification
 * flags, attached files), loads lists and edit data through repositories as Rx subscriptions, and
 * reports each change back to the MailCreatingView. After construction, initData must run; it
 * either loads an existing mailing for editing or restores a draft from Prefs and reopens dialogs
 * recorded in the saved Bundle. The selection methods share one convention: an empty selected list
 * means "all". createMail validates input and builds the NewMailing that createMailingClick shows,
 * saveLikeSketch saves and startMailing sends, so startMailing relies on an earlier successful
 * createMail; files pass through copyFile, checkFileSize, checkFileSizes and uploadFile before
 * joining mailState.files.
 */
package ru.calmezo.sections.mail_creating.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;

import ru.calmezo.core.BaseView;
import ru.calmezo.core.Presenter;
import ru.calmezo.sections.classes.models.KlassRepository;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.mail_creating.models.MailState;
import ru.calmezo.sections.mail_creating.models.NewMailing;
import ru.calmezo.sections.mail_creating.models.PickerItem;
import ru.calmezo.sections.mail_creating.models.ReceiverMail;
import ru.calmezo.sections.mail_creating.models.TeacherModel;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.sections.mailing.models.MailingRepository;
import ru.calmezo.utils.FileUtils;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class MailCreatingPresenter extends Presenter {

    /**
     * Prefs key under which onDestroy stores a new, unsent mailing as Gson JSON; initData reads it
     * back and startMailing clears it after a successful send.
     */
    public static final String SAVED_MAIL_KEY = "saved_mail";
    /**
     * Cap on queued files plus the incoming batch: checkFileSizes rejects a batch that pushes the
     * total over it, e.g. 2 already queued + 2 new = 4 > 3.
     */
    public static final int MAX_FILE_COUNT = 3;
    /**
     * Compared with SystemUtils.getFolderSize for each file in checkFileSizes; the rejection
     * message states the limit as 5 MB.
     */
    public static final double MAX_FILE_SIZE = 5;

    /**
     * All editable state, parcelled into the instance Bundle and serialized as a draft, so
     * whatever is kept here survives recreation; id -1 marks a mailing that is new rather than
     * edited.
     */
    public MailState mailState = new MailState();
    MailCreatingView view;
    /**
     * Preselection from the launch bundle, -1 when absent; only values above 0 trigger
     * auto-selection in loadKlassesList.
     */
    int classId;
    int studentId;
    /**
     * When true, loadKlassesList switches on the first two receiver toggles and initData does not
     * restore a saved draft.
     */
    boolean selectChildrenAndParents;
    /**
     * Replaced by a fresh instance on every createMail call, even one that fails validation;
     * saveLikeSketch and startMailing send whatever it holds.
     */
    NewMailing mail = new NewMailing();
    /**
     * Lets initData tell a fresh start from recreation and decide which dialogs to reopen.
     */
    Bundle savedInstanceState;

    /**
     * Toggles are added in a fixed order (students, parents, employees); loadKlassesList depends
     * on it by switching on indexes 0 and 1. On recreation the whole state, toggles included, is
     * replaced by the parcelled one.
     */
    public MailCreatingPresenter(MailCreatingView view, Bundle savedInstanceState) {
        this.view = view;
        this.savedInstanceState = savedInstanceState;
        mailState.receiverMails.add(new ReceiverMail("students", "Дети"));
        mailState.receiverMails.add(new ReceiverMail("parents", "Родители"));
        mailState.receiverMails.add(new ReceiverMail("employees", "Сотрудники"));

        if (savedInstanceState != null) {
            mailState = savedInstanceState.getParcelable("mail_state_key");
        }
    }

    /**
     * Only a new mailing (id -1) is kept as a draft; an edited mailing is never written to Prefs
     * here.
     */
    public void onDestroy(Context context) {
        if (mailState.id == -1) {
            Prefs.putString(context, SAVED_MAIL_KEY, mailState == null ? null : new Gson().toJson(mailState));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one the constructor reads back.
        outState.putParcelable("mail_state_key", mailState);
    }

    public String getMessageText() {
        return mailState.textMessage;
    }

    /**
     * The edit path runs only on a fresh start: after recreation the parcelled state already holds
     * the loaded mailing, so the normal path runs instead and the draft check below leaves it
     * alone because its id is not -1.
     */
    public void initData(Context context, Bundle bundle) {
        if (bundle.getParcelable("mail_for_edit") != null && savedInstanceState == null) {
            MailModel object = bundle.getParcelable("mail_for_edit");
            loadDataForEdit(object);
            return;
        }

        this.classId = bundle.getInt("classId", -1);
        this.studentId = bundle.getInt("studentId", -1);
        this.selectChildrenAndParents = bundle.getBoolean("selectChildrenAndParents", false);

        String mailJson = Prefs.getString(context, SAVED_MAIL_KEY, null);
        // A missing Prefs entry yields a null JSON string, for which Gson returns null, so no
        // draft is applied.
        MailState state = new Gson().fromJson(mailJson, MailState.class);
        // The draft is restored only for a new mailing launched without preselection; a launch
        // with a class or the children-and-parents flag starts clean, so stale selections cannot
        // mix with the requested ones.
        if (state != null && mailState.id == -1 && !selectChildrenAndParents && classId <= 0) {
            mailState = state;
        }

        view.initData();

        // Dialogs are reopened only when receivers exist; each depends on a flag read from the
        // saved Bundle together with its select-all flag.
        if (mailState.receiverMails.size() > 0) {
            view.updateReceivers();
            view.onSelectReceiverChanged();

            if (savedInstanceState != null && savedInstanceState.getBoolean("show_klasses_dialog", false)) {
                view.showKlassesDialog(mailState.allClasses, savedInstanceState.getBoolean("select_all_klass", false));
            }
            if (savedInstanceState != null && savedInstanceState.getBoolean("show_students_dialog", false)) {
                view.showStudentsDialog(savedInstanceState.getBoolean("select_all_students", false));
            }
            if (savedInstanceState != null && savedInstanceState.getBoolean("show_teacher_dialog", false)) {
                view.showTeacherDialog(savedInstanceState.getBoolean("select_all_teachers", false));
            }
            if (savedInstanceState != null && savedInstanceState.getBoolean("show_confirmation_dialog", false)) {
                // The NewMailing itself is not parcelled, so the confirmation dialog is restored
                // by rebuilding it from the saved text.
                createMailingClick(mailState.textMessage);
            }
            if (savedInstanceState != null && savedInstanceState.getBoolean("show_file_dialog", false)) {
                view.showDialogChoosingFile();
            }
        } else {
            view.updateReceivers();
        }
    }

    /**
     * The result replaces mailState entirely, including toggles and lists; progress is hidden only
     * on success, while errors go to checkError.
     */
    private void loadDataForEdit(MailModel object) {
        view.showProgress();
        MailingRepository repo = new MailingRepository();
        addSubscription(repo
                .loadDataForEdit(object)
                .subscribe(new Observer<MailState>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(MailState mailState) {
                        MailCreatingPresenter.this.mailState = mailState;

                        view.initData();
                        view.updateReceivers();
                        view.onSelectReceiverChanged();
                        view.hideProgress();
                    }
                })
        );


    }

    public void setMessageText(String text) {
        mailState.textMessage = text;

    }

    /**
     * True when the employees toggle is on; createMail uses it to decide whether teacher ids go
     * into the request.
     */
    public boolean selectEmployesReceiver() {
        for (ReceiverMail mail : mailState.receiverMails) {
            if (mail.isSelect() && mail.getType().equalsIgnoreCase("employees")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks each item selected in place; the list itself is not copied.
     */
    public void setSelectAllItems(ArrayList<? extends PickerItem> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(true);
        }
    }

    /**
     * True when the children or parents toggle is on; createMail sends class ids only in that
     * case.
     */
    public boolean selectedChildrenOrParents() {
        for (ReceiverMail mail : mailState.receiverMails) {
            if (mail.isSelect() && (mail.getType().equalsIgnoreCase("parents") || mail.getType().equalsIgnoreCase("students"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts toggles that are on, e.g. students and parents on gives 2 of 3.
     */
    public int getCountSelectableReceiver() {
        int result = 0;
        for (ReceiverMail mail : mailState.receiverMails) {
            if (mail.isSelect()) {
                result++;
            }
        }

        return result;
    }

    public boolean existSelectReceiver() {
        return getCountSelectableReceiver() > 0;
    }

    /**
     * Classes are fetched once; if already present the method returns at once, without opening the
     * dialog or applying preselection.
     */
    public void loadKlassesList(boolean openDialog) {
        if (mailState.allClasses.size() > 0) {
            return;
        }

        view.showProgress();
        MailingRepository repo = new MailingRepository();
        addSubscription(repo.getKlasses()
                .subscribe(new Observer<List<Klass>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(List<Klass> klasses) {
                        mailState.allClasses = new ArrayList<>(klasses);
                        view.hideProgress();
                        if (openDialog) {
                            view.showKlassesDialog(mailState.allClasses, true);
                        }

                        // Indexes 0 and 1 are the students and parents toggles added in the
                        // constructor.
                        if (selectChildrenAndParents) {
                            mailState.receiverMails.get(0).setSelect(true);
                            mailState.receiverMails.get(1).setSelect(true);
                            view.updateReceivers();
                            view.onSelectReceiverChanged();
                        }

                        // Preselects the class with the launch classId; a matching student id then
                        // continues through getStudents and selectStudent.
                        if(classId > 0){
                            for(Klass klass : mailState.allClasses){
                                if(classId == klass.getId()){
                                    mailState.selectedKlasses.add(klass);
                                }
                            }

                            view.onSelectReceiverChanged();

                            if(studentId > 0){
                                getStudents(classId);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Both lists become copies of the result, so by default every student is selected; with a
     * preselected studentId the selection is narrowed to that one, otherwise the dialog opens with
     * select-all on.
     */
    public void getStudents(int classId) {
        view.showProgress();
        KlassRepository repo = new KlassRepository();
        addSubscription(repo.getStudentsOfClassId(classId, false)
                .subscribe(new Observer<ArrayList<StudentModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(ArrayList<StudentModel> studentModels) {
                        view.hideProgress();
                        mailState.allStudents = new ArrayList<>(studentModels);
                        mailState.selectedStudents = new ArrayList<>(studentModels);
                        if(studentId > 0){
                            selectStudent(studentId);
                        }else {
                            view.showStudentsDialog(true);
                        }
                    }
                })
        );
    }

    /**
     * Clears the selection and unchecks each student, then checks and adds only the one whose id
     * matches. With a non-positive id each student is checked while selectedStudents stays empty,
     * which under the empty-means-all rule stands for everyone.
     */
    private void selectStudent(int studentId) {
        mailState.selectedStudents.clear();
        for(int j = 0; j < mailState.allStudents.size(); j++){
            mailState.allStudents.get(j).setSelect(false);

            if(studentId > 0){
                if(studentId == mailState.allStudents.get(j).getId()){
                    mailState.allStudents.get(j).setSelect(true);
                    mailState.selectedStudents.add(mailState.allStudents.get(j));

                    // Called once per match, so the view refreshes right after the student is
                    // added.
                    view.onSelectStudentsChanged();
                }
            }else{
                mailState.allStudents.get(j).setSelect(true);
            }
        }
    }

    public boolean isSelectPushNotification() {
        return mailState.selectPushNotification;
    }

    public boolean isSelectEmailNotification() {
        return mailState.selectEmailNotification;
    }

    /**
     * Teachers are cached in mailState, so a second call opens the dialog without a request.
     */
    public void loadTeachersList() {
        if (mailState.allTeachers.size() > 0) {
            view.showTeacherDialog(true);
            return;
        }
        view.showProgress();
        KlassRepository repo = new KlassRepository();
        addSubscription(repo.getTeachers()
                .subscribe(new Observer<ArrayList<TeacherModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(ArrayList<TeacherModel> allTeachers) {
                        // The received list is stored as given, not copied.
                        mailState.allTeachers = allTeachers;
                        view.hideProgress();
                        view.showTeacherDialog(true);
                    }
                })
        );
    }

    /**
     * Rebuilds check marks from the ids in selectedKlasses before showing the dialog; an empty
     * selection checks every class. E.g. selected {4, 7} among classes 1..10 checks only 4 and 7
     * and passes select-all false.
     */
    public void changeKlassesList() {
        HashSet<Integer> containsKlassIdSet = new HashSet<>();
        for (int i = 0; i < mailState.selectedKlasses.size(); i++) {
            containsKlassIdSet.add(mailState.selectedKlasses.get(i).getId());
        }

        for (int j = 0; j < mailState.allClasses.size(); j++) {
            mailState.allClasses.get(j).setSelect(containsKlassIdSet.contains(mailState.allClasses.get(j).getId()) || containsKlassIdSet.size() == 0);
        }
        view.showKlassesDialog(mailState.allClasses, containsKlassIdSet.size() == 0);
    }

    public void changeStudentsList() {
        HashSet<Integer> containsStudentIdSet = new HashSet<>();
        for (int i = 0; i < mailState.selectedStudents.size(); i++) {
            containsStudentIdSet.add(mailState.selectedStudents.get(i).getId());
        }

        // As for classes and teachers, an empty selection means all students. Select-all also
        // holds when the counts match.
        for (int j = 0; j < mailState.allStudents.size(); j++) {
            mailState.allStudents.get(j).setSelect(containsStudentIdSet.contains(mailState.allStudents.get(j).getId()) || containsStudentIdSet.size() == 0);
        }
        view.showStudentsDialog(containsStudentIdSet.size() == 0 || mailState.selectedStudents.size() == mailState.allStudents.size());
    }

    /**
     * Same check-mark rebuild as for classes, but the dialog is always opened with select-all
     * true.
     */
    public void changeTeacherClick() {
        HashSet<Integer> containsTeacherIdSet = new HashSet<>();
        for (int i = 0; i < mailState.selectedTeachers.size(); i++) {
            containsTeacherIdSet.add(mailState.selectedTeachers.get(i).getId());
        }

        for (int j = 0; j < mailState.allTeachers.size(); j++) {
            mailState.allTeachers.get(j).setSelect(containsTeacherIdSet.contains(mailState.allTeachers.get(j).getId()) || containsTeacherIdSet.size() == 0);
        }
        view.showTeacherDialog(true);
    }

    /**
     * Copies checked classes into the selection; when all are checked it is cleared to the empty
     * "all" form so no class ids are sent. E.g. 10 of 10 checked gives an empty list, 3 of 10
     * gives three items.
     */
    public void checkSelectedKlasses() {
        mailState.selectedKlasses.clear();
        for (int i = 0; i < mailState.allClasses.size(); i++) {
            if (mailState.allClasses.get(i).isSelect()) {
                mailState.selectedKlasses.add(mailState.allClasses.get(i));
            }
        }

        if (mailState.selectedKlasses.size() == mailState.allClasses.size()) {
            mailState.selectedKlasses.clear();
        }

        view.onSelectReceiverChanged();
    }

    /**
     * Same rule as checkSelectedKlasses: a full selection is stored as empty.
     */
    public void checkSelectedTeachers() {
        mailState.selectedTeachers.clear();
        for (int i = 0; i < mailState.allTeachers.size(); i++) {
            if (mailState.allTeachers.get(i).isSelect()) {
                mailState.selectedTeachers.add(mailState.allTeachers.get(i));
            }
        }

        if (mailState.selectedTeachers.size() == mailState.allTeachers.size()) {
            mailState.selectedTeachers.clear();
        }
        view.onSelectTeachersChanged();
    }

    /**
     * Same rule again for students: checking every student leaves selectedStudents empty.
     */
    public void checkSelectedStudents() {
        mailState.selectedStudents.clear();
        for (int i = 0; i < mailState.allStudents.size(); i++) {
            if (mailState.allStudents.get(i).isSelect()) {
                mailState.selectedStudents.add(mailState.allStudents.get(i));
            }
        }

        if (mailState.selectedStudents.size() == mailState.allStudents.size()) {
            mailState.selectedStudents.clear();
        }
        view.onSelectStudentsChanged();
    }

    /**
     * Getters return the live lists, so changes made by the caller go straight into mailState.
     */
    public ArrayList<MailModel.AttachFile> getAttachFiles() {
        return mailState.files;
    }

    public ArrayList<StudentModel> getAllStudents() {
        return mailState.allStudents;
    }

    public ArrayList<StudentModel> getSelectedStudents() {
        return mailState.selectedStudents;
    }

    public ArrayList<Klass> getAllClasses() {
        return mailState.allClasses;
    }

    public ArrayList<Klass> getSelectedKlasses() {
        return mailState.selectedKlasses;
    }

    public ArrayList<TeacherModel> getSelectedTeachers() {
        return mailState.selectedTeachers;
    }

    public ArrayList<TeacherModel> getAllTeachers() {
        return mailState.allTeachers;
    }

    public ArrayList<ReceiverMail> getReceiverMails() {
        return mailState.receiverMails;
    }

    /**
     * The confirmation dialog is shown only after validation passes, with the number of attached
     * file ids.
     */
    public void createMailingClick(String message) {
        if (!createMail(message)) {
            return;
        }

        view.showConfirmationDialog(message, mail.file_ids.size());
    }

    /**
     * Checks run in order: text, at least one receiver, at least one notification channel; the
     * first failure shows its message and returns false, leaving mail as an empty NewMailing.
     */
    private boolean createMail(String message) {
        mail = new NewMailing();

        if (TextUtils.isEmpty(message)) {
            view.showModalMessage("Пожалуйста, введите текст рассылки");
            return false;
        }

        if (getCountSelectableReceiver() == 0) {
            view.showModalMessage("Для создания рассылки необходимо выбрать получателей");
            return false;
        }

        if (!mailState.selectPushNotification && !mailState.selectEmailNotification) {
            view.showModalMessage("Для создания рассылки необходимо выбрать способ уведомления");
            return false;
        }

        mailState.textMessage = message;
        mail.text = mailState.textMessage;

        // The loop variable shadows the mail field, so the field is reached through
        // MailCreatingPresenter.this.
        for (ReceiverMail mail : mailState.receiverMails) {
            if (mail.isSelect()) {
                MailCreatingPresenter.this.mail.receiver_types.add(mail.getType());
            }
        }

        // если выбранное кол-во тумблеров != всех возможных, то указываем в запросе классы, студентов, игначе это не нужно
        if (getCountSelectableReceiver() < getReceiverMails().size()) {

            // With, say, students and employees on (2 of 3), class ids come from selectedKlasses,
            // students from selectedStudents when exactly one class was added, and teacher ids
            // from selectedTeachers. Empty selections add nothing, which means "all".
            if (selectedChildrenOrParents()) {
                for (Klass klass : mailState.selectedKlasses) {
                    MailCreatingPresenter.this.mail.class_ids.add(klass.getId());
                }
            }

            // идентификаторы учеников передаются, только если выбран ровно один класс
            if (MailCreatingPresenter.this.mail.class_ids.size() == 1) {
                for (StudentModel student : mailState.selectedStudents) {
                    MailCreatingPresenter.this.mail.student_ids.add(student.getId());
                }
            }

            if (selectEmployesReceiver()) {
                for (TeacherModel teacherModel : mailState.selectedTeachers) {
                    MailCreatingPresenter.this.mail.employee_ids.add(teacherModel.getId());
                }
            }
        }

        // Attachments are included whatever receivers are chosen.
        for (MailModel.AttachFile attachFile : mailState.files) {
            MailCreatingPresenter.this.mail.file_ids.add(attachFile.getId());
        }

        if (mailState.selectEmailNotification) {
            MailCreatingPresenter.this.mail.notification_types.add("email");
        }

        if (mailState.selectPushNotification) {
            MailCreatingPresenter.this.mail.notification_types.add("push");
        }

        // Carries mailState.id, -1 for a new mailing, so an edited mailing keeps its id in the
        // request.
        MailCreatingPresenter.this.mail.id = mailState.id;

        return true;
    }

    /**
     * Saves through createOrUpdateMailing; unlike startMailing it leaves the Prefs draft in place.
     */
    public void saveLikeSketch(String message) {
        if (!createMail(message)) {
            return;
        }

        view.showProgress();
        MailingRepository repo = new MailingRepository();
        addSubscription(repo.createOrUpdateMailing(mail)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        view.mailCreated();
                        view.hideProgress();
                    }
                })
        );
    }

    /**
     * Progress ends when the number of uploaded files equals the number of queued paths, e.g. 2
     * queued and the second upload arrives.
     */
    private void addNewFile(MailModel.AttachFile file){
        mailState.files.add(file);
        view.onNotifyFilesDataSetChanged();

        if(mailState.filesForUploading.size() == mailState.files.size()){
            view.hideProgress();
            view.showToast("Загрузка файлов завершена");
        }
    }

    /**
     * Removes every queued path that contains the name as a substring, not only exact matches.
     */
    public void removeFileForUploading(String fileName) {
        Iterator<String> iterator = mailState.filesForUploading.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().contains(fileName)) {
                iterator.remove();
            }
        }
    }

    /**
     * Reads the display name through the content resolver; returns an empty string when no cursor
     * is returned, which copyFile then rejects.
     */
    private String getFileName(Context context, Uri uri) {
        String result = "";
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            result = cursor.getString(nameIndex);
            cursor.close();
        }
        return result;
    }

    /**
     * Copies the picked content into the cache directory under its display name. getName drops
     * directory parts, and the name is refused when it is empty or its canonical parent is not the
     * canonical cache directory, e.g. a name of "..". Any exception, including a failed open, ends
     * in one failure message.
     */
    public void copyFile(Context context, Uri uri) {
        try (ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r", null);

             FileInputStream fileInputStream =
                    new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {

            File cacheDir = context.getCacheDir();
            String fileName = new File(getFileName(context, uri)).getName();
            File outputFile = new File(cacheDir, fileName);
            File canonicalParent = outputFile.getCanonicalFile().getParentFile();
            if (fileName.isEmpty() || canonicalParent == null
                    || !canonicalParent.equals(cacheDir.getCanonicalFile())) {
                throw new IOException("Invalid file name: " + fileName);
            }
            try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                IOUtils.copy(fileInputStream, outputStream);
            }

            // Validation runs on the cached copy; checkFileSize and checkFileSizes delete copies
            // they reject.
            checkFileSize(outputFile);
        } catch (Exception e) {
            e.printStackTrace();
            view.showModalMessage("Не удалось прикрепить файл");
        }

    }

    /**
     * The extension is matched exactly against the listed lowercase strings; a disallowed one
     * shows a message and deletes the cached copy.
     */
    public void checkFileSize(File file) {
        try {
            String[] allowedFormats = new String[]{"jpg", "jpeg", "png", "pdf", "txt", "xls", "doc", "docx", "xlsx"};
            HashSet<String> allowedFormatsSet = new HashSet<>(Arrays.asList(allowedFormats));
            String fileExt = FileUtils.getFileExtension(file.getName());

            if (!allowedFormatsSet.contains(fileExt)) {
                view.showModalMessage("Нельзя прикрепить файл с расширением ." + FileUtils.getFileExtension(file.getName()));
                FileUtils.removeCacheCopy(file.getPath());
                return;
            }

            String[] paths = new String[]{file.getPath()};
            checkFileSizes(paths);
        } catch (Exception e) {
            e.printStackTrace();
            view.showModalMessage("Не удалось прикрепить файл");
        }
    }

    /**
     * The count check comes first, then each file's size; a single oversized file stops the whole
     * batch before any path is queued. Only when all pass are the paths queued and uploads
     * started.
     */
    public void checkFileSizes(String[] filePaths) {
        boolean filesMoreThanMaxCount = filePaths.length + mailState.filesForUploading.size() > MAX_FILE_COUNT;
        if (filesMoreThanMaxCount) {
            view.showModalMessage("К рассылке можно прикрепить не более " + MAX_FILE_COUNT + " файлов");
            return;
        }

        for (int i = 0; i < filePaths.length; i++) {
            File file = new File(filePaths[i]);

            double folderSize = SystemUtils.getFolderSize(file);
            boolean fileSizeMoteThenMaxSize = folderSize > MAX_FILE_SIZE;
            if (fileSizeMoteThenMaxSize) {
                view.showModalMessage("Файл " + file.getName() + " имеет слишком большой размер. Максимальный размер файла 5мб.");
                FileUtils.removeCacheCopy(file.getPath());
                return;
            }
        }

        for (int i = 0; i < filePaths.length; i++) {
            File file = new File(filePaths[i]);
            mailState.filesForUploading.add(file.getPath());
        }

        uploadFile();
    }

    /**
     * Starts one upload subscription per path in mailState.getFilesForUploading(); each success
     * adds the returned file and deletes that path's cache copy.
     */
    public void uploadFile() {
        String[] paths = mailState.getFilesForUploading();

        MailingRepository repo = new MailingRepository();
        view.showProgress();

        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];

            addSubscription(repo.uploadFile(path).subscribe(new Observer<MailModel.AttachFile>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(MailModel.AttachFile file) {
                    addNewFile(file);
                    FileUtils.removeCacheCopy(path);
                }
            }));
        }
    }

    /**
     * Non-image URLs are wrapped in an online document viewer link, the file URL encoded except
     * for ':' and '/'; URLs ending in png, jpg or jpeg open directly. A failure to start the
     * activity shows a toast.
     */
    public void openFile(Context context, int position) {
        String gViewSchema = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
        String googlViewerContent = gViewSchema + Uri.encode(mailState.files.get(position).getUrl(), ":/");

        if(mailState.files.get(position).getUrl().endsWith(".png") || mailState.files.get(position).getUrl().endsWith(".jpg") || mailState.files.get(position).getUrl().endsWith(".jpeg")){
            googlViewerContent = mailState.files.get(position).getUrl();
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlViewerContent));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Не удалось запустить браузер для просмотра файла", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the mail built by the last createMail call, so createMailingClick must run first; on
     * success the saved draft is cleared.
     */
    public void startMailing(Context context) {
        view.showProgress();
        MailingRepository repo = new MailingRepository();
        addSubscription(repo.startMailing(mail).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                checkError(view, e);
            }

            @Override
            public void onNext(Object o) {
                Prefs.putString(context, SAVED_MAIL_KEY, null);

                view.mailCreated();
                view.hideProgress();
            }
        }));
    }

    /**
     * Callbacks the presenter drives: dialogs with a select-all flag, refreshes after selection or
     * file changes, messages and completion.
     */
    public interface MailCreatingView extends BaseView {
        void initData();

        void showStudentsDialog(boolean isSelectAll);

        void showKlassesDialog(List<Klass> mailClasses, boolean isSelectAll);

        void showTeacherDialog(boolean isSelectAll);

        void updateReceivers();

        void onSelectReceiverChanged();

        void onSelectTeachersChanged();

        void onSelectStudentsChanged();

        void showConfirmationDialog(String message, int fileCounts);

        void mailCreated();

        void showModalMessage(String message);

        void onNotifyFilesDataSetChanged();
        void showDialogChoosingFile();
        void showToast(String message);
    }
}
