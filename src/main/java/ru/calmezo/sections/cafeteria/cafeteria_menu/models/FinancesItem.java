/*
 * Holds one finance row of title, comment and signed amount, passed between screens as a
 * Parcelable. The date is not a constructor argument; it is set afterwards through setDateTime and
 * may stay null. It travels in the parcel as a Serializable after the three plain fields.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * One row of a day in the finances: a payment (total > 0) or an expense (total < 0).
 */
public class FinancesItem implements Parcelable {

    private String title;
    private String comment;
    private double total;
    private DateTime dateTime;

    public FinancesItem(String title, String comment, double total) {
        this.title = title;
        this.comment = comment;
        this.total = total;
    }

    /**
     * Reads in the same order writeToParcel writes; a null date written there comes back as null,
     * and the cast to DateTime accepts null.
     */
    protected FinancesItem(Parcel in) {
        this.title = in.readString();
        this.comment = in.readString();
        this.total = in.readDouble();
        this.dateTime = (DateTime) in.readSerializable();
    }

    public String getTitle() {
        return title;
    }

    public String getComment() {
        return comment;
    }

    public double getTotal() {
        return total;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.comment);
        dest.writeDouble(this.total);
        // Joda DateTime is Serializable, so it goes through Java serialization, which is heavier
        // than the primitive writes above.
        dest.writeSerializable(this.dateTime);
    }

    public static final Parcelable.Creator<FinancesItem> CREATOR = new Parcelable.Creator<FinancesItem>() {
        @Override
        public FinancesItem createFromParcel(Parcel source) {
            return new FinancesItem(source);
        }

        @Override
        public FinancesItem[] newArray(int size) {
            return new FinancesItem[size];
        }
    };
}
