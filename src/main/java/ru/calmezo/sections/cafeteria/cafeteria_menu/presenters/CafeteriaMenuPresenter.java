/*
 * Drives the cafeteria menu screen: it loads delivery points, the day's menu, limit settings and
 * the available balance, and turns the dish counts chosen on screen into orders. Each public
 * method starts a repository request that returns an Rx observable, subscribes an anonymous
 * Observer to it, and hands the Subscription to addSubscription; results and errors are pushed
 * back to the view. Placing an order builds a CafeteriaOrder from every dish with a positive
 * count, totals its cost, and submits it only when that total fits the balance returned by
 * checkAvailableSum. Editing an order is done as two submissions: the old order is resent with
 * status -1, then a new order with status 0 is created.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.presenters;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.joda.time.DateTime;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.CafeteriaBaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimitSettings;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaLimits;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaOrder;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaRepository;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaSettingsRepository;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.DeliveryPoint;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FoodType;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuView;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.TicketRepository;
import ru.calmezo.sections.create_ticket.models.Klass;

import rx.Observer;
import rx.Subscription;

/**
 * Holds no order state between calls; menus, times and delivery points are passed in on every
 * call, so each request works only on what the caller supplies at that moment.
 */
public class CafeteriaMenuPresenter extends Presenter {

    /**
     * Shared by every callback below; most callbacks test it for null before use, so a callback
     * that fires after the view is gone skips its UI updates.
     */
    CafeteriaMenuView view;

    /**
     * The view is fixed for the presenter's lifetime; no method replaces it.
     */
    public CafeteriaMenuPresenter(CafeteriaMenuView view) {
        this.view = view;
    }

