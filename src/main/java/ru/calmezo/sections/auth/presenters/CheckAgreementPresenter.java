/*
 * Sends the user's agreement confirmation for a login and reports the outcome to a
 * CheckAgreementView. setReadAgreement returns early if isActive rejects the view, or shows the
 * no-connection error if the device is offline. Otherwise it shows progress and subscribes to
 * AuthRepository.setReadAgreement. An emitted value hides progress and calls agreementSuccess, and
 * an error goes to checkError.
 */
package ru.calmezo.sections.auth.presenters;

import android.content.Context;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.auth.models.AuthRepository;
import ru.calmezo.sections.auth.view.auth.CheckAgreementView;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class CheckAgreementPresenter extends Presenter {

    CheckAgreementView view;
    Context context;

    public CheckAgreementPresenter(Context context, CheckAgreementView view) {
        this.view = view;
        this.context = context;
    }

    public void setReadAgreement(final String login) {
        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        // The subscription is handed to addSubscription on the base Presenter rather than kept in
        // a field here.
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
                        view.hideProgress();
                        view.agreementSuccess();
                    }
                }));
    }


}
