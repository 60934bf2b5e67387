/*
 * Adds an onUpdate callback to the attendance detail view contract.
 */
package ru.calmezo.sections.attendance_detail.other;

import ru.calmezo.sections.attendance_detail.view.AttenDetailKlassView;

public interface onUpdateLearnerStatus extends AttenDetailKlassView {
    public void onUpdate();
}
