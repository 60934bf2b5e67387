/*
 * Groups dishes under one menu heading, such as a menu category or the set meals built by
 * CafeteriaRepository.loadMenu, and can be parcelled for a Bundle.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FoodType implements Parcelable {

    private String name;
    private ArrayList<Dish> dishes = new ArrayList<>();

    /**
     * Reads name then dishes, matching writeToParcel, rebuilding each Dish with Dish.CREATOR.
     */
    protected FoodType(Parcel in) {
        this.name = in.readString();
        this.dishes = in.createTypedArrayList(Dish.CREATOR);
    }

    /**
     * The list is kept, not copied, and must be an ArrayList or the cast throws
     * ClassCastException; each dish gets its food type set to this group's name, so the caller's
     * Dish objects change too.
     */
    public FoodType(String typeOfFood, List<Dish> dishes) {
        this.name = typeOfFood;
        this.dishes = (ArrayList<Dish>) dishes;
        for (int i = 0; i < this.dishes.size(); i++) {
            this.dishes.get(i).setFoodType(this.name);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Dish> getDishes() {
        return dishes;
    }

    public void setDishes(ArrayList<Dish> dishes) {
        this.dishes = dishes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.dishes);
    }

    public static final Parcelable.Creator<FoodType> CREATOR = new Parcelable.Creator<FoodType>() {
        @Override
        public FoodType createFromParcel(Parcel source) {
            return new FoodType(source);
        }

        @Override
        public FoodType[] newArray(int size) {
            return new FoodType[size];
        }
    };
}
