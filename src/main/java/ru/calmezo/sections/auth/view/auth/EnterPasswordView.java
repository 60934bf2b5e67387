/*
 * View contract through which the password presenter shows a message dialog to the user.
 */
package ru.calmezo.sections.auth.view.auth;

import ru.calmezo.core.BaseView;

public interface EnterPasswordView extends BaseView {
    void showDialog(String message);
}
