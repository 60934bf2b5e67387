package ru.calmezo.sections.cafeteria.custom_cafeteria_popup_menu;

import androidx.annotation.DrawableRes;

/**
 * One row of the cafeteria section popup. The id tells the click handler which page to open.
 */
public class CafeteriaMenuItem {

    private int id;
    private String title;
    @DrawableRes
    private int icon;

    public CafeteriaMenuItem(int id, String title, @DrawableRes int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
