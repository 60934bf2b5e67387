/*
 * Carries one menu, order or purchase position between screens as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Booleans travel as
 * single bytes, and the sub-dish list travels as a typed list that is rebuilt through CREATOR,
 * recursing into this same constructor for every nested dish.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One dish of the menu, of an order or of a purchase. A complex (set meal) is a Dish of type 1
 * whose components are in subDish. foodType and saleEnabled are kept on the client only.
 */
public class Dish implements Parcelable {

    private String guid;
    private String title;
    private double cost;
    private double total;
    private int count;
    /**
     * Never null: the orders list reads its length.
     */
    private String portion = "";
    private double subsidy;
    /**
     * 0 - блюдо, 1 - комплекс
     */
    private int type;
    private boolean available;
    /**
     * Never null: every dish is asked for its size.
     */
    private ArrayList<Dish> subDish = new ArrayList<>();
    private String foodType;
    private boolean saleEnabled;

    public Dish() {
    }

    /**
     * The read order must stay identical to writeToParcel: a new field has to be added at the same
     * position in both, or every later value is read from the wrong bytes.
     */
    protected Dish(Parcel in) {
        this.guid = in.readString();
        this.title = in.readString();
        this.cost = in.readDouble();
        this.total = in.readDouble();
        this.count = in.readInt();
        this.portion = in.readString();
        this.subsidy = in.readDouble();
        this.type = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.available = in.readByte() != 0;
        // Each element is rebuilt by CREATOR and so by this constructor, so complexes nested
        // inside complexes travel at any depth; a null list written by writeTypedList comes back
        // as null.
        this.subDish = in.createTypedArrayList(Dish.CREATOR);
        this.foodType = in.readString();
        this.saleEnabled = in.readByte() != 0;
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

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPortion() {
        return portion;
    }

    /**
     * Callers must not pass null, because nothing here replaces null and the field is required to
     * stay non-null.
     */
    public void setPortion(String portion) {
        this.portion = portion;
    }

    public double getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(double subsidy) {
        this.subsidy = subsidy;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * The live list is returned, so changes made through it change this dish.
     */
    public ArrayList<Dish> getSubDish() {
        return subDish;
    }

    /**
     * Callers must not pass null: the field is required to be non-null, and a null list would also
     * come back null after a parcel round trip.
     */
    public void setSubDish(ArrayList<Dish> subDish) {
        this.subDish = subDish;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public boolean isSaleEnabled() {
        return saleEnabled;
    }

    public void setSaleEnabled(boolean saleEnabled) {
        this.saleEnabled = saleEnabled;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guid);
        dest.writeString(this.title);
        dest.writeDouble(this.cost);
        dest.writeDouble(this.total);
        dest.writeInt(this.count);
        dest.writeString(this.portion);
        dest.writeDouble(this.subsidy);
        dest.writeInt(this.type);
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        // Each sub-dish is written by its own writeToParcel, matching createTypedArrayList on the
        // reading side.
        dest.writeTypedList(this.subDish);
        dest.writeString(this.foodType);
        dest.writeByte(this.saleEnabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels a Dish, so it
     * must keep that name.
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
