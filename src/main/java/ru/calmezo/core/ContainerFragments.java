/*
 * Host that swaps in a given fragment and supplies a Context.
 */
package ru.calmezo.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface ContainerFragments {
    void onChangeFragment(Fragment fragment);

    Context getContext();
}
