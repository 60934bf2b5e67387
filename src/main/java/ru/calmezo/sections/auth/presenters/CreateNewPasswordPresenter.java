/*
 * Sets a new password, then signs the user in with it and opens the main screen through a
 * CreateNewPasswordRouter. resetPassword runs three requests in sequence, each started from the
 * previous one's onNext: updateOrResetPassword, tryLogin with the new password, and checkLicense
 * with the token from the login response. Progress shown at the start stays on until checkLicense
 * emits. Any error in the chain goes to checkError. On success the token is saved to Prefs under
 * authToken and to App before the router is called.
 */
package ru.calmezo.sections.auth.presenters;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.auth.models.AuthRepository;
import ru.calmezo.sections.auth.models.CreateNewPasswordRouter;
import ru.calmezo.sections.auth.view.change_login_and_password.CreateNewPasswordView;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class CreateNewPasswordPresenter extends Presenter {

    CreateNewPasswordView view;
    Context context;
    CreateNewPasswordRouter router;

    public CreateNewPasswordPresenter(Context context, CreateNewPasswordRouter router,
                                      CreateNewPasswordView view) {
        this.view = view;
        this.context = context;
        this.router = router;
    }

    /**
     * The change flag, code and token are used only for the first request. Login and password are
     * reused for the login step, so the password given here must be the one just set.
     */
    public void resetPassword(boolean change, final String login, String code,
                              final String token, final String password) {
        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        addSubscription(new AuthRepository().updateOrResetPassword(change, login, code, token, password)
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


                        // Logging in with the just-set password yields the fresh token that the
                        // following checkLicense call and the stored authToken use.
                        addSubscription(new AuthRepository().tryLogin(login, password)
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
                                        parseAuthData(login, jsonObject);
                                    }
                                }));
                    }
                }));

    }

    /**
     * If the response has no token string, getString throws and the exception is only printed.
     * getLicenseData still runs, with a null token.
     */
    private void parseAuthData(String login, JSONObject jsonObject) {
        String token = null;
        try {
            token = jsonObject.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getLicenseData(login, token);
    }

    private void getLicenseData(final String login, final String token) {


        addSubscription(new AuthRepository().checkLicense(login, token)
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    // The license response body is not read here; any emitted value is enough to
                    // store the token and open the main screen.
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        view.hideProgress();
                        parseLicenseData(token);
                    }
                }));

    }

    /**
     * The token is written to Prefs under authToken and to App before showMainScreen is called.
     */
    private void parseLicenseData(final String token) {

        Prefs.putString(context, "authToken", token);
        App.setAuthToken(token);
        router.showMainScreen();

    }

}
