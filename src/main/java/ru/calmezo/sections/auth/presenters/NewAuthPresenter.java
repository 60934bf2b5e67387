/*
 * First step of sign-in. It asks the server about a login with checkLicense, sending no token, and
 * routes to the next screen through an AuthRouter. tryAuth runs the usual isActive and
 * connectivity guards. An HTTP 404 from the request shows a not-registered error, other errors go
 * to checkError, and a successful response is handed to parseAuthData. parseAuthData reads four
 * flags and makes at most one router call.
 */
package ru.calmezo.sections.auth.presenters;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.auth.models.AuthRepository;
import ru.calmezo.sections.auth.models.AuthRouter;
import ru.calmezo.sections.auth.view.auth.NewAuthView;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class NewAuthPresenter extends Presenter {

    NewAuthView view;
    Context context;
    AuthRouter router;

    public NewAuthPresenter(Context context, AuthRouter router, NewAuthView view) {
        this.view = view;
        this.context = context;
        this.router = router;
    }

    public void tryAuth(final String login) {

        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();
        addSubscription(new AuthRepository().checkLicense(login, null)
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only a Retrofit HttpException carries a response code. A 404 hides
                        // progress and shows the unregistered-user error here; every other failure
                        // goes to checkError.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            if (httpException.response().code() == 404) {
                                view.hideProgress();
                                view.setError("Данный пользователь не зарегистрирован");
                            } else checkError(view, e);
                        } else
                            checkError(view, e);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (!isActive(view))
                            return;

                        view.hideProgress();
                        parseAuthData(login, jsonObject);
                    }
                }));
    }

    /**
     * Progress is already hidden when this runs. All four flags are read before any routing, so a
     * single missing key throws a JSONException, which is only printed, and no screen opens.
     */
    void parseAuthData(String login, JSONObject jsonObject) {
        boolean accepted;
        boolean changePassword;
        boolean changeLogin;
        boolean requireActivation;
        String document;
        try {
            accepted = jsonObject.getBoolean("accepted");
            changePassword = jsonObject.getBoolean("require_password_change");
            changeLogin = jsonObject.getBoolean("require_login_change");
            requireActivation = jsonObject.getBoolean("require_activation");
            // The order of the checks sets the priority. A login change goes to the password
            // screen; a password change or a missing acceptance opens the license screen with the
            // document; activation opens the activate screen. For example, accepted false with
            // require_activation true opens the activate screen, not the license screen.
            if (changeLogin) {
                router.showPasswordScreen(login);
                return;
            }
            if (changePassword) {
                document = jsonObject.getString("document");
                router.showLicenseScreen(document, login);
                return;
            }
            if (requireActivation) {
                document = jsonObject.getString("document");
                router.showActivateScreen(document, login);
                return;
            }
            if (!accepted) {
                document = jsonObject.getString("document");
                router.showLicenseScreen(document, login);
                return;
            }
            // Reached only when no login or password change is required, no activation is needed
            // and the agreement is accepted.
            router.showPasswordScreen(login);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void restoreClick() {
        router.showRestorePasswordScreen();
    }
}
