/*
 * Signs a user in with a password and picks the next screen through a PasswordRouter. tryLogin
 * validates the input and calls tryLogin on AuthRepository. The token read from that response
 * feeds checkLicense, and the license flags then choose between the change-login, change-password
 * and main screens. The requests are chained through onNext callbacks, and any request error goes
 * to checkError.
 */
package ru.calmezo.sections.auth.presenters;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.auth.models.AuthRepository;
import ru.calmezo.sections.auth.models.PasswordRouter;
import ru.calmezo.sections.auth.view.auth.EnterPasswordView;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class EnterPasswordPresenter extends Presenter {

    EnterPasswordView view;
    PasswordRouter router;
    Context context;

    public EnterPasswordPresenter(Context context, PasswordRouter router, EnterPasswordView view) {
        this.view = view;
        this.router = router;
        this.context = context;
    }

    public void tryLogin(final String login, final String password) {

        if (!isActive(view))
            return;

        // An empty password shows a dialog without any network call. password must not be null,
        // because length() is called on it.
        if (password.length() == 0) {
            view.showDialog("Пожалуйста, введите пароль");
            return;
        }

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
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
                        parseAuthData(login, jsonObject);
                    }
                }));

    }

    /**
     * If the token is missing, the exception is caught and printed, leaving token null. The
     * license check still runs with that null token, and parseLicenseData decides what happens
     * next.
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

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        parseLicenseData(login, jsonObject, token);
                    }
                }));

    }

    private void parseLicenseData(final String login,
                                  JSONObject jsonObject, final String token) {

        // Both flags default to false. If require_password_change is missing, getBoolean throws
        // before require_login_change is read, so both stay false. If only the second key is
        // missing, changePassword keeps its parsed value.
        boolean changePassword = false;
        boolean changeLogin = false;

        try {
            changePassword = jsonObject.getBoolean("require_password_change");
            changeLogin = jsonObject.getBoolean("require_login_change");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With a null token this branch is taken unless both flags are true. For example,
        // changeLogin true with changePassword false still hides progress and shows the
        // wrong-password dialog. A non-null token always skips this branch.
        if (token == null && (!changePassword || !changeLogin)) {
            view.hideProgress();
            view.showDialog("Неверный пароль. Повторите попытку или нажмите на ссылку \"Забыли пароль?\"");
            return;
        }
        // The login-change flag is checked before the password-change flag, so when both are set
        // only the change-login screen opens. In that case the token passed to the router may be
        // null.
        if (changeLogin) {
            router.showChangeLoginScreen(login, token);
            return;
        }
        if (changePassword) {
            router.showChangePasswordScreen(login, token);
            return;
        }
        // When this line is reached, token cannot be null, because the check above returns on a
        // null token whenever either flag is false.
        Prefs.putString(context, "authToken", token);
        App.setAuthToken(token);

        router.showMainScreen();

    }

    public void restorePasswordClick() {
        router.showRestorePasswordScreen();
    }

}
