/*
 * Describes one class as returned by the server: id, title, role and a nested Counts, plus local
 * expansion state and a code value that are not part of the JSON. It extends PickerItem so a class
 * can be offered through getIdentifier and getTitle. It is Parcelable, writing superclass state
 * first and then its own fields in an order the Parcel constructor repeats.
 */
package ru.calmezo.sections.attendance_page.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.calmezo.sections.mail_creating.models.PickerItem;

public class KlassModel extends PickerItem implements Parcelable {

    public static final String ROLE_TYPE_LEADER = "leader";
    public static final String ROLE_TYPE_TEACHER = "teacher";

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("counts")
    @Expose
    private Counts counts;
    @SerializedName("role")
    @Expose
    private String role;

    public KlassModel() {

    }

    private boolean expand;
    private int code = 0;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getStringRole() {
        // Returns the leader label only when role equals "leader" exactly. A null or any other
        // role, including "teacher", gets the other label.
        return getRole() != null && getRole().equals(ROLE_TYPE_LEADER) ? "Мой класс" : "Все классы";
    }

    @Override
    public int getIdentifier() {
        // Unboxes id, so a model without an id throws a NullPointerException here.
        return id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Counts getCounts() {
        return counts;
    }

    public void setCounts(Counts counts) {
        this.counts = counts;
    }

    /**
     * Returned as Object although role is a String. Callers compare it with equals, which still
     * matches string values.
     */
    public Object getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boolean is stored as one byte, 1 for true, and read back as true for any nonzero
        // byte.
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeParcelable(this.counts, flags);
        dest.writeString(this.role);
        dest.writeInt(this.code);
    }

    protected KlassModel(Parcel in) {
        super(in);
        this.expand = in.readByte() != 0;
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.counts = in.readParcelable(Counts.class.getClassLoader());
        this.role = in.readString();
        this.code = in.readInt();
    }

    public static final Creator<KlassModel> CREATOR = new Creator<KlassModel>() {
        @Override
        public KlassModel createFromParcel(Parcel source) {
            return new KlassModel(source);
        }

        @Override
        public KlassModel[] newArray(int size) {
            return new KlassModel[size];
        }
    };
}
