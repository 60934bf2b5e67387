/*
 * Holds the per-class totals of students, male, female, absent and parents, filled from JSON
 * through the annotated fields and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order, and
 * writeValue with readValue keeps null totals null across the round trip.
 */
package ru.calmezo.sections.attendance_page.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Counts implements Parcelable {
    @SerializedName("students")
    @Expose
    private Integer students;
    @SerializedName("male")
    @Expose
    private Integer male;
    @SerializedName("female")
    @Expose
    private Integer female;
    /**
     * Unlike the three fields above, absent and parents carry no Gson annotations, so whether JSON
     * fills them depends on how the Gson instance is configured.
     */
    private Integer absent;

    private Integer parents;

    public Integer getParents() {
        return parents;
    }

    public void setParents(Integer parents) {
        this.parents = parents;
    }

    public Integer getAbsent() {
        return absent;
    }

    public void setAbsent(Integer absent) {
        this.absent = absent;
    }

    /**
     * No args constructor for use in serialization
     */
    public Counts() {
    }

    public Integer getStudents() {
        return students;
    }

    public void setStudents(Integer students) {
        this.students = students;
    }

    public Integer getMale() {
        return male;
    }

    public void setMale(Integer male) {
        this.male = male;
    }

    public Integer getFemale() {
        return female;
    }

    public void setFemale(Integer female) {
        this.female = female;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is students, male, female, absent, parents. Changing it without changing
        // the constructor below mixes up the values.
        dest.writeValue(this.students);
        dest.writeValue(this.male);
        dest.writeValue(this.female);
        dest.writeValue(this.absent);
        dest.writeValue(this.parents);
    }

    protected Counts(Parcel in) {
        this.students = (Integer) in.readValue(Integer.class.getClassLoader());
        this.male = (Integer) in.readValue(Integer.class.getClassLoader());
        this.female = (Integer) in.readValue(Integer.class.getClassLoader());
        this.absent = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parents = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used by Parcel to rebuild a Counts, including when KlassModel reads its nested counts.
     */
    public static final Creator<Counts> CREATOR = new Creator<Counts>() {
        @Override
        public Counts createFromParcel(Parcel source) {
            return new Counts(source);
        }

        @Override
        public Counts[] newArray(int size) {
            return new Counts[size];
        }
    };
}
