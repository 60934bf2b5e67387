package ru.calmezo.core;

/*
базовый презентер
 */

public interface BasePresenter {
    /**
     * Called from BaseFragment.onStop so pending work can be released.
     */
    void onStop();
}
