/*
 * Holds one mailing as the list and edit screens use it, and carries it between Android components
 * as a Parcelable. Status and receiver types are kept as raw strings. getStatusText,
 * getStatusColor and getReceiversText turn them into Russian labels, a colour resource id and a
 * count line for display. The nested AttachFile describes one attached file by name, url and id
 * and is parcelled inside the mailing's file list. Parcelling writes and reads fields in one fixed
 * order, so the two must change together.
 */
package ru.calmezo.sections.mailing.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import ru.calmezo.R;

public class MailModel implements Parcelable {
    /**
     * One attached file; its Parcel form is name, url, id, in that order.
     */
    public static class AttachFile implements Parcelable {
        private String name;
        private String url;
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }
        /**
         * Names over 25 characters are cut to their first 23, followed by ".." and the extension
         * from the last dot. For example, a 30-character name ending in .pdf becomes 23 + 2 + 4 =
         * 29 characters, so the result can still exceed 25. A long name with no dot becomes
         * exactly 25.
         */
        public String getShortName(){
            String name = this.name;
            if(name.length() > 25){
                int dotIndex = name.lastIndexOf(".");
                String ext = dotIndex >= 0 ? name.substring(dotIndex) : "";
                 name= this.name.substring(0, 23) + ".." + ext;
            }
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public AttachFile() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.url);
            dest.writeInt(this.id);
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them.
         */
        protected AttachFile(Parcel in) {
            this.name = in.readString();
            this.url = in.readString();
            this.id = in.readInt();
        }

