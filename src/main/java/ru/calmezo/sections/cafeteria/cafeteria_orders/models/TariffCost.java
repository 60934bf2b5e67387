package ru.calmezo.sections.cafeteria.cafeteria_orders.models;

/**
 * One option of a tariff: its title, cost and whether it is switched on.
 */
public class TariffCost {

    private String title;
    private String cost;
    private boolean state;

    public String getTitle() {
        return title;
    }

    public String getCost() {
        return cost;
    }

    public boolean getState() {
        return state;
    }
}
