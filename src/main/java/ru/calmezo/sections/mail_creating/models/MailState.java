/*
 * Parcelable snapshot of a mail being composed: receivers, the available and selected classes,
 * students and teachers, attached and pending files, the message text and the notification
 * choices. The Parcel constructor must read fields in exactly the order writeToParcel writes them,
 * so adding a field means changing both together. getFilesForUploading compares the two file lists
 * to find which local paths still need sending.
 */
package ru.calmezo.sections.mail_creating.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.mailing.models.MailModel;

public class MailState implements Parcelable {

    public int id = -1;
    public ArrayList<ReceiverMail> receiverMails = new ArrayList<>();
    public ArrayList<Klass> selectedKlasses = new ArrayList<>();
    public ArrayList<Klass> allClasses = new ArrayList<>();
    public ArrayList<StudentModel> selectedStudents = new ArrayList<>();
    public ArrayList<StudentModel> allStudents = new ArrayList<>();
    public ArrayList<TeacherModel> selectedTeachers = new ArrayList<>();
    public ArrayList<TeacherModel> allTeachers = new ArrayList<>();
    /**
     * Files already attached to the mail; getFilesForUploading matches these to local paths by
     * name.
     */
    public ArrayList<MailModel.AttachFile> files = new ArrayList<>();
    /**
     * Local file paths chosen for attaching; some may already appear in files.
     */
    public ArrayList<String> filesForUploading = new ArrayList<>();
    public String textMessage = "";
    public boolean selectPushNotification;
    public boolean selectEmailNotification;

    public MailState() {
    }

    protected MailState(Parcel in) {
        id = in.readInt();
        receiverMails = in.createTypedArrayList(ReceiverMail.CREATOR);
        selectedKlasses = in.createTypedArrayList(Klass.CREATOR);
        allClasses = in.createTypedArrayList(Klass.CREATOR);
        selectedStudents = in.createTypedArrayList(StudentModel.CREATOR);
        allStudents = in.createTypedArrayList(StudentModel.CREATOR);
        selectedTeachers = in.createTypedArrayList(TeacherModel.CREATOR);
        allTeachers = in.createTypedArrayList(TeacherModel.CREATOR);
        files = in.createTypedArrayList(MailModel.AttachFile.CREATOR);
        filesForUploading = in.createStringArrayList();
        textMessage = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, matching writeToParcel.
        selectPushNotification = in.readByte() != 0;
        selectEmailNotification = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeTypedList(receiverMails);
        dest.writeTypedList(selectedKlasses);
        dest.writeTypedList(allClasses);
        dest.writeTypedList(selectedStudents);
        dest.writeTypedList(allStudents);
        dest.writeTypedList(selectedTeachers);
        dest.writeTypedList(allTeachers);
        dest.writeTypedList(files);
        dest.writeStringList(filesForUploading);
        dest.writeString(textMessage);
        dest.writeByte((byte) (selectPushNotification ? 1 : 0));
        dest.writeByte((byte) (selectEmailNotification ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MailState> CREATOR = new Creator<MailState>() {
        @Override
        public MailState createFromParcel(Parcel in) {
            return new MailState(in);
        }

        @Override
        public MailState[] newArray(int size) {
            return new MailState[size];
        }
    };

    /**
     * Returns the paths in filesForUploading whose file name matches no entry name in files,
     * keeping their order. For example, files named a.pdf with paths /x/a.pdf and /y/b.png gives
     * [/y/b.png]. Matching uses the bare file name only, so two different paths ending in the same
     * name are treated alike.
     */
    public String[] getFilesForUploading() {
        ArrayList<String> filesForSend = new ArrayList<>();
        HashSet<String> filesName = new HashSet<>();
        for(MailModel.AttachFile i: files){
            filesName.add(i.getName());
        }

        for(String i:filesForUploading){
            File file = new File(i);
            if(!filesName.contains(file.getName()))
                filesForSend.add(i);
        }
        String[] result = new String[filesForSend.size()];
        return filesForSend.toArray(result);
    }
}
