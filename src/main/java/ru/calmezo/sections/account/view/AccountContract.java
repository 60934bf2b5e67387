/*
 * Declares the view callbacks the account screens implement; the change-login view also gets a
 * rate-limit error with a wait in seconds, a code-sent notice and a completion callback.
 */
package ru.calmezo.sections.account.view;

import ru.calmezo.core.BaseView;

public interface AccountContract {

    interface AccountView extends BaseView {

    }

    interface ChangePasswordView extends BaseView {

        void changeComplete(String pass);

    }

    interface ChangeLogPassView extends BaseView {

        /**
         * Rate-limit callback: the code and the number of seconds to wait before another request
         * is allowed.
         */
        void setError(long code, long seconds);

        void codeSent(Long seconds);

        void changeComplete(String login);

    }

}
