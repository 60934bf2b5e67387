/*
 * Carries one orderable complex, with its dishes and the ids of the students it may go to, through
 * the app and across Android Parcels. A Parcel is read back by position, so writeToParcel and the
 * Parcel constructor must handle the same fields in the same order and types. Dish follows the
 * same rule for its two strings. The student id set travels as a Serializable, and the dishes as a
 * typed list rebuilt with Dish.CREATOR. Getters return the live collections, so changes made
 * through them alter this object.
 */
package ru.calmezo.sections.create_ticket.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A complex (set meal) that can be ordered on a ticket. student_ids lists the students it may be
 * sold to; items are its dishes. count, maxCount and select are client state and are not sent by
 * the server.
 */
public class ComplexDTO implements Parcelable {
    private int id;
    private String guid;
    private String title;
    private double cost;
    private String type;
    /**
     * Both collections start empty, so getters on a new object return a usable collection.
     * setStudent_ids and the Parcel constructor replace the instance.
     */
    private HashSet<Integer> student_ids = new HashSet<>();
    private ArrayList<Dish> items = new ArrayList<>();
    private boolean spent;
    private int count;
    private int maxCount;
    private boolean select;

    /**
     * A dish of a complex: its title and portion.
     */
    public static class Dish implements Parcelable {
        public String title;
        public String portion;

        public Dish() {
        }

        public Dish(String title, String portion) {
            this.title = title;
            this.portion = portion;
        }

        /**
         * No file descriptors are written, so there are no content flags.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order, title then portion, must match the Parcel constructor below.
            dest.writeString(this.title);
            dest.writeString(this.portion);
        }

        protected Dish(Parcel in) {
            this.title = in.readString();
            this.portion = in.readString();
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild Dish objects,
         * including inside ComplexDTO's typed list.
         */
        public static final Parcelable.Creator<Dish> CREATOR = new Parcelable.Creator<Dish>() {
            @Override
            public Dish createFromParcel(Parcel source) {
                return new Dish(source);
            }

            @Override
            public Dish[] newArray(int size) {
                return new Dish[size];
            }
        };
    }

    public ComplexDTO() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashSet<Integer> getStudent_ids() {
        return student_ids;
    }

    public void setStudent_ids(HashSet<Integer> student_ids) {
        this.student_ids = student_ids;
    }

    /**
     * Returns the list itself. With no setter, changing the dishes outside parcelling goes through
     * this reference.
     */
    public ArrayList<Dish> getItems() {
        return items;
    }

    public boolean isSpent() {
        return spent;
    }

    public void setSpent(boolean spent) {
        this.spent = spent;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.guid);
        dest.writeString(this.title);
        dest.writeDouble(this.cost);
        dest.writeString(this.type);
        // HashSet is Serializable, so the set goes through Java serialization in this slot.
        dest.writeSerializable(this.student_ids);
        dest.writeTypedList(this.items);
        // Booleans take one byte each; reading treats any non-zero byte as true.
        dest.writeByte(this.spent ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
        dest.writeInt(this.maxCount);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    @SuppressWarnings("unchecked")
    protected ComplexDTO(Parcel in) {
        this.id = in.readInt();
        this.guid = in.readString();
        this.title = in.readString();
        this.cost = in.readDouble();
        this.type = in.readString();
        // The unchecked cast holds only because writeToParcel writes a HashSet<Integer> in this
        // slot.
        this.student_ids = (HashSet<Integer>) in.readSerializable();
        // Builds a new ArrayList of Dish from the typed list written above.
        this.items = in.createTypedArrayList(Dish.CREATOR);
        this.spent = in.readByte() != 0;
        this.count = in.readInt();
        this.maxCount = in.readInt();
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ComplexDTO> CREATOR = new Parcelable.Creator<ComplexDTO>() {
        @Override
        public ComplexDTO createFromParcel(Parcel source) {
            return new ComplexDTO(source);
        }

        @Override
        public ComplexDTO[] newArray(int size) {
            return new ComplexDTO[size];
        }
    };
}
