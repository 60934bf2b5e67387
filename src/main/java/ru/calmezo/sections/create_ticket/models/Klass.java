/*
 * Describes a class entry that fills the PickerItem contract through getIdentifier and getTitle,
 * and can be passed between Android components as a Parcel. Gson fills id, title, counts, role,
 * building_id and sale_point_id from JSON. isDayCare, expand, expandSection and code have no
 * @Expose, so they are set only in code or restored from a Parcel. getStringRole turns role into a
 * display label.
 */
package ru.calmezo.sections.create_ticket.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.calmezo.sections.mail_creating.models.PickerItem;

public class Klass extends PickerItem implements Parcelable {
    public boolean isDayCare  = false;

    @Expose
    @SerializedName("id")
    private Integer id;


    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("counts")
    private Counts counts;

    public static final String ROLE_TYPE_LEADER = "leader";
    public static final String ROLE_TYPE_TEACHER = "teacher";

    @Expose
    @SerializedName("role")
    private String role;

    private boolean expand;
    private boolean expandSection;


    private int code = 0;

    @Expose
    @SerializedName("building_id")
    private int building_id;

    @Expose
    private int sale_point_id;

    public int getSale_point_id() {
        return sale_point_id;
    }

    public void setSale_point_id(int sale_point_id) {
        this.sale_point_id = sale_point_id;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isExpand() {
        return expand;
    }

    public boolean isExpandSection() {
        return expandSection;
    }

    public void setExpandSection(boolean expandSection) {
        this.expandSection = expandSection;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Only the exact string leader picks the first label; null or any other role, including
     * teacher, gives the second.
     */
    public String getStringRole(){
        return getRole() != null && getRole().equals(ROLE_TYPE_LEADER) ? "Мой класс" : "Все классы" ;
    }

    public Klass() {
    }

    /**
     * Unboxes id, so it throws NullPointerException when id is null, for instance on a Klass made
     * with the no-argument constructor and never given an id.
     */
    @Override
    public int getIdentifier() {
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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its part first and Klass(Parcel) calls super(in) first, which
        // keeps the two sides aligned. Every write below must match the read order in that
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expandSection ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDayCare ? (byte) 1 : (byte) 0);
        dest.writeValue(this.id);
        dest.writeString(this.title);
        // writeParcelable stores the Counts class name with its data, so a null counts is written
        // as null and read back as null.
        dest.writeParcelable(this.counts, flags);
        dest.writeString(this.role);
        dest.writeInt(this.code);
        dest.writeInt(this.building_id);
        dest.writeInt(this.sale_point_id);
    }

    protected Klass(Parcel in) {
        super(in);
        this.expand = in.readByte() != 0;
        this.expandSection = in.readByte() != 0;
        this.isDayCare = in.readByte() != 0;
        // readValue restores id as null if it was written as null, unlike the int fields that
        // follow.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.counts = in.readParcelable(Counts.class.getClassLoader());
        this.role = in.readString();
        this.code = in.readInt();
        this.building_id = in.readInt();
        this.sale_point_id = in.readInt();
    }

    public static final Parcelable.Creator<Klass> CREATOR = new Parcelable.Creator<Klass>() {
        @Override
        public Klass createFromParcel(Parcel source) {
            return new Klass(source);
        }

        @Override
        public Klass[] newArray(int size) {
            return new Klass[size];
        }
    };
}
