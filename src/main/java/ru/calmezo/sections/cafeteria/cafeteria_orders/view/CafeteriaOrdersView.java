/*
 * Callbacks through which the orders screen receives a cancellation result, a list of purchases
 * and a section state.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.view;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;

public interface CafeteriaOrdersView extends BaseView {

    void orderCanceled(); // заказ успешно отменен

    void setContent(ArrayList<OnePurchase> purchases);

    void setSectionState(SectionState sectionState);
}
