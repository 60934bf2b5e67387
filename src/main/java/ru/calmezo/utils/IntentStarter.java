package ru.calmezo.utils;

import android.app.Activity;
import android.content.Intent;

import ru.calmezo.sections.attendance_detail.view.AttenDetailKlassActivity;
import ru.calmezo.sections.attendance_page.models.KlassModel;

/**
 * Starts the app's secondary activities with the extras they read.
 */
public class IntentStarter {

    public static final int ATTENDANCE_KLASS_DETAIL_REQUEST_CODE = 113;

    /**
     * The class goes under KlassModel's canonical name, the key AttenDetailKlassActivity reads.
     * Started for a result, which MainActivity hands to the shown AttendanceFragment.
     */
    public static void startAttendanceKlassDetail(Activity activity, KlassModel klass) {
        Intent intent = new Intent(activity, AttenDetailKlassActivity.class);
        intent.putExtra(KlassModel.class.getCanonicalName(), klass);
        activity.startActivityForResult(intent, ATTENDANCE_KLASS_DETAIL_REQUEST_CODE);
    }
}
