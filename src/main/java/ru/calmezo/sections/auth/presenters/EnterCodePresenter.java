/*
 * Handles the confirmation-code step of the login and password change flow for an EnterCodeView.
 * requestCodeClick asks AuthRepository to send a code, and checkConfirmationCode verifies the code
 * the user entered. Both run the same isActive and connectivity guards, show progress, and pass
 * errors to checkError. After a successful check the presenter stops the view's timer and hands
 * login, code, password and the change flag to the router for the new-password screen.
 */
package ru.calmezo.sections.auth.presenters;

import android.content.Context;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.auth.models.AuthRepository;
import ru.calmezo.sections.auth.models.EnterCodeRouter;
import ru.calmezo.sections.auth.view.change_login_and_password.EnterCodeView;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class EnterCodePresenter extends Presenter {

    EnterCodeView view;
    Context context;
    EnterCodeRouter router;

    public EnterCodePresenter(Context context, EnterCodeRouter router, EnterCodeView view) {
        this.view = view;
        this.context = context;
        this.router = router;
    }

    /**
     * Each call starts a new request and subscription. When the repository emits, the view gets
     * hideProgress and then requestCodeSuccess.
     */
    public void requestCodeClick(String login, String password, boolean change) {
        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        addSubscription(new AuthRepository().requestCode(login, password, change)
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

    public void checkConfirmationCode(final String login,
                                      final String code, final boolean change, final String password) {
        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        addSubscription(new AuthRepository().checkConfirmationCode(login, code, change, password)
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
                        // The view's timer is cancelled before the router switches screens.
                        view.cancelTimer();

                        // The router takes the arguments in a different order from this method:
                        // login, code, password, then change.
                        router.createNewPasswordScreen(login, code, password, change);
                    }
                }));
    }

}
