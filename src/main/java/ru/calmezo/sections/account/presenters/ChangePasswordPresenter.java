/*
 * Changes the account password in one request through AccountRepository. When the view is active,
 * it shows progress and subscribes. Errors go to the inherited checkError, and a response reports
 * a fixed success message through changeComplete and then hides progress.
 */
package ru.calmezo.sections.account.presenters;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.account.models.AccountRepository;
import ru.calmezo.sections.account.view.AccountContract;

import rx.Observer;

public class ChangePasswordPresenter extends Presenter {
    AccountContract.ChangePasswordView view;

    public ChangePasswordPresenter(AccountContract.ChangePasswordView view) {
        this.view = view;
    }

    // change password on profile
    public void changePassword(final String oldPass, final String newPass) {
        // If the view is inactive, no request is made.
        if (isActive(view)) {
            view.showProgress();
            addSubscription(
                    new AccountRepository().changePassword(oldPass, newPass)
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // There is no rate-limit handling here, unlike the phone and
                                    // email code requests; every failure is passed to checkError.
                                    checkError(view, e);
                                }

                                @Override
                                public void onNext(Object result) {
                                    // The response body is ignored; any emitted value counts as
                                    // success.
                                    view.changeComplete("Пароль успешно изменен");
                                    view.hideProgress();
                                }
                            })
            );
        }
    }
}
