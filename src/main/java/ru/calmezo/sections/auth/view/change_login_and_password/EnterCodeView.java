/*
 * Presenter callbacks that restart or stop the code screen's resend countdown.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import ru.calmezo.core.BaseView;

public interface EnterCodeView extends BaseView {

    void requestCodeSuccess();

    void cancelTimer();
}
