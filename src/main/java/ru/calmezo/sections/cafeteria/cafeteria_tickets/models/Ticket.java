/*
 * Holds one ticket list row as a Parcelable with read-only getters. Outside the Parcel
 * constructor, nothing in this class assigns the fields. The parcel order is the three ints id,
 * number and status, then the strings date, applicant and summary. The static getColor turns a
 * status into the colour resource used to paint it.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;

import ru.calmezo.R;

/**
 * One row of the class ticket list. Status: -1 deleted, 0 waiting for issue, 1 waiting to be
 * performed, 2 performed. The date is "yyyy-MM-dd".
 */
public class Ticket implements Parcelable {
    private int id;
    private int number;
    private int status;
    private String date;
    private String applicant;
    private String summary;

    public Ticket() {
    }

    /**
     * Colour resource of a status, the same mapping as the list rows: -1 grey, 2 green, 0 orange,
     * anything else red.
     */
    @ColorRes
    public static int getColor(int status) {
        // The checks run -1, then 2, then 0; status 1 and any unknown value such as 5 fall through
        // to red.
        if (status == -1)
            return R.color.grey_400;
        else if (status == 2)
            return R.color.green_400;
        else if (status == 0)
            return R.color.orange_400;
        else
            return R.color.red_400;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getApplicant() {
        return applicant;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.number);
        dest.writeInt(this.status);
        dest.writeString(this.date);
        dest.writeString(this.applicant);
        dest.writeString(this.summary);
    }

    /**
     * Must read in the same order writeToParcel writes, or later fields get the wrong values.
     */
    protected Ticket(Parcel in) {
        this.id = in.readInt();
        this.number = in.readInt();
        this.status = in.readInt();
        this.date = in.readString();
        this.applicant = in.readString();
        this.summary = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a Ticket.
     */
    public static final Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