        public static final Creator<AttachFile> CREATOR = new Creator<AttachFile>() {
            @Override
            public AttachFile createFromParcel(Parcel source) {
                return new AttachFile(source);
            }

            @Override
            public AttachFile[] newArray(int size) {
                return new AttachFile[size];
            }
        };
    }

    /**
     * Status values; every status check in the shown code compares against these
     * case-insensitively.
     */
    public static final String SKETCH = "sketch";
    public static final String SENT = "sent";
    public static final String PROGRESS = "in_progress";

    public static final String NOTIFICATION_TYPE_PUSH = "push";
    public static final String NOTIFICATION_TYPE_EMAIL = "email";

    public static final String RECEIVER_EMPLOYEES = "employees";
    public static final String RECEIVER_STUDENTS = "students";
    public static final String RECEIVER_PARENTS = "parents";

    /**
     * Russian dative labels for the receiver types, filled once in the static block and shared by
     * all instances. getReceiver_localization returns this same map, so a change to it affects
     * every mailing.
     */
    private static HashMap<String, String> receiver_localization = new HashMap<>();

    static {
        receiver_localization.put(RECEIVER_EMPLOYEES, "Сотрудникам");
        receiver_localization.put(RECEIVER_STUDENTS, "Детям");
        receiver_localization.put(RECEIVER_PARENTS, "Родителям");
    }

    private int id;
    private String date_time;
    private String status;
    /**
     * The collections start empty, so a model built with the default constructor never returns
     * null from their getters. The Parcel constructor replaces them with whatever was written.
     */
    private HashSet<String> receiver_types = new HashSet<>();
    private HashSet<Integer> class_ids = new HashSet<>();
    private HashSet<Integer> student_ids = new HashSet<>();
    private HashSet<Integer> employee_ids = new HashSet<>();
    private HashSet<String> notification_types = new HashSet<>();
    private String text;
    /**
     * The sent counts stay null until known, and getReceiversText counts a null as 0.
     */
    private Integer sent_parents = null;
    private Integer sent_students = null;
    private Integer sent_employees = null;
    private ArrayList<AttachFile> files = new ArrayList<>();

    public MailModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate_time() {
        return date_time;
    }

    public Integer getSent_parents() {
        return sent_parents;
    }

    public void setSent_parents(Integer sent_parents) {
        this.sent_parents = sent_parents;
    }

    public Integer getSent_students() {
        return sent_students;
    }

    public void setSent_students(Integer sent_students) {
        this.sent_students = sent_students;
    }

    public Integer getSent_employees() {
        return sent_employees;
    }

    public void setSent_employees(Integer sent_employees) {
        this.sent_employees = sent_employees;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public static HashMap<String, String> getReceiver_localization() {
        return receiver_localization;
    }

    public HashSet<String> getNotification_types() {
        return notification_types;
    }

    public HashSet<String> getReceiver_types() {
        return receiver_types;
    }

    public HashSet<Integer> getClass_ids() {
        return class_ids;
    }

    public HashSet<Integer> getStudent_ids() {
        return student_ids;
    }

    public HashSet<Integer> getEmployee_ids() {
        return employee_ids;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any status other than the three known ones gives an empty label.
     */
    public String getStatusText() {
        if (this.status.equalsIgnoreCase(MailModel.SENT)) {
            return "Отправлено";
        } else if (this.status.equalsIgnoreCase(MailModel.SKETCH)) {
            return "Черновик";
        } else if (this.status.equalsIgnoreCase(MailModel.PROGRESS)) {
            return "Отправляется";
        }
        return "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<AttachFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<AttachFile> files) {
        this.files = files;
    }

    /**
     * Returns a colour resource id, not a colour value, and the adapter resolves it with
     * ContextCompat.getColor. A null, empty or unknown status falls back to primaryText.
     */
    public int getStatusColor() {
        if (TextUtils.isEmpty(status)) {
            return R.color.primaryText;
        }
        if (status.equalsIgnoreCase(PROGRESS)) {
            return R.color.mail_progress;
        }
        if (status.equalsIgnoreCase(SKETCH)) {
            return R.color.mail_sketch;
        }
        if (status.equalsIgnoreCase(SENT)) {
            return R.color.mail_sent;
        }
        return R.color.primaryText;
    }

    public String getReceiversText() {
        String text = "";
        // Exactly three receiver types means the whole school, and the sent counts are summed with
        // null as 0. For example, employees 5, parents null and students 12 give "Всей школе: 17".
        // The check only counts entries, so any three distinct strings take this path.
        if (receiver_types.size() == 3) {
            int sum = 0;
            if (sent_employees != null) {
                sum += sent_employees;
            }
            if (sent_parents != null) {
                sum += sent_parents;
            }
            if (sent_students != null)
                sum += sent_students;
            return "Всей школе: " + sum;
        }

        // Otherwise the labels are joined in the fixed order parents, students, employees,
        // separated by four spaces. For example, parents and employees with sent_parents 4 and
        // sent_employees null give "Родителям: 4    Сотрудникам: 0". If none of the known types is
        // present, the result is an empty string.
        if (receiver_types.contains(RECEIVER_PARENTS)) {
            text += receiver_localization.get(RECEIVER_PARENTS) + ": " + (sent_parents == null ? 0 : sent_parents);
        }
        if (receiver_types.contains(RECEIVER_STUDENTS)) {
            if (text.length() > 0) {
                text += "    ";
            }
            text += receiver_localization.get(RECEIVER_STUDENTS) + ": " + (sent_students == null ? 0 : sent_students);
        }
        if (receiver_types.contains(RECEIVER_EMPLOYEES)) {
            if (text.length() > 0) {
                text += "    ";
            }
            text += receiver_localization.get(RECEIVER_EMPLOYEES) + ": " + (sent_employees == null ? 0 : sent_employees);
        }
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sets go through writeSerializable and the nullable counts through writeValue, which
     * keeps null distinct from 0. The Parcel constructor below must read the fields in this exact
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.date_time);
        dest.writeString(this.status);
        dest.writeSerializable(this.receiver_types);
        dest.writeSerializable(this.class_ids);
        dest.writeSerializable(this.student_ids);
        dest.writeSerializable(this.employee_ids);
        dest.writeSerializable(this.notification_types);
        dest.writeString(this.text);
        dest.writeTypedList(this.files);
        dest.writeValue(this.sent_parents);
        dest.writeValue(this.sent_students);
        dest.writeValue(this.sent_employees);
    }

    protected MailModel(Parcel in) {
        this.id = in.readInt();
        this.date_time = in.readString();
        this.status = in.readString();
        this.receiver_types = (HashSet<String>) in.readSerializable();
        this.class_ids = (HashSet<Integer>) in.readSerializable();
        this.student_ids = (HashSet<Integer>) in.readSerializable();
        this.employee_ids = (HashSet<Integer>) in.readSerializable();
        this.notification_types = (HashSet<String>) in.readSerializable();
        this.text = in.readString();
        // Rebuilds the file list with AttachFile.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        this.files = in.createTypedArrayList(AttachFile.CREATOR);
        this.sent_parents = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sent_students = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sent_employees = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used by Android to recreate MailModel instances and arrays from a Parcel.
     */
    public static final Creator<MailModel> CREATOR = new Creator<MailModel>() {
        @Override
        public MailModel createFromParcel(Parcel source) {
            return new MailModel(source);
        }

        @Override
        public MailModel[] newArray(int size) {
            return new MailModel[size];
        }
    };
}
