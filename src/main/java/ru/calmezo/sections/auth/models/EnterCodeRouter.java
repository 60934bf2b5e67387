/*
 * Swaps in CreateNewPasswordFragment, passing the login, the confirmation code, the previous login
 * and the isForgot flag through in that order.
 */
package ru.calmezo.sections.auth.models;

import ru.calmezo.core.BaseRouter;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.sections.auth.view.change_login_and_password.CreateNewPasswordFragment;

public class EnterCodeRouter extends BaseRouter {
    public EnterCodeRouter(ContainerFragments containerFragments) {
        super(containerFragments);
    }

    public void createNewPasswordScreen(String login, String confirmation, String oldLogin, boolean isForgot) {
        containerFragments.onChangeFragment(CreateNewPasswordFragment.newInstance(login, confirmation, oldLogin, isForgot));
    }

}
