/*
 * Maps a student from JSON through Gson's @Expose/@SerializedName fields and passes it between
 * screens as a Parcelable. The nested Curator type handles the guardians the same way.
 * writeToParcel lets PickerItem write first and then appends this class's fields, and the Parcel
 * constructor reads them back in that same order. The expand flag carries no Gson annotation but
 * is part of the parcel.
 */
package ru.calmezo.sections.classes.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.calmezo.sections.mail_creating.models.PickerItem;

/**
 * A student of a class or day care as the students screens and the student picker show it;
 * getIdentifier and getTitle supply the PickerItem values. Parcel layout is PickerItem's data first,
 * then this class's fields.
 */
public class StudentModel extends PickerItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("missing")
    private boolean missing;

    @Expose
    @SerializedName("curators")
    private ArrayList<Curator> curators = new ArrayList<>();

    private boolean expand;

    public StudentModel() {
    }

    public int getId() {
        return id;
    }

    /**
     * The picker's identifier and title are the same id and name the getters return.
     */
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

    public String getPhoto_url() {
        return photo_url;
    }

    public String getGender() {
        return gender;
    }

    public boolean isMissing() {
        return missing;
    }

    public ArrayList<Curator> getCurators() {
        return curators;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PickerItem's data must be written first, because the constructor calls super(in) before
        // reading id.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.photo_url);
        dest.writeString(this.gender);
        dest.writeByte(this.missing ? (byte) 1 : (byte) 0);
        // Each curator is written by its own writeToParcel and read back through Curator.CREATOR;
        // a null list comes back as null.
        dest.writeTypedList(this.curators);
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
    }

    protected StudentModel(Parcel in) {
        // super(in) consumes PickerItem's part of the parcel, so the next read starts at id.
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.photo_url = in.readString();
        this.gender = in.readString();
        this.missing = in.readByte() != 0;
        this.curators = in.createTypedArrayList(Curator.CREATOR);
        // The expand flag is read last, matching its final position in writeToParcel.
        this.expand = in.readByte() != 0;
    }

    public static final Parcelable.Creator<StudentModel> CREATOR = new Parcelable.Creator<StudentModel>() {
        @Override
        public StudentModel createFromParcel(Parcel source) {
            return new StudentModel(source);
        }

        @Override
        public StudentModel[] newArray(int size) {
            return new StudentModel[size];
        }
    };

    /**
     * A person looking after the student (a parent or guardian), shown by name.
     */
    public static class Curator implements Parcelable {

        /**
         * The id is parcelled but not exposed by any getter; only the name is read outside.
         */
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("name")
        private String name;

        public Curator() {
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is id then name, and the Parcel constructor below reads the same order.
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }

        protected Curator(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
        }

        /**
         * Creator here is Parcelable.Creator, reachable by its short name because Curator
         * implements Parcelable.
         */
        public static final Creator<Curator> CREATOR = new Creator<Curator>() {
            @Override
            public Curator createFromParcel(Parcel source) {
                return new Curator(source);
            }

            @Override
            public Curator[] newArray(int size) {
                return new Curator[size];
            }
        };
    }
}
