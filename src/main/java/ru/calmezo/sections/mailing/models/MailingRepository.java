/*
 * Wraps the server api for mailings and returns each call as an rx Observable passed through
 * applySchedulers from BaseRepository. It pages the mailing list, saves new or existing mailings,
 * saves and then starts a mailing, uploads one attachment, deletes mailings and filters classes
 * for the receiver picker. loadDataForEdit turns a MailModel into a MailState for the editor. It
 * does this by chaining the classes, teachers and students requests and marking what the mailing
 * had selected.
 */
package ru.calmezo.sections.mailing.models;

import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.mail_creating.models.MailState;
import ru.calmezo.sections.mail_creating.models.NewMailing;
import ru.calmezo.sections.mail_creating.models.ReceiverMail;
import ru.calmezo.sections.mail_creating.models.TeacherModel;
import ru.calmezo.utils.SystemUtils;

import rx.Observable;
import rx.functions.Func1;

public class MailingRepository extends BaseRepository {
    /**
     * Page size sent with every mailing list request.
     */
    public static final int MAILING_PACK_COUNT = 10;

    public Observable<ArrayList<MailModel>> getMails(int page) {
        // The map returns its input unchanged, so the emitted list is the api's own list for that
        // page.
        return api.getMailings(page, MAILING_PACK_COUNT).map(new Func1<ArrayList<MailModel>, ArrayList<MailModel>>() {
            @Override
            public ArrayList<MailModel> call(ArrayList<MailModel> mailModels) {
                return mailModels;
            }
        }).compose(this.applySchedulers());
    }

    public Observable<Object> createOrUpdateMailing(NewMailing newMailing) {
        // A positive id means the mailing already exists and is updated; an id of 0 or below
        // creates a new one.
        if (newMailing.id > 0)
            return api.updateMailing(newMailing.id, newMailing).compose(this.applySchedulers());
        else
            return api.createMailing(newMailing).compose(this.applySchedulers());
    }

    public Observable<Object> startMailing(NewMailing newMailing) {
        // The mailing is saved first so that it has a server id. The save response is cast to
        // Gson's LinkedTreeMap and converted to JSON so that id can be read before starting.
        return createOrUpdateMailing(newMailing).flatMap(new Func1<Object, Observable<Object>>() {
            @Override
            public Observable<Object> call(Object o) {
                JSONObject jsonObject = SystemUtils.convertKeyValueToJSON((LinkedTreeMap) o);
                try {
                    int id = jsonObject.getInt("id");
                    // Reached only when the response has an id readable as an int.
                    return MailingRepository.this.api.startMailing(id).compose(MailingRepository.this.applySchedulers());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).compose(this.applySchedulers());
    }

    public Observable<MailModel.AttachFile> uploadFile(String fileUrl) {
        File file = new File(fileUrl);
        final RequestBody reqFile = RequestBody.create(MediaType.parse("File/*"), file);
        // The file is sent as one multipart part named files[]. The api answers with a list, and
        // only its first entry is emitted, or null when the list is empty.
        MultipartBody.Part part = MultipartBody.Part.createFormData("files[]", file.getName(), reqFile);
        return api.uploadFile(part).map(new Func1<List<MailModel.AttachFile>, MailModel.AttachFile>() {
            @Override
            public MailModel.AttachFile call(List<MailModel.AttachFile> attachFiles) {
                if (attachFiles.size() > 0)
                    return attachFiles.get(0);
                return null;
            }
        }).compose(this.applySchedulers());
    }

    public Observable<Object> removeMailing(int id) {
        return api.removeMailing(id).compose(this.applySchedulers());
    }

    public <M> Observable<MailState> loadDataForEdit(MailModel mail) {
        // mailState is filled here and then by each later step of the chain in turn. The editor
        // receives it only when the last step emits it.
        MailState mailState = new MailState();
        mailState.id = mail.getId();
        mailState.receiverMails.add(new ReceiverMail("students", "Дети"));
        mailState.receiverMails.add(new ReceiverMail("parents", "Родители"));
        mailState.receiverMails.add(new ReceiverMail("employees", "Сотрудники"));
        // Each of the three receiver options is marked selected when the mailing's receiver_types
        // holds its type string.
        for (int i = 0; i < mailState.receiverMails.size(); i++) {
            mailState.receiverMails.get(i).setSelect(mail.getReceiver_types().contains(mailState.receiverMails.get(i).getType()));
        }
        mailState.selectEmailNotification = mail.getNotification_types().contains("email");
        mailState.selectPushNotification = mail.getNotification_types().contains("push");
        mailState.textMessage = mail.getText();
        // The file list is the mailing's own list, assigned rather than copied. filesForUploading
        // gets each file's name.
        mailState.files = mail.getFiles();
        for (MailModel.AttachFile file : mail.getFiles()) mailState.filesForUploading.add(file.getName());
        return api.getClassesForMailing().flatMap(new Func1<List<Klass>, Observable<ArrayList<TeacherModel>>>() {
            @Override
            public Observable<ArrayList<TeacherModel>> call(List<Klass> klasses) {
                mailState.allClasses = new ArrayList<>(klasses);
                for (Klass klass : klasses) {
                    if (mail.getClass_ids().contains(klass.getId()))
                        mailState.selectedKlasses.add(klass);
                }
                // Teachers are requested only when employees were picked. Otherwise null is passed
                // on, and the next step skips the teacher selection.
                if (mail.getEmployee_ids().size() > 0)
                    return api.getTeachers();
                else
                    return Observable.just(null);
            }
        }).flatMap(new Func1<ArrayList<TeacherModel>, Observable<ArrayList<StudentModel>>>() {
            @Override
            public Observable<ArrayList<StudentModel>> call(ArrayList<TeacherModel> teacherModels) {
                if (teacherModels != null) {
                    mailState.allTeachers = teacherModels;
                    for (TeacherModel model : teacherModels) {
                        if (mail.getEmployee_ids().contains(model.getId())) {
                            mailState.selectedTeachers.add(model);
                        }
                    }
                }
                // Students are loaded only when exactly one class is selected, because
                // getStudentsByClass takes a single class id. With zero or several classes, no
                // students are preselected.
                if (mail.getClass_ids().size() == 1)
                    return api.getStudentsByClass(new ArrayList<>(mail.getClass_ids()).get(0));
                else
                    return Observable.just(null);
            }
        }).flatMap(new Func1<ArrayList<StudentModel>, Observable<MailState>>() {
            @Override
            public Observable<MailState> call(ArrayList<StudentModel> studentModels) {
                if (studentModels != null) {
                    mailState.allStudents = studentModels;
                    for (StudentModel model : studentModels) {
                        if (mail.getStudent_ids().contains(model.getId())) {
                            mailState.selectedStudents.add(model);
                        }
                    }
                }
                return Observable.just(mailState);
            }
        }).compose(applySchedulers());
    }

    /**
     * Emits the mailing classes minus any whose counts are missing or show zero students, removing
     * those from the api's list in place.
     */
    public Observable<List<Klass>> getKlasses() {
        return api.getClassesForMailing().map(new Func1<List<Klass>, List<Klass>>() {
            @Override
            public List<Klass> call(List<Klass> klasses) {
                Iterator<Klass> iterator = klasses.iterator();
                while (iterator.hasNext()) {
                    Klass klass = iterator.next();
                    if (klass.getCounts() == null || klass.getCounts().getStudents() == 0) {
                        iterator.remove();
                    }
                }
                return klasses;
            }
        }).compose(applySchedulers());
    }
}
