/*
 * Callback contract through which the presenter delivers a loaded list of daily finance records to
 * the screen.
 */
package ru.calmezo.sections.cafeteria.cafeteria_finances.view;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FinancesByDay;

public interface CafeteriaFinancesView extends BaseView {
    void setFinances(ArrayList<FinancesByDay> items);
}
