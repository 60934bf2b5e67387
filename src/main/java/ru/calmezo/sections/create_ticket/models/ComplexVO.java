package ru.calmezo.sections.create_ticket.models;

import java.util.List;

/**
 * A complex as shown in the summary and info dialogs: title, unit cost, how many (1 unless set)
 * and its dishes.
 */
public class ComplexVO {
    private String title;
    private double cost;
    private int count = 1;
    private List<ComplexDTO.Dish> items;

    public ComplexVO(String title, double cost, List<ComplexDTO.Dish> items) {
        this.title = title;
        this.cost = cost;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public double getCost() {
        return cost;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ComplexDTO.Dish> getItems() {
        return items;
    }
}
