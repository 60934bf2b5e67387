/*
 * Holds one day of cafeteria finances: the date, spending and payment sums, the balance before and
 * after, and the day's line items, and can travel in a Bundle. CafeteriaRepository.getFinances
 * builds a list of these through SystemUtils.parseFinancesResult. Balances are kept as the strings
 * given and parsed to numbers only when read.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class FinancesByDay implements Parcelable {

    private DateTime dateTime;
    private Double expences;
    private Double payments;

    /**
     * Stored as text; getBalancesBefore and getBalancesAfter convert on every call.
     */
    private String balancesBefore;
    private String balancesAfter;


    private ArrayList<FinancesItem> items = new ArrayList<>();

    public FinancesByDay() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; DateTime goes through Java
     * serialization, and the Doubles through readValue so a null sum stays null.
     */
    protected FinancesByDay(Parcel in) {
        this.dateTime = (DateTime) in.readSerializable();
        this.expences = (Double) in.readValue(Double.class.getClassLoader());
        this.payments = (Double) in.readValue(Double.class.getClassLoader());
        this.balancesBefore = in.readString();
        this.balancesAfter = in.readString();
        this.items = in.createTypedArrayList(FinancesItem.CREATOR);
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public Double getExpences() {
        return expences;
    }

    public void setExpences(Double expences) {
        this.expences = expences;
    }

    public Double getPayments() {
        return payments;
    }

    public void setPayments(Double payments) {
        this.payments = payments;
    }

    /**
     * Double.parseDouble throws NumberFormatException for text that is not a number and
     * NullPointerException if the balance was never set; "12.5" gives 12.5.
     */
    public Double getBalancesBefore() {
        return Double.parseDouble(this.balancesBefore);
    }

    public void setBalancesBefore(String balancesBefore) {
        this.balancesBefore = balancesBefore;
    }

    public Double getBalancesAfter() {
        return Double.parseDouble(this.balancesAfter);
    }

    public void setBalancesAfter(String balancesAfter) {
        this.balancesAfter = balancesAfter;
    }

    public ArrayList<FinancesItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<FinancesItem> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.dateTime);
        dest.writeValue(this.expences);
        dest.writeValue(this.payments);
        dest.writeString(this.balancesBefore);
        dest.writeString(this.balancesAfter);
        // The constructor rebuilds this list with FinancesItem.CREATOR, so both sides depend on
        // FinancesItem being Parcelable.
        dest.writeTypedList(this.items);
    }

    public static final Parcelable.Creator<FinancesByDay> CREATOR = new Parcelable.Creator<FinancesByDay>() {
        @Override
        public FinancesByDay createFromParcel(Parcel source) {
            return new FinancesByDay(source);
        }

        @Override
        public FinancesByDay[] newArray(int size) {
            return new FinancesByDay[size];
        }
    };
}
