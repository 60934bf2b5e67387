/*
 * Loads the purchases of a single day through CafeteriaPurchaseRepository and hands the parsed
 * PurchaseInDay to PurchaseByDayView, showing progress while the request runs.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.presenters;

import org.joda.time.DateTime;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.models.CafeteriaPurchaseRepository;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.view.PurchaseByDayView;

import rx.Observer;

public class PurchaseByDatePresenter extends Presenter {
    PurchaseByDayView view;

    public PurchaseByDatePresenter(PurchaseByDayView view) {
        this.view = view;
    }

    public void getPurchases(DateTime date) {
        // Unlike the month presenter, nothing is requested at all when the view is inactive at
        // call time.
        if (isActive(view)) {
            view.showProgress();
            // The Joda pattern yyyy-MM-dd pads month and day to two digits, so the fifth of March
            // becomes yyyy-03-05.
            addSubscription(new CafeteriaPurchaseRepository().getPurchase(date.toString("yyyy-MM-dd"))
                    .subscribe(new Observer<PurchaseInDay>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            checkError(view, e);
                        }

                        @Override
                        public void onNext(PurchaseInDay purchaseInDay) {
                            // Checked again because the view can become inactive before the
                            // response arrives.
                            if (isActive(view)) {
                                view.setPurchases(purchaseInDay);
                                view.hideProgress();
                            }
                        }
                    }));
        }
    }
}
