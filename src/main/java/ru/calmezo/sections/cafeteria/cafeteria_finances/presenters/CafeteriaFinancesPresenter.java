/*
 * Loads cafeteria finance records for a given date and hands them to a CafeteriaFinancesView,
 * showing progress while the request runs. getFinances formats the date as dd.MM.yyyy, subscribes
 * to a new CafeteriaRepository stream, and registers the subscription with the base presenter.
 * Results reach the view only while it is still active. Errors are passed to checkError.
 */
package ru.calmezo.sections.cafeteria.cafeteria_finances.presenters;

import java.util.ArrayList;

import org.joda.time.DateTime;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_finances.view.CafeteriaFinancesView;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaRepository;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FinancesByDay;

import rx.Observer;

public class CafeteriaFinancesPresenter extends Presenter {

    CafeteriaFinancesView view;

    public CafeteriaFinancesPresenter(CafeteriaFinancesView _view) {
        this.view = _view;
    }

    public void getFinances(DateTime currenDate){
        // Nothing is requested and no spinner is shown if the view is not active when the call is
        // made.
        if (isActive(view)){
            view.showProgress();

            addSubscription(new CafeteriaRepository()
                    .getFinances(currenDate.toString("dd.MM.yyyy"))
                    .subscribe(new Observer<ArrayList<FinancesByDay>>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) {
                            checkError(view, e);
                        }

                        @Override
                        public void onNext(ArrayList<FinancesByDay> items) {
                            // Checked again because the view can stop being active while the
                            // request is pending.
                            if (isActive(view)) {
                                view.setFinances(items);
                                view.hideProgress();
                            }
                        }
                    }));
        }
    }
}
