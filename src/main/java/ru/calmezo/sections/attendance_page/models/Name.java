/*
 * Carries a learner's name from JSON (through Gson's serialized names) and between components
 * (through Parcelable). writeToParcel writes first and then last, and Name(Parcel) reads them back
 * in that same order. The two must change together, or the fields come out swapped or misread.
 */
package ru.calmezo.sections.attendance_page.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A learner's first and last name.
 */
public class Name implements Parcelable {

    @SerializedName("first")
    @Expose
    private String first;
    @SerializedName("last")
    @Expose
    private String last;

    /**
     * Lets Gson create an instance; both fields stay null until the JSON sets them.
     */
    public Name() {
    }

    public String getFirst() {
        return first;
    }

    public String getLast() {
        return last;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; writeString and readString carry a null through as null.
        dest.writeString(this.first);
        dest.writeString(this.last);
    }

    /**
     * Reads first and then last, mirroring writeToParcel.
     */
    protected Name(Parcel in) {
        this.first = in.readString();
        this.last = in.readString();
    }

    /**
     * Parcelable requires this static field named CREATOR to rebuild a Name from a parcel.
     */
    public static final Creator<Name> CREATOR = new Creator<Name>() {
        @Override
        public Name createFromParcel(Parcel source) {
            return new Name(source);
        }

        @Override
        public Name[] newArray(int size) {
            return new Name[size];
        }
    };
}
