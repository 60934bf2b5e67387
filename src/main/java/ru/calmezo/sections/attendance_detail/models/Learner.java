/*
 * Holds one learner's data for the attendance detail screen. The id, name and klass fields map
 * from JSON through Gson annotations, while the absence record, avatar, photo, sex and
 * message-send state are set locally. Instances pass between Android components as Parcelables, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: avatar,
 * id, name, klass, progressWithSent, sentMessage.
 */
package ru.calmezo.sections.attendance_detail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.calmezo.sections.attendance_page.models.KlassModel;
import ru.calmezo.sections.attendance_page.models.Name;

import rx.Subscription;

public class Learner implements Parcelable {

    public static final String SEX_MALE = "male";
    public static final String SEX_FEMALE = "female";

    /**
     * Values 0 to 3 for sentMessage. The presenter sets MESSAGE_SENT when a learner is marked
     * late, and it checks for SENDING_IN_PROCESS before reporting that no send is running.
     */
    public static final int MESSAGE_SENT = 0;

    public static final int MESSAGE_NO_SENT = 1;

    public static final int SENDING_IN_PROCESS = 2;

    public static final int MESSAGE_STOP_SENT = 3;

    private String photo="";

    /**
     * Absence record for the currently chosen date, filled in by the presenter from a map keyed by
     * learner id. It is null when the map has no entry for this learner, and updateCaption then
     * counts the learner only in the total.
     */
    AbsensesDTO absensesDTO;

    private String avatar;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private Name name;

    @Expose
    @SerializedName("klass")
    private KlassModel klass;

    private String sex;

    public Subscription interval;

    private int progressWithSent;

    /**
     * Starts as MESSAGE_NO_SENT.
     */
    private int sentMessage=MESSAGE_NO_SENT;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public AbsensesDTO getAbsensesDTO() {
        return absensesDTO;
    }

    public void setAbsensesDTO(AbsensesDTO absensesDTO) {
        this.absensesDTO = absensesDTO;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSentMessage() {
        return sentMessage;
    }

    public int getProgressWithSent() {
        return progressWithSent;
    }

    public void setProgressWithSent(int progressWithSent) {
        this.progressWithSent = progressWithSent;
    }


    public Learner() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, and any change to one must be
     * mirrored in the other. Photo, sex, absensesDTO and interval are not read here, so a restored
     * instance keeps their initial values: an empty photo string and null for the rest.
     */
    protected Learner(Parcel in) {
        this.avatar = in.readString();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readParcelable(Name.class.getClassLoader());
        this.klass = in.readParcelable(KlassModel.class.getClassLoader());
        this.progressWithSent = in.readInt();
        this.sentMessage=in.readInt();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public KlassModel getKlass() {
        return klass;
    }

    public void setKlass(KlassModel klass) {
        this.klass = klass;
    }

    public void setSentMessage(int sentMessage) {
        this.sentMessage = sentMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.avatar);

        // writeValue is used instead of writeInt so that a null Integer id survives the round trip
        // through readValue.
        dest.writeValue(this.id);

        dest.writeParcelable(this.name, flags);

        dest.writeParcelable(this.klass, flags);

        dest.writeInt(this.progressWithSent);

        dest.writeInt(this.sentMessage);


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this creator so the framework can rebuild Learner objects and arrays
     * from a Parcel.
     */
    public static final Creator<Learner> CREATOR = new Creator<Learner>() {
        @Override
        public Learner createFromParcel(Parcel source) {
            return new Learner(source);
        }

        @Override
        public Learner[] newArray(int size) {
            return new Learner[size];
        }
    };
}
