/*
 * Drives the month view of cafeteria purchases: it loads a month's per-day purchase list through
 * CafeteriaRepository and checks whether the cafeteria section is available. Results go to
 * CafeteriaPurchaseView. Each request first shows progress and registers its subscription with
 * addSubscription from Presenter. On success it hands the data over and hides progress; errors go
 * to checkError.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.presenters;

import java.util.ArrayList;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaRepository;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;
import ru.calmezo.sections.cafeteria.cafeteria_orders.models.SectionState;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.view.CafeteriaPurchaseView;

import rx.Observer;

public class CafeteriaPurchasePresenter extends Presenter {
    CafeteriaPurchaseView view;

    public CafeteriaPurchasePresenter(CafeteriaPurchaseView view) {
        this.view = view;
    }

    /**
     * The caller passes a full yyyy-MM-dd date, and it is forwarded to loadPurchaseByMonth
     * unchanged.
     */
    public void loadPurchase(String date) {
        // Progress is shown only to an active view, but the request is subscribed either way.
        if (isActive(view))
            view.showProgress();

        addSubscription(new CafeteriaRepository().loadPurchaseByMonth(date)
                .subscribe(new Observer<ArrayList<PurchaseInDay>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(ArrayList<PurchaseInDay> foodCategories) {
                        // The result is dropped if the view became inactive while the request was
                        // running.
                        if (isActive(view)) {
                            view.setContent(foodCategories);
                            view.hideProgress();
                        }
                    }
                }));
    }

    /**
     * Called from the fragment's retry action; the view decides from the returned SectionState
     * whether to reload purchases.
     */
    public void checkSectionState(String serviceType) {
        if (isActive(view))
            view.showProgress();
        addSubscription(new BaseRepository().checkSectionState(serviceType)
                .subscribe(new Observer<SectionState>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(SectionState sectionState) {
                        // Unlike loadPurchase, this guard checks only for a non-null view, not
                        // isActive.
                        if (view != null) {
                            view.setSectionState(sectionState);
                            view.hideProgress();
                        }
                    }
                }));
    }
}
