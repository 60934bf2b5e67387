/*
 * Callbacks the month purchase presenter uses to deliver the per-day purchase list and the
 * cafeteria section's availability.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.view;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;

public interface CafeteriaPurchaseView extends BaseView {
    void setContent(ArrayList<PurchaseInDay> purchases);

    void setSectionState(SectionState sectionState);
}
