/*
 * Holds a cafeteria menu response as named dish groups plus a list of set meals, which
 * CafeteriaRepository.loadMenu flattens into FoodType groups.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import java.util.ArrayList;
import java.util.HashMap;

public class CafeteriaMenuDTO {


    /**
     * Maps a group name to its dishes; each key becomes one FoodType.
     */
    private HashMap<String, ArrayList<Dish>> items;
    private ArrayList<FoodCategory> complexes;

    /**
     * Starts with empty collections so the getters return empty ones, not null, until replaced.
     */
    public CafeteriaMenuDTO() {
        this.items = new HashMap<String, ArrayList<Dish>>();
        this.complexes = new ArrayList<FoodCategory>();
    }

    public HashMap<String, ArrayList<Dish>> getItems() {
        return items;
    }

    public void setItems(HashMap<String, ArrayList<Dish>> items) {
        this.items = items;
    }

    public ArrayList<FoodCategory> getComplexes() {
        return complexes;
    }

    public void setComplexes(ArrayList<FoodCategory> complexes) {
        this.complexes = complexes;
    }
}
