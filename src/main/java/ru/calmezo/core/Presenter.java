/*
 * Collects Rx subscriptions in one CompositeSubscription and turns request errors into view calls.
 * checkError logs the error, then hides progress on an active view. An HttpException passes its
 * status code to the view, and any other error passes a message mapped from the throwable's text.
 */
package ru.calmezo.core;

import android.os.Bundle;

import retrofit2.adapter.rxjava.HttpException;

import ru.calmezo.utils.SystemUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/*
логика для всего связанного с отображением
 */

public class Presenter implements BasePresenter {

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();


    protected void addSubscription(Subscription subscription){
        compositeSubscription.add(subscription);
    }

    @Override
    public void onStop() {
        // clear unsubscribes everything added but keeps the composite usable, so subscriptions
        // added after a restart still work.
        compositeSubscription.clear();
    }

    public void onSaveInstanceState(Bundle outState) {}


    public void checkError(BaseView baseView, Throwable error) {
        error.printStackTrace();
        // Any failure while updating the view is logged and swallowed, so error handling never
        // throws.
        try {
            if (baseView != null && baseView.isActive())
                baseView.hideProgress();
            if(error instanceof HttpException) {
                int code = ((HttpException) error).response().code();
                if (isActive(baseView))
                    baseView.setError(code);
            } else {
                if (isActive(baseView))
                    baseView.setError(SystemUtils.getStringError(error.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActive(BaseView view) {
        return view != null && view.isActive();
    }

}
