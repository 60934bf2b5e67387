/*
 * Contract the presenter uses to drive the attendance screen: progress display, learner list
 * delivery, error codes and an orientation flag.
 */
package ru.calmezo.sections.attendance_detail.view;

import java.util.List;

import ru.calmezo.sections.attendance_detail.models.Learner;

public interface AttenDetailKlassView  {

    void showProgress();

    void hideProgress();

    void setLearners( List<Learner> learners);

    void setLearners( List<Learner> learners, boolean isPortrait);

    void attendanceError(int code );

    void setOrientationChanged(boolean state);



}
