/*
 * The view contract for the one-day purchase screen: the BaseView callbacks plus setPurchases,
 * which delivers that day's PurchaseInDay.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.view;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;

public interface PurchaseByDayView extends BaseView {

	void setPurchases(PurchaseInDay purchaseInDay);
}
