/*
 * Routes the new-login screen to its next steps: a license-check screen, a code-entry screen, or
 * an external page.
 */
package ru.calmezo.sections.auth.models;

import ru.calmezo.activity.BrowserActivity;
import ru.calmezo.core.BaseRouter;
import ru.calmezo.core.ContainerFragments;
import ru.calmezo.sections.auth.view.change_login_and_password.CheckLicenseForPasswordFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.EnterCodeFragment;

public class NewLoginRouter extends BaseRouter {

    public NewLoginRouter(ContainerFragments containerFragments) {
        super(containerFragments);
    }

    public void showCheckLicenseForPasswordScreen(String mobile, String license) {
        // The mobile and license values are passed through unchanged, in the same order.
        containerFragments.onChangeFragment(CheckLicenseForPasswordFragment.newInstance(mobile, license));
    }

    public void showLicenseInfoScreen(String urlInfo) {
        // Opens the URL in BrowserActivity with a fixed Russian title instead of swapping a
        // fragment.
        BrowserActivity.start(containerFragments.getContext(),
                urlInfo, "Пользовательское соглашение");
    }

    public void showEnterCodeScreen(String login, String token, boolean isForgot) {
        // isForgot is placed ahead of token in the fragment's arguments.
        containerFragments.onChangeFragment(EnterCodeFragment.newInstance(login, isForgot, token));
    }

}
