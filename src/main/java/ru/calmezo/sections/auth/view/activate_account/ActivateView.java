package ru.calmezo.sections.auth.view.activate_account;

import ru.calmezo.core.BaseView;

/**
 * Callback the presenter uses once the terms are accepted and the activation code is sent.
 */
public interface ActivateView extends BaseView {
    void requestCodeSuccess();
}
