/*
 * Chooses the student list screen for a class or day care by device type, passing the id, title
 * and day care flag through unchanged.
 */
package ru.calmezo.sections.classes.view;

import android.app.Activity;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

import ru.calmezo.utils.SystemUtils;

public class StudentsOfClassFragment {

    public static FragmentScreen newInstance(Activity activity, int calssId,
                                             String classTitle, boolean isDayCare) {
        // Uses isTablet, not isLargeTablet, so every tablet size gets the tablet screen.
        boolean isTablet = SystemUtils.isTablet(activity.getWindowManager());

        //if it is tablet
        if (isTablet) {
            return StudentsOfClassTabletFragment.newInstance(calssId, classTitle, isDayCare);
        } else {
            return StudentsOfClassPhoneFragment.newInstance(calssId, classTitle, isDayCare);
        }
    }
}
