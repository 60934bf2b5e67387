/*
 * Handles the license-acceptance step of the change-login-and-password flow for a
 * CheckLicenseForPasswordView. setReadAgreement confirms the agreement for a login and, once that
 * call emits, requests a confirmation code. getLicenseUrl fetches a map of URLs and passes the
 * terms-of-use entry to the view. Both methods start with the same isActive and connectivity
 * guards, show progress, and send any request error to checkError.
 */
package ru.calmezo.sections.auth.presenters;

import android.content.Context;

import java.util.HashMap;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.auth.models.AuthRepository;
import ru.calmezo.sections.auth.view.change_login_and_password.CheckLicenseForPasswordView;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class CheckLicenseForPasswordPresenter extends Presenter {

    Context context;
    CheckLicenseForPasswordView view;

    public CheckLicenseForPasswordPresenter(Context context, CheckLicenseForPasswordView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The code is requested with requestCode(login, null, true): a null password with the change
     * flag set. The view gets hideProgress and requestCodeSuccess only after both requests have
     * emitted.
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
                        // If the view became inactive during the agreement call, the code request
                        // is never started.
                        if (!isActive(view))
                            return;

                        addSubscription(new AuthRepository().requestCode(login, null, true)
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

    public void getLicenseUrl() {

        if (!isActive(view))
            return;

        if (!SystemUtils.isOnline(context)) {
            view.setError("Отсутствует подключение к интернету");
            return;
        }

        view.showProgress();

        addSubscription(new AuthRepository().getUrlsInformation()
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        checkError(view, e);
                    }

                    @Override
                    public void onNext(HashMap<String, String> hashMap) {
                        if (!isActive(view))
                            return;
                        view.hideProgress();
                        // Only the terms_of_use_document_url key is read. If the map lacks it,
                        // HashMap.get returns null and that null is passed to showLicenseInfo.
                        view.showLicenseInfo(hashMap.get("terms_of_use_document_url"));
                    }
                }));
    }

}
