/*
 * Drives the account activation screen. It records that the user has read the agreement for a
 * login and then asks the server for a code, reporting progress and results to an ActivateView.
 * Each public method first checks isActive on the view and network reachability, and shows
 * progress before doing anything else. The code request is started only from the agreement call's
 * onNext, so it never runs unless that first call emits a value. Both subscriptions are registered
 * through addSubscription on the base Presenter.
 */
package ru.calmezo.sections.auth.presenters;

import android.content.Context;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.auth.models.AuthRepository;
import ru.calmezo.sections.auth.view.activate_account.ActivateView;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class ActivatePresenter extends Presenter {

    ActivateView view;
    Context context;

    public ActivatePresenter(Context context, ActivateView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * Chains two AuthRepository calls for the same login: setReadAgreement, then
     * requestCodeForRestorePassword. Progress is hidden and requestCodeSuccess is called only in
     * the inner onNext. A failure in either request goes to checkError instead.
     */
    public void setReadAgreement(final String login) {
        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        addSubscription(new AuthRepository().setReadAgreement(login)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The view may have become inactive while the first request ran, so it is
                        // checked again here; returning skips the second request entirely.
                        if (!isActive(view))
                            return;

                        addSubscription(new AuthRepository().requestCodeForRestorePassword(login)
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        checkError(view, e);
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        if (!isActive(view))
                                            return;
                                        view.hideProgress();
                                        view.requestCodeSuccess();
                                    }
                                }));
                    }
                }));
    }

    public void requestCode(String login) {
        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        if (!isActive(view))
            return;

    }

}
