/*
 * Routes from the password screen to changing the login, setting a new password, restoring a
 * password, or the main app, mostly by swapping fragments in the ContainerFragments held by
 * BaseRouter.
 */
package ru.calmezo.sections.auth.models;

import android.app.Activity;
import android.content.Intent;

import ru.calmezo.core.BaseRouter;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.auth.view.change_login_and_password.CreateNewPasswordFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.NewLoginFragment;

public class PasswordRouter extends BaseRouter {
    public PasswordRouter(ContainerFragments containerFragments) {
        super(containerFragments);
    }

    public void showChangeLoginScreen(String login, String token) {
        // Passes false with the login and token, unlike the restore call below, which passes true
        // with nulls.
        containerFragments.onChangeFragment(NewLoginFragment.newInstance(false, login, token));
    }

    public void showChangePasswordScreen(String login, String token) {
        // No confirmation code is passed; the token goes in the third argument and true comes
        // last.
        containerFragments.onChangeFragment(CreateNewPasswordFragment.newInstance(login, null, token, true));
    }

    /**
     * Same steps as CreateNewPasswordRouter: the context must be an Activity, which is finished
     * before MainActivity starts.
     */
    public void showMainScreen() {
        Intent intent = new Intent(containerFragments.getContext(), MainActivity.class);
        ((Activity)containerFragments.getContext()).finish();
        containerFragments.getContext().startActivity(intent);
    }

    public void showRestorePasswordScreen() {
        // The same fragment and arguments as AuthRouter.showRestorePasswordScreen.
        containerFragments.onChangeFragment(NewLoginFragment.newInstance(true, null, null));
    }
}
