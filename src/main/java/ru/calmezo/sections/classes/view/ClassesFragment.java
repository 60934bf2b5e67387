package ru.calmezo.sections.classes.view;

import android.app.Activity;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

import ru.calmezo.utils.SystemUtils;

public class ClassesFragment {

    /**
     * Tablets get the tablet screen, the same check as StudentsOfClassFragment.
     */
    public static FragmentScreen newInstance(Activity activity) {
        if (SystemUtils.isTablet(activity.getWindowManager())) return ClassesTabFragment.newInstance();
        return ClassesPhoneFragment.newInstance();
    }
}
