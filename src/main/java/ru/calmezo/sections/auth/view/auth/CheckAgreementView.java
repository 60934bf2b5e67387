/*
 * View contract the agreement presenter calls once the user's acceptance has been recorded.
 */
package ru.calmezo.sections.auth.view.auth;

import ru.calmezo.core.BaseView;

public interface CheckAgreementView extends BaseView{
    void agreementSuccess();
}
