/*
 * Callbacks the license-check presenter uses to report back to its screen.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import ru.calmezo.core.BaseView;

public interface CheckLicenseForPasswordView extends BaseView {
    void requestCodeSuccess();
    void showLicenseInfo(String shortCompanyName);
}
