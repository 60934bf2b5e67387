/*
 * Runs the login screen's network steps through AuthRepository observables, each kept with
 * addSubscription. Every public method first returns if the view is inactive. It then reports an
 * offline device through setError and otherwise shows progress. In the two chained methods, the
 * second request is subscribed inside the first's onNext, so it starts only after the first
 * succeeds. The second request hides progress and routes to the code screen through the router.
 * Failures from either request, and JSON errors while reading the answer, go to checkError.
 */
package ru.calmezo.sections.auth.presenters;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.auth.models.AuthRepository;
import ru.calmezo.sections.auth.models.NewLoginRouter;
import ru.calmezo.sections.auth.view.change_login_and_password.NewLoginView;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

/**
 * Presenter of the login screen in its two modes: restoring a forgotten password by code, and
 * choosing a new login when the server requires it.
 */
public class NewLoginPresenter extends Presenter {

    /**
     * These come from the constructor and are shared by all three flows.
     */
    NewLoginView view;
    Context context;
    NewLoginRouter router;
    boolean restorePassword;

    public NewLoginPresenter(Context context, boolean restorePassword, NewLoginRouter router, NewLoginView view) {
        this.view = view;
        this.context = context;
        this.router = router;
        this.restorePassword = restorePassword;
    }

    /**
     * Restore mode: an account that has not accepted the terms goes to the agreement screen first;
     * otherwise a restore code is requested at once and the code screen opens.
     */
    public void checkLicense(final String login, final String token) {
        // Skips the whole flow when the view is no longer active, so no request starts for a gone
        // screen.
        if (!isActive(view))
            return;

        // Checked before showProgress, so the error appears without a spinner.
        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        // Returns the account's terms status: a boolean "accepted" and, when needed, the
        // "document" string.
        addSubscription(new AuthRepository().checkLicense(login, token)
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The response may arrive after the screen went inactive, so the guard is
                        // repeated here.
                        if (!isActive(view))
                            return;

                        boolean accepted;
                        try {
                            // getBoolean throws JSONException if the key is missing or not a
                            // boolean. For example, {"accepted": false, "document": "d"} opens the
                            // terms screen with "d", while {"accepted": true} falls through to
                            // request the code.
                            accepted = jsonObject.getBoolean("accepted");
                            if (!accepted) {
                                view.hideProgress();
                                // Progress is hidden here because this branch ends the flow
                                // without a second request.
                                router.showCheckLicenseForPasswordScreen(login, jsonObject.getString("document"));
                                return;
                            }
                        } catch (JSONException e) {
                            checkError(view, e);
                            // Returns so a malformed answer never leads to a code request.
                            return;
                        }

                        // Reached only when accepted is true; the restore code goes to the same
                        // login.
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
                                        // Restore mode passes no token and true, whereas
                                        // requestCode passes its token and false.
                                        router.showEnterCodeScreen(login, null, true);
                                    }
                                }));
                    }
                }));
    }

    /**
     * New-login mode: the agreement ticked on the screen is accepted for the old login, then a
     * code is sent to the new login of the account the token belongs to.
     */
    public void requestCode(String oldLogin, final String newLogin, final String token) {
        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        // The agreement is accepted for the old login first; the code for the new login is
        // requested only after this succeeds.
        addSubscription(new AuthRepository().setReadAgreement(oldLogin)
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
                        // Rechecked because the first response may come back after the screen
                        // left.
                        if (!isActive(view))
                            return;

                        // newLogin and token are final so this inner observer can use them.
                        addSubscription(new AuthRepository().requestCodeForChangeLogin(newLogin, token)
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
                                        // The code screen gets the new login and the token, with
                                        // false for new-login mode.
                                        router.showEnterCodeScreen(newLogin, token, false);
                                    }
                                }));
                    }
                }));
    }

    /**
     * Opens the terms document of the account being signed in.
     */
    public void getLicenseUrl(String login, String token) {
        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        // Uses the same call as checkLicense but reads only "document", ignoring "accepted".
        addSubscription(new AuthRepository().checkLicense(login, token)
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (!isActive(view))
                            return;
                        // Progress is hidden before parsing, so a missing "document" reaches
                        // checkError with the spinner already off.
                        view.hideProgress();
                        try {
                            router.showLicenseInfoScreen(jsonObject.getString("document"));
                        } catch (JSONException e) {
                            checkError(view, e);
                        }
                    }
                }));
    }
}
