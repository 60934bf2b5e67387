package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import java.util.ArrayList;

/**
 * One complex (set meal) of the menu response; loadMenu turns it into a Dish with sub-dishes.
 */
public class FoodCategory {

    private String guid;
    private String title;
    private double cost;
    private boolean available;
    private ArrayList<Dish> items = new ArrayList<>();

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public double getCost() {
        return cost;
    }

    public boolean isAvailable() {
        return available;
    }

    public ArrayList<Dish> getItems() {
        return items;
    }
}
