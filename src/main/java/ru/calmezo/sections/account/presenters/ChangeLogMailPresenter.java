/*
 * Drives the view through changing a phone number or email, each in two steps: request a
 * confirmation code, then check it. Every public method does nothing unless isActive(view) holds.
 * Otherwise it shows progress, subscribes to an AccountRepository call and hands the subscription
 * to addSubscription. Failed code requests are handled here: HTTP 429 reports the server's
 * time_left, other HTTP errors report their status, and anything else reports the exception
 * message. Failed checks go to the inherited checkError. Successes call codeSent with the
 * remaining time, or changeComplete with a message that depends on whether a value was added or
 * changed.
 */
package ru.calmezo.sections.account.presenters;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.account.models.AccountRepository;
import ru.calmezo.sections.account.view.AccountContract;

import rx.Observer;

public class ChangeLogMailPresenter extends Presenter {
    /**
     * The same view serves both the phone flow and the email flow; callbacks check isActive again
     * before most view calls.
     */
    AccountContract.ChangeLogPassView view;

    public ChangeLogMailPresenter(AccountContract.ChangeLogPassView view) {
        this.view = view;
    }

    // request change phone
    public void requestChangePhone(String mobile_phone) {
        // If the view is inactive, no request is made and no progress is shown.
        if (isActive(view)) {
            view.showProgress();
            addSubscription(
                    new AccountRepository()
                            .requestChangePhone(mobile_phone)
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Only HttpException carries a response with a status code to
                                    // inspect.
                                    if (e instanceof HttpException) {
                                        int code = ((HttpException) e).response().code();
                                        // On a rate limit, the error body is parsed for time_left.
                                        // For example, a body of {"time_left": 45} gives
                                        // setError(429, 45). If the body cannot be read, or has no
                                        // time_left, the catch blocks fall through to the generic
                                        // setError(429).
                                        if (code == 429) {
                                            try {
                                                JSONObject jObjError = new JSONObject(((HttpException) e).response().errorBody().string());
                                                view.setError(code, jObjError.getLong("time_left"));
                                                view.hideProgress();
                                                // Returns early so that the generic setError and the
                                                // second hideProgress are skipped.
                                                return;
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                        if (isActive(view))
                                            view.setError(code);
                                    } else {
                                        // String.valueOf turns a null message into the text "null"
                                        // rather than passing null on.
                                        if (isActive(view))
                                            view.setError(String.valueOf(e.getMessage()));
                                    }
                                    view.hideProgress();
                                }

                                @Override
                                public void onNext(Long remainTime) {
                                    if (isActive(view)) {
                                        view.codeSent(remainTime);
                                        view.hideProgress();
                                    }
                                }
                            })
            );
        }
    }


    /**
     * addPhone only chooses the success message; the request is the same whether a phone is being
     * added or replaced.
     */
    public void checkCodeAndChangePhone(final boolean addPhone, String phone, String code) {
        if (isActive(view)) {
            view.showProgress();
            addSubscription(
                    new AccountRepository().checkCodeAndChangePhone(phone, code)
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Check failures skip the 429 time_left handling and are
                                    // passed to the shared checkError.
                                    checkError(view, e);
                                }

                                @Override
                                public void onNext(Object response) {
                                    if (isActive(view)) {
                                        if (addPhone)
                                            view.changeComplete("Телефон добавлен успешно");
                                        else
                                            view.changeComplete("Телефон успешно изменен");
                                        view.hideProgress();
                                    }
                                }
                            })
            );
        }
    }

    // request change mail
    public void requestChangeEmail(String mail) {
        // Mirrors requestChangePhone step by step, including the 429 time_left parsing, but sends
        // an email address.
        if (isActive(view)) {
            view.showProgress();
            addSubscription(
                    new AccountRepository()
                            .requestChangeEmail(mail)
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof HttpException) {
                                        int code = ((HttpException) e).response().code();
                                        // The same rate-limit path as the phone request, for
                                        // example a body of {"time_left": 30} gives setError(429,
                                        // 30).
                                        if (code == 429) {
                                            try {
                                                JSONObject jObjError = new JSONObject(((HttpException) e).response().errorBody().string());
                                                view.setError(code, jObjError.getLong("time_left"));
                                                view.hideProgress();
                                                return;
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                        if (isActive(view))
                                            view.setError(code);
                                    } else {
                                        if (isActive(view))
                                            view.setError(String.valueOf(e.getMessage()));
                                    }
                                    view.hideProgress();
                                }

                                @Override
                                public void onNext(Long remainTime) {
                                    if (isActive(view)) {
                                        view.codeSent(remainTime);
                                        view.hideProgress();
                                    }
                                }
                            })
            );
        }
    }


    /**
     * addEmail only chooses between the "added" and "changed" success messages.
     */
    public void checkCodeAndChangeEmail(final boolean addEmail, String email, String code) {
        if (isActive(view)) {
            view.showProgress();
            addSubscription(
                    new AccountRepository().checkCodeAndChangeEmail(email, code)
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Handled exactly like a failed phone check.
                                    checkError(view, e);
                                }

                                @Override
                                public void onNext(Object response) {
                                    if (isActive(view)) {
                                        if (addEmail)
                                            view.changeComplete("E-mail добавлен успешно");
                                        else
                                            view.changeComplete("E-mail успешно изменен");
                                        view.hideProgress();
                                    }
                                }
                            })
            );
        }
    }

}
