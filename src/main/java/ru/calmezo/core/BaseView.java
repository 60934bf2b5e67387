/*
 * Contract a presenter drives: progress, error display and attachment state.
 */
package ru.calmezo.core;

/*
базовая вьюшка
 */

public interface BaseView {
    void showProgress();

    void hideProgress();

    void setError(int messageId);

    boolean isActive();

    void setError(String message);
}
