package ru.calmezo.core;

/*
базовый переход назад
 */

public interface BackNavigation {
    /**
     * Handles a back action; BaseFragment's default implementation does nothing.
     */
    void onBackNavigation();
}
