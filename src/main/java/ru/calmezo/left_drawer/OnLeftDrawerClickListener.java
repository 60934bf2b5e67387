package ru.calmezo.left_drawer;

import androidx.fragment.app.Fragment;

/**
 * Callbacks from the left drawer: show another fragment, or close the app.
 */
public interface OnLeftDrawerClickListener {

	void onChangeFragment(Fragment fragment);

	void onCloseApp();
}
