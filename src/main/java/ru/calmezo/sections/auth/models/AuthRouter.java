/*
 * Moves the sign-in flow between screens by handing a new fragment to the ContainerFragments held
 * by BaseRouter; each method only builds the fragment from its arguments and asks for the swap.
 */
package ru.calmezo.sections.auth.models;

import ru.calmezo.core.BaseRouter;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.sections.auth.view.activate_account.ActivateFragment;
import ru.calmezo.sections.auth.view.auth.CheckAgreementFragment;
import ru.calmezo.sections.auth.view.auth.EnterPasswordFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.NewLoginFragment;

public class AuthRouter extends BaseRouter {

    public AuthRouter(ContainerFragments containerFragments) {
        super(containerFragments);
    }

    public void showPasswordScreen(String login) {
        containerFragments.onChangeFragment(EnterPasswordFragment.newInstance(login));
    }

    public void showActivateScreen(String token, String password) {
        // The arguments go in the order password, then token, with false as the third.
        containerFragments.onChangeFragment(ActivateFragment.newInstance(password, token, false));
    }

    public void showLicenseScreen(String login, String mobile) {
        // The mobile argument comes before login in the fragment's arguments.
        containerFragments.onChangeFragment(CheckAgreementFragment.newInstance(mobile, login));
    }

    public void showRestorePasswordScreen() {
        // Passes true with no login or token, the same call
        // PasswordRouter.showRestorePasswordScreen makes.
        containerFragments.onChangeFragment(NewLoginFragment.newInstance(true, null, null));
    }

}
