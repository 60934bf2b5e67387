/*
 * Success callback the new-password presenter calls on its screen.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import ru.calmezo.core.BaseView;

public interface CreateNewPasswordView extends BaseView {
   void updatePasswordSuccess();
}
