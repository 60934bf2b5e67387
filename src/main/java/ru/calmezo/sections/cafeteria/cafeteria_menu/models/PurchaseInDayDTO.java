package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import java.util.ArrayList;

/**
 * One day of the subsidies response: the day's total and its purchases.
 */
public class PurchaseInDayDTO {

    private Double total;
    private ArrayList<OnePurchase> purchases = new ArrayList<>();

    public Double getTotal() {
        return total;
    }

    public ArrayList<OnePurchase> getPurchases() {
        return purchases;
    }
}
