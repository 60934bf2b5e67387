/*
 * Groups one day's purchases with the day's date and total sum, keeping individual and set-meal
 * orders in separate lists, and can be parcelled for a Bundle. CafeteriaRepository fills it from
 * date-keyed responses: loadPurchaseByMonth sets only date and sum, while loadSubsidies also fills
 * individualPurchase.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class PurchaseInDay implements Parcelable {
    /**
     * Package-private and not set by the shown repository code, so it stays 0 there; it is still
     * parcelled.
     */
    int id;
    private DateTime date;
    private Double sum;
    /**
     * Public and initialised empty so callers can add to them directly, as loadSubsidies does with
     * addAll.
     */
    public ArrayList<OnePurchase> individualPurchase = new ArrayList<>();
    public ArrayList<OnePurchase> complexPurchase = new ArrayList<>();

    public PurchaseInDay() {

    }

    /**
     * Reads in write order: date by Java serialization, sum through readValue so null is kept,
     * then id and both lists.
     */
    protected PurchaseInDay(Parcel in) {
        this.date = (DateTime) in.readSerializable();
        this.sum = (Double) in.readValue(Double.class.getClassLoader());
        this.id = in.readInt();
        this.individualPurchase = in.createTypedArrayList(OnePurchase.CREATOR);
        this.complexPurchase = in.createTypedArrayList(OnePurchase.CREATOR);
    }

    public PurchaseInDay(DateTime date, Double sum) {
        this.date = date;
        this.sum = sum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getSum() {
        return sum;
    }

    public void setSum(Double sum) {
        this.sum = sum;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    ///ОПЕРАТОРЫ ДЛЯ ПОМЕЩЕНИЯ В BUNDLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.date);
        dest.writeValue(this.sum);
        dest.writeInt(this.id);
        dest.writeTypedList(this.individualPurchase);
        dest.writeTypedList(this.complexPurchase);
    }


    public static final Parcelable.Creator<PurchaseInDay> CREATOR = new Parcelable.Creator<PurchaseInDay>() {
        @Override
        public PurchaseInDay createFromParcel(Parcel source) {
            return new PurchaseInDay(source);
        }

        @Override
        public PurchaseInDay[] newArray(int size) {
            return new PurchaseInDay[size];
        }
    };
}
