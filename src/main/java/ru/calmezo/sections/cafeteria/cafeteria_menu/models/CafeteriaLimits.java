package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

/**
 * The sum still available for purchases on a day.
 */
public class CafeteriaLimits {

    private double available;

    public double getAvailable() {
        return available;
    }
}
