/*
 * Holds five nullable Integer counts and carries them across Android Parcels. The three fields
 * marked @Expose map to the JSON keys students, male and female through Gson. absent and parents
 * lack @Expose, so a Gson instance that requires the annotation skips them, but they still travel
 * through the Parcel.
 */
package ru.calmezo.sections.create_ticket.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Counts implements Parcelable {

    @Expose
    @SerializedName("students")
    private Integer students;
    @Expose
    @SerializedName("male")
    private Integer male;

    @Expose
    @SerializedName("female")
    private Integer female;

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


    public Counts() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each Integer with its type, so a null count survives the round trip. The
        // five writes must stay in the same order as the reads in Counts(Parcel), because the
        // Parcel holds no field names.
        dest.writeValue(this.students);
        dest.writeValue(this.male);
        dest.writeValue(this.female);
        dest.writeValue(this.absent);
        dest.writeValue(this.parents);
    }

    protected Counts(Parcel in) {
        // Reads back in the write order; readValue returns null where null was written, and the
        // cast keeps that null as an Integer.
        this.students = (Integer) in.readValue(Integer.class.getClassLoader());
        this.male = (Integer) in.readValue(Integer.class.getClassLoader());
        this.female = (Integer) in.readValue(Integer.class.getClassLoader());
        this.absent = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parents = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parcel readers such as readParcelable in Klass locate this field to rebuild a Counts.
     */
    public static final Parcelable.Creator<Counts> CREATOR = new Parcelable.Creator<Counts>() {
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
