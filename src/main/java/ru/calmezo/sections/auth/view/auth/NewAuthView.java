/*
 * Marker view contract for the login screen that adds nothing beyond BaseView.
 */
package ru.calmezo.sections.auth.view.auth;

import ru.calmezo.core.BaseView;

public interface NewAuthView extends BaseView {
}