    /**
     * Asks for the list of delivery points; the result is handed to the view unchanged, and the
     * caller later passes one of them to createOrder or updateOrder.
     */
    public void getDeliveryPoints() {
        // The progress indicator is shown only when isActive accepts the view, but the request
        // itself is started either way.
        if (isActive(view)) {
            view.showProgress();
        }
        addSubscription(new CafeteriaRepository().getDeliveryPoints()
                .subscribe(new Observer<ArrayList<DeliveryPoint>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(ArrayList<DeliveryPoint> deliveryPoints) {
                        // Unlike most callbacks here, this one does not check the view for null
                        // before calling it.
                        view.setDeliveryPoints(deliveryPoints);
                    }
                }));
    }

    /**
     * Loads the menu for one date and building; date is passed straight to the repository, so its
     * format must be whatever that repository expects.
     */
    public void loadMenu(String date, int buildingId) {
        view.showProgress();

        addSubscription(new CafeteriaRepository().loadMenu(date, buildingId)
                .subscribe(new Observer<ArrayList<FoodType>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both progress calls are routed through the view before checkError, so
                        // the screen is not left blocked when the request fails.
                        if (view != null) {
                            view.hideModalProgress();
                        }
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(ArrayList<FoodType> menu) {
                        if (view != null) {
                            view.setContent(menu);
                            view.hideProgress();
                        }
                    }
                }));
    }


    /**
     * Builds a new order from the menu's dish counts and submits it after a balance check;
     * deliveryPoint must not be null because its building and id are read at once.
     */
    public void createOrder(final ArrayList<FoodType> menu, final String time, final DeliveryPoint deliveryPoint) {
        if (view != null)
            view.showModalProgress();
        final CafeteriaOrder order = new CafeteriaOrder();
        // Status 0 is used for new orders in this class, while cancellations sent from
        // deleteAndCreate and updateOrder use -1.
        order.setStatus(0);
        // The GUID is a random UUID wrapped in braces, such as "{" + uuid + "}", so each call
        // produces a distinct order id even for an identical menu.
        order.setGuid("{" + UUID.randomUUID().toString() + "}");
        order.building_id = deliveryPoint.getBuilding_id();
        order.sale_point_id = deliveryPoint.getId();
        // A null or empty time leaves presale_time unset on the order instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(time)) {
            order.setPresale_time(time);
        }

        double sum = 0;

        // Walks every food type and every dish in it; the order's items follow the menu's order.
        for (int k = 0; k < menu.size(); k++) {
            for (int j = 0; j < menu.get(k).getDishes().size(); j++) {
                // Dishes with a count of zero or below are left out, so only selected dishes reach
                // the order and the total.
                if (menu.get(k).getDishes().get(j).getCount() <= 0) {
                    continue;
                }
                CafeteriaOrder.OrderItem orderItem = new CafeteriaOrder.OrderItem();
                orderItem.setN(menu.get(k).getDishes().get(j).getCount());
                orderItem.setGuid(menu.get(k).getDishes().get(j).getGuid());
                orderItem.setCost(menu.get(k).getDishes().get(j).getCost());
                // Type is 1 when the dish has at least one sub-dish and 0 otherwise; getSubDish
                // must not return null here.
                int type = (menu.get(k).getDishes().get(j).getSubDish().size() > 0) ? 1 : 0;
                orderItem.setType(type);
                order.getItems().add(orderItem);
                // Running total as cost times count; for example dishes at 120.5 x 2 and 50 x 1
                // give 241.0 + 50.0 = 291.0.
                sum += orderItem.getCost() * orderItem.getN();
            }
        }

        // The balance is checked and the order is dated with today's date on the device clock,
        // formatted as year-month-day such as 2-digit month and day.
        SimpleDateFormat sdfCreateDate = new SimpleDateFormat("yyyy-MM-dd");
        final String dateNow = sdfCreateDate.format(new Date());

        // Copied into a final local so the anonymous Observer below can read it.
        final double finalSum = sum;
        addSubscription(new CafeteriaRepository().checkAvailableSum(dateNow)
                .subscribe(new Observer<CafeteriaLimits>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideModalProgress();
                        }
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(CafeteriaLimits cafeteriaLimits) {
                        // The comparison allows equality: with 291.0 ordered, an available balance
                        // of 291.0 passes while 250.0 goes to the else branch.
                        if (finalSum <= cafeteriaLimits.getAvailable()) {
                            // The order is submitted only after the limits arrive, so it is never
                            // sent without a completed balance check; its subscription is added
                            // separately once created.
                            Subscription subscription = new CafeteriaRepository().createOrder(order, dateNow)
                                    .subscribe(new Observer<Object>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            checkError(view, e);
                                            if (view != null) {
                                                view.hideModalProgress();
                                            }
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            if (view != null) {
                                                view.orderIsCreated();
                                                view.hideModalProgress();
                                            }
                                        }
                                    });
                            // Registered like the others so it is tracked with the rest of the
                            // presenter's subscriptions.
                            addSubscription(subscription);
                        } else {
                            // When the total exceeds the balance, no order request is made; the
                            // view gets the new limits, a message about insufficient funds, and a
                            // call to clear its sum.
                            if (view != null) {
                                view.setAvailableSum(cafeteriaLimits);
                                view.hideModalProgress();
                                view.showMessage("Недостаточно средств для создания заказа. Заказ будет отменен.");
                                view.clearSum();
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches the limits for the given date and only passes them to the view; it does not compare
     * them with any order total.
     */
    public void checkAvailableSum(String date) {
        addSubscription(new CafeteriaRepository().checkAvailableSum(date)
                .subscribe(new Observer<CafeteriaLimits>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideModalProgress();
                        }
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(CafeteriaLimits cafeteriaLimits) {
                        if (view != null) {
                            view.setAvailableSum(cafeteriaLimits);
                        }
                    }
                }));
    }

    /**
     * Sets the static CafeteriaBaseFragment.showSectionTicket flag from whether any classes are
     * returned; the flag is shared by every reader of that fragment class, not tied to this view.
     */
    public void checkClasses() {
        addSubscription(
                new TicketRepository().getKlasses(false).subscribe(new Observer<ArrayList<Klass>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so a failed request leaves showSectionTicket at whatever
                    // value it held before.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<Klass> classArrayList) {
                        // A null or empty list both turn the flag off; one or more classes turn it
                        // on.
                        if (classArrayList != null && classArrayList.size() > 0) {
                            CafeteriaBaseFragment.showSectionTicket = true;
                        } else CafeteriaBaseFragment.showSectionTicket = false;
                    }
                })
        );
    }

    /**
     * Loads the cafeteria limit settings and hands them to the view; both paths end with
     * hideModalProgress rather than hideProgress.
     */
    public void loadSettings() {
        view.showProgress();
        addSubscription(new CafeteriaSettingsRepository().loadCafeteriaLimitSettings()
                .subscribe(new Observer<CafeteriaLimitSettings>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideModalProgress();
                        }
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(CafeteriaLimitSettings cafeteriaSettings) {
                        view.hideModalProgress();
                        view.setSettings(cafeteriaSettings);
                    }
                })
        );
    }

    /**
     * Looks up today's orders still waiting and tells the view whether the screen is creating a
     * new order or editing the first waiting one.
     */
    public void checkOrderInWaitStatus() {
        view.showModalProgress();
        // Joda DateTime in the default time zone, formatted as year-month-day for the request.
        final DateTime date = new DateTime();
        String dateNow = date.toString("yyyy-MM-dd");
        addSubscription(new CafeteriaRepository().loadWaitOrdersByDate(dateNow)
                .subscribe(new Observer<ArrayList<OnePurchase>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideModalProgress();
                        }
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(ArrayList<OnePurchase> orderForEdit) {
                        view.hideModalProgress();
                        // With no waiting orders the view switches to create mode; with one or
                        // more, only the first list element is passed for editing.
                        if (view != null && orderForEdit.size() == 0) {
                            view.setOrderIsCreate();
                        }
                        if (view != null && orderForEdit.size() > 0) {
                            view.setOrderIsEdit(orderForEdit.get(0));
                        }
                    }
                })
        );
    }

    /**
     * Cancels oldOrder by resending it with status -1 and then, once the cancellation succeeds,
     * calls createOrder for the new selection.
     */
    public void deleteAndCreate(OnePurchase oldOrder, final ArrayList<FoodType> menu, final String time, final DeliveryPoint deliveryPoint) {
        view.showModalProgress();
        CafeteriaOrder canceledOrder = new CafeteriaOrder();
        // The cancellation reuses the old GUID and presale time, so it refers to the existing
        // order rather than creating another.
        canceledOrder.setStatus(-1);
        canceledOrder.setGuid(oldOrder.getGuid());
        canceledOrder.setPresale_time(oldOrder.getPresaleTime());

        // Each dish of the old order is copied with its own stored type, not recomputed from
        // sub-dishes as createOrder does.
        for (Dish d : oldOrder.getItems()) {
            CafeteriaOrder.OrderItem item = new CafeteriaOrder.OrderItem();
            item.setN(d.getCount());
            item.setGuid(d.getGuid());
            item.setCost(d.getCost());
            item.setType(d.getType());
            canceledOrder.getItems().add(item);
        }
        DateTime date = new DateTime();
        // The cancellation is dated today, not with the old order's date as updateOrder does.
        addSubscription(new CafeteriaRepository().createOrder(canceledOrder, date.toString("yyyy-MM-dd"))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideModalProgress();
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The new order is built only after the cancellation is accepted;
                        // createOrder then runs its own balance check, which happens after the old
                        // order has already been cancelled.
                        if (view != null)
                            createOrder(menu, time, deliveryPoint);
                    }
                })
        );
    }

    /**
     * Replaces the current waiting order: it checks that something is selected, confirms a waiting
     * order still exists, checks the new total against the balance, then cancels the old order and
     * creates the new one in that order.
     */
    public void updateOrder(final ArrayList<FoodType> menu, final String time, final DeliveryPoint deliveryPoint) {
        final DateTime date = new DateTime();
        final String dateNow = date.toString("yyyy-MM-dd");
        // Adds up raw counts across all dishes; for example counts 2, 0 and 1 give 3, while an
        // all-zero menu gives 0 and stops before any request.
        int count = 0;
        for (FoodType foodType : menu) {
            for (Dish d : foodType.getDishes()) {
                count = count + d.getCount();
            }
        }

        // The error is reported straight to the view and no progress indicator or request is
        // started.
        if (count == 0) {
            view.setError("Не выбрано ни одного блюда");
            return;
        }

        view.showModalProgress();

        // Re-reads today's waiting orders so the edit acts on the server's current state rather
        // than on the order shown earlier.
        addSubscription(new CafeteriaRepository().loadWaitOrdersByDate(dateNow)
                .subscribe(new Observer<ArrayList<OnePurchase>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideModalProgress();
                        }
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(final ArrayList<OnePurchase> orderForEdit) {
                        view.hideModalProgress();
                        //если текущий заказа только что изменил свой статус
                        if (view != null && orderForEdit.size() == 0) {
                            // No cancellation or creation is attempted in this case.
                            view.setError("Данный заказ не может быть отредактирован, т.к. он уже удален");
                        }
                        //если текущий заказ не изменял статус
                        if (view != null && orderForEdit.size() > 0) {
                            // The replacement order is built the same way as in createOrder: fresh
                            // GUID, status 0, and only dishes with a positive count.
                            final CafeteriaOrder createdOrder = new CafeteriaOrder();
                            createdOrder.building_id = deliveryPoint.getBuilding_id();
                            createdOrder.sale_point_id = deliveryPoint.getId();
                            createdOrder.setStatus(0);
                            if (!TextUtils.isEmpty(time)) {
                                createdOrder.setPresale_time(time);
                            }
                            createdOrder.setGuid("{" + UUID.randomUUID().toString() + "}");

                            double sum = 0.0;
                            for (int k = 0; k < menu.size(); k++) {
                                for (int j = 0; j < menu.get(k).getDishes().size(); j++) {
                                    if (menu.get(k).getDishes().get(j).getCount() <= 0) {
                                        continue;
                                    }
                                    CafeteriaOrder.OrderItem orderItem = new CafeteriaOrder.OrderItem();
                                    orderItem.setN(menu.get(k).getDishes().get(j).getCount());
                                    orderItem.setGuid(menu.get(k).getDishes().get(j).getGuid());
                                    orderItem.setCost(menu.get(k).getDishes().get(j).getCost());
                                    // Same rule as in createOrder: 1 when the dish has sub-dishes,
                                    // 0 otherwise.
                                    int type = (menu.get(k).getDishes().get(j).getSubDish().size() > 0) ? 1 : 0;
                                    orderItem.setType(type);
                                    createdOrder.getItems().add(orderItem);
                                    sum += orderItem.getCost() * orderItem.getN();
                                }
                            }

                            // Copied into a final local for use in the nested Observer.
                            final double finalSum = sum;
                            addSubscription(new CafeteriaRepository().checkAvailableSum(dateNow)
                                    .subscribe(new Observer<CafeteriaLimits>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if (view != null) {
                                                view.hideModalProgress();
                                            }
                                            checkError(view, e);
                                        }

                                        @Override
                                        public void onNext(CafeteriaLimits cafeteriaLimits) {
                                            // Here the balance check comes before any
                                            // cancellation, so when the total exceeds the balance
                                            // the old order is left untouched and nothing is
                                            // submitted.
                                            if (finalSum > cafeteriaLimits.getAvailable()) {
                                                view.setAvailableSum(cafeteriaLimits);
                                                view.hideModalProgress();
                                                view.showMessage("Недостаточно средств для обновления заказа. Заказ будет отменен.");
                                            } else {
                                                // Only the first waiting order is replaced, matching
                                                // the one checkOrderInWaitStatus offers for editing.
                                                OnePurchase oldOrder = orderForEdit.get(0);
                                                CafeteriaOrder canceledOrder = new CafeteriaOrder();
                                                canceledOrder.setStatus(-1);
                                                canceledOrder.setGuid(oldOrder.getGuid());
                                                canceledOrder.setPresale_time(oldOrder.getPresaleTime());

                                                for (Dish d : oldOrder.getItems()) {
                                                    CafeteriaOrder.OrderItem item = new CafeteriaOrder.OrderItem();
                                                    item.setN(d.getCount());
                                                    item.setGuid(d.getGuid());
                                                    item.setCost(d.getCost());
                                                    item.setType(d.getType());
                                                    canceledOrder.getItems().add(item);
                                                }
                                                // The cancellation is dated with the old order's own
                                                // date, while the new order below uses today's date.
                                                SimpleDateFormat sdfNewOrder = new SimpleDateFormat("yyyy-MM-dd");
                                                String dateNewOrder = sdfNewOrder.format(oldOrder.getDate());
                                                // The new order is sent only from the cancellation's
                                                // onNext, so it is never created unless the old one
                                                // was accepted as cancelled first.
                                                addSubscription(new CafeteriaRepository().createOrder(canceledOrder, dateNewOrder)
                                                        .subscribe(new Observer<Object>() {
                                                            @Override
                                                            public void onCompleted() {
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                if (view != null) {
                                                                    view.hideModalProgress();
                                                                }
                                                                checkError(view, e);
                                                            }

                                                            @Override
                                                            public void onNext(Object o) {
                                                                if (view != null) {
                                                                    // Skipped when the view is gone, which leaves the
                                                                    // old order cancelled with no replacement sent.
                                                                    addSubscription(new CafeteriaRepository().createOrder(createdOrder, dateNow)
                                                                            .subscribe(new Observer<Object>() {
                                                                                @Override
                                                                                public void onCompleted() {

                                                                                }

                                                                                @Override
                                                                                public void onError(Throwable e) {
                                                                                    if (view != null) {
                                                                                        view.hideModalProgress();
                                                                                    }
                                                                                    checkError(view, e);
                                                                                }

                                                                                @Override
                                                                                public void onNext(Object o) {
                                                                                    if (view != null) {
                                                                                        // Signals the view that both steps of the edit,
                                                                                        // cancel and create, have finished.
                                                                                        view.updateComplete();
                                                                                        view.hideModalProgress();
                                                                                    }
                                                                                }
                                                                            })
                                                                    );
                                                                }
                                                            }
                                                        })
                                                );
                                            }
                                        }
                                    }));
                        }
                    }
                }));
    }

}
