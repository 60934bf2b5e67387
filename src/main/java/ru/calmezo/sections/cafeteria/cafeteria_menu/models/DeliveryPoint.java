/*
 * Describes one place where cafeteria orders can be delivered, with its building and whether it
 * accepts orders, and can be passed in a Bundle as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, since a Parcel holds values by position only.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryPoint implements Parcelable {
    private int id;
    private String title;
    private String building_title;
    private int building_id;
    /**
     * When false, CafeteriaRepository.getBuildings drops the point from the list it returns.
     */
    private boolean for_order;
    /**
     * Selection flag; the shown repository code never reads it, but it is written to and read from
     * the Parcel with the other fields.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBuilding_title() {
        return building_title;
    }

    public void setBuilding_title(String building_title) {
        this.building_title = building_title;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public boolean isFor_order() {
        return for_order;
    }

    public void setFor_order(boolean for_order) {
        this.for_order = for_order;
    }


    ///ОПЕРАТОРЫ ДЛЯ ПОМЕЩЕНИЯ В BUNDLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.building_title);
        dest.writeInt(this.building_id);
        // Booleans go out as one byte, 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte(this.for_order ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public DeliveryPoint() {
    }

    protected DeliveryPoint(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.building_title = in.readString();
        this.building_id = in.readInt();
        this.for_order = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild points, and arrays of them, from a Parcel such as a restored
     * Bundle.
     */
    public static final Parcelable.Creator<DeliveryPoint> CREATOR = new Parcelable.Creator<DeliveryPoint>() {
        @Override
        public DeliveryPoint createFromParcel(Parcel source) {
            return new DeliveryPoint(source);
        }

        @Override
        public DeliveryPoint[] newArray(int size) {
            return new DeliveryPoint[size];
        }
    };
}
