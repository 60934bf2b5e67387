/*
 * Displays and manages the user's cafeteria orders for one month by turning view requests into
 * repository calls and feeding each result back to a CafeteriaOrdersView. loadOrders and
 * checkSectionState fetch data, and cancelOrder sends a cancellation built from a copy of the
 * purchase. Every call shows progress first. A successful emission hides progress again and hands
 * the data to the view. Errors go to checkError, and each subscription is registered with
 * addSubscription so it stays tied to this presenter.
 */
package ru.calmezo.sections.cafeteria.cafeteria_orders.presenters;

import java.util.ArrayList;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaOrder;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaRepository;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;
import ru.calmezo.sections.cafeteria.cafeteria_orders.view.CafeteriaOrdersView;

import rx.Observer;

public class CafeteriaOrdersPresenter extends Presenter {
    CafeteriaOrdersView view;

    public CafeteriaOrdersPresenter(CafeteriaOrdersView view) {
        this.view = view;
    }

    /**
     * Rebuilds the purchase as a new CafeteriaOrder rather than sending the purchase itself,
     * because createOrder accepts only that type; month is passed through unchanged.
     */
    public void cancelOrder(OnePurchase order, String month) {
        if(isActive(view)) {
            view.showProgress();


            CafeteriaOrder createdOrder = new CafeteriaOrder();
            // The cancellation reuses createOrder, and in this code only status -1 and the
            // existing guid set it apart from a new order.
            createdOrder.setStatus(-1);

            createdOrder.setGuid(order.getGuid());
            createdOrder.setPresale_time(order.getPresaleTime());

            // Each dish becomes one OrderItem carrying its count as n, plus guid, cost and type,
            // so the sent order mirrors the original line by line.
            for (Dish dish : order.getItems()) {
                CafeteriaOrder.OrderItem orderItem = new CafeteriaOrder.OrderItem();
                orderItem.setN(dish.getCount());
                orderItem.setGuid(dish.getGuid());
                orderItem.setCost(dish.getCost());
                orderItem.setType(dish.getType());

                createdOrder.getItems().add(orderItem);
            }

            addSubscription(new CafeteriaRepository().createOrder(createdOrder, month).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(Object orders) {
                    // The response arrives later, so the view is checked again; orderCanceled runs
                    // before hideProgress, so the spinner from showProgress stays up through the
                    // reload it starts.
                    if (isActive(view)) {
                        view.orderCanceled();
                        view.hideProgress();

                    }
                }
            }));
        }
    }

    public void checkSectionState(String serviceType) {
        if (isActive(view)) {
            view.showProgress();
            addSubscription(new BaseRepository().checkSectionState(serviceType).subscribe(new Observer<SectionState>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(SectionState sectionState) {
                    // The view either shows the disabled-section panel or, for an enabled section,
                    // starts loadOrders itself.
                    if (view != null) {
                        view.setSectionState(sectionState);
                        view.hideProgress();

                    }
                }
            }));
        }
    }

    /**
     * The fragment calls this on first display, pull-to-refresh, month pick and an enabled section
     * state; month is a yyyy-MM-dd date string inside the wanted month.
     */
    public void loadOrders(String month) {
        view.showProgress();
        addSubscription(new CafeteriaRepository().loadOrders(month).subscribe(new Observer<ArrayList<OnePurchase>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                checkError(view, e);

            }

            @Override
            public void onNext(ArrayList<OnePurchase> orders) {
                if (view != null) {
                    view.setContent(orders);
                    view.hideProgress();
                }
            }
        }));
    }
}
