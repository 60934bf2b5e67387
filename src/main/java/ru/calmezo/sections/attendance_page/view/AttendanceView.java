/*
 * Callbacks AttendancePresenter uses to hand class lists, progress state and error codes (HTTP
 * status or 0) to a screen.
 */
package ru.calmezo.sections.attendance_page.view;

import java.util.List;

import ru.calmezo.sections.attendance_page.models.KlassModel;

public interface AttendanceView {
    void setLeadClasses(List<KlassModel> classes);
    void setAllClasses(List<KlassModel> classes);
    void showProgress();
    void hideProgress();
    void attendanceError(int type);
}
