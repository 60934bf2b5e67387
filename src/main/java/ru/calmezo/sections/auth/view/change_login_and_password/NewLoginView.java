/*
 * Marker view type for the login screen, adding nothing to BaseView.
 */
package ru.calmezo.sections.auth.view.change_login_and_password;

import ru.calmezo.core.BaseView;

public interface NewLoginView extends BaseView {
}
