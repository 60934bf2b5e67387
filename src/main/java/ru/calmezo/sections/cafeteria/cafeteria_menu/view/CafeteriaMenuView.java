/*
 * Declares the callbacks that a cafeteria menu screen implements on top of BaseView. They cover
 * showing and hiding a modal progress indicator, receiving food types, delivery points, limit
 * settings and available sums, switching between creating a new order and editing an existing
 * purchase, and showing messages.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.view;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimitSettings;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimits;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.DeliveryPoint;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FoodType;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;

public interface CafeteriaMenuView extends BaseView {
	void showModalProgress();
	void hideModalProgress();
	void setContent(ArrayList<FoodType> types);
	void setDeliveryPoints(ArrayList<DeliveryPoint> deliveryPoints);

	void setSettings(CafeteriaLimitSettings limitsSettings);
	void setAvailableSum(CafeteriaLimits limits);
	/**
	 * Takes no argument because a new order has no purchase yet, whereas the edit variant below
	 * receives the purchase to load.
	 */
	void setOrderIsCreate();
	void setOrderIsEdit(OnePurchase purchase);
	void orderIsCreated();

	void updateComplete();
	void clearSum();
	void showMessage(String message);
	void showTicketSection();
}
