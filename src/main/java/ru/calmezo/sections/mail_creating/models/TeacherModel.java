/*
 * Holds one employee as Gson reads it from the JSON keys "id" and "name", and as the employee
 * picker shows it through the PickerItem getters. It passes between screens as a Parcelable. Its
 * Parcel layout puts PickerItem's part before id and name, so writing and reading must keep the
 * same order.
 */
package ru.calmezo.sections.mail_creating.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An employee of the school as the employee picker shows it; getIdentifier and getTitle supply the
 * PickerItem values. Parcel layout is PickerItem's data first, then this class's fields.
 */
public class TeacherModel extends PickerItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * No-argument constructor, so Gson can create the object before it fills the exposed fields.
     */
    public TeacherModel() {
    }

    public int getId() {
        return id;
    }

    @Override
    public int getIdentifier() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data goes first because the Parcel constructor calls super(in) before
        // reading id and name, so both sides see the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected TeacherModel(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<TeacherModel> CREATOR = new Parcelable.Creator<TeacherModel>() {
        @Override
        public TeacherModel createFromParcel(Parcel source) {
            return new TeacherModel(source);
        }

        @Override
        public TeacherModel[] newArray(int size) {
            return new TeacherModel[size];
        }
    };
}
