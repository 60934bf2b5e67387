package ru.calmezo.sections.classes.view;

import android.app.Activity;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

public class ClassesFragment {

    /**
     * activity is ignored, and the phone screen is always returned.
     */
    public static FragmentScreen newInstance(Activity activity) {
        return ClassesPhoneFragment.newInstance();
    }
}
