/*
 * Decides read and edit permission for journal marks and final marks from a nested map of
 * sections, subsections and scopes. The two rights methods choose the teacher, leader or other
 * scope by role. The two canEdit methods combine that choice with the current discipline's
 * isTeacher flag.
 */
package ru.calmezo.sections.journal_marks.models

import java.util.HashMap

data class RightsModel(var sections: HashMap<String, SectionModel>) {

    companion object {
        /**
         * A single static slot shared by all instances; it starts null.
         */
        var cacheRightsModel: RightsModel? = null

    }

    /**
     * The trailing !! throws NullPointerException when any key on the path is missing or the final
     * result is null.
     */
    fun journalRights(role: Role, read: Boolean): Boolean {
        return when (role) {
            is Role.Teacher -> {
                sections["Классы"]?.subsections?.get("Журнал")?.scopes?.get("teacher")?.getRights(read)!!
            }
            is Role.Leader -> {
                sections["Классы"]?.subsections?.get("Журнал")?.scopes?.get("leader")?.getRights(read)!!
            }
            else -> {
                sections["Классы"]?.subsections?.get("Журнал")?.scopes?.get("other")?.getRights(read)!!
            }
        }
    }

    /**
     * A leader with leader edit rights passes first. Otherwise isTeacher selects the teacher scope
     * for any role, or the other scope for non-leaders only. currentDiscipline must be non-null.
     */
    fun canEditMarks(role: Role, journalData: JournalData): Boolean {
        if (role is Role.Leader && journalRights(Role.leader(), false))
            return true
        if (journalData.currentDiscipline!!.isTeacher)
            return journalRights(Role.teacher(),false)
        else
            if (!journalData.currentDiscipline!!.isTeacher && journalRights(Role.other(), false) && role !is Role.Leader)
                return true
        return false
    }

    /**
     * Makes the same checks in the same order as canEditMarks, but against the final-mark scopes.
     */
    fun canEditFinalMarks(role: Role, journalData: JournalData): Boolean {
        if (role is Role.Leader && finalMarksRights(Role.leader(), false))
            return true
        if (journalData.currentDiscipline!!.isTeacher)
            return finalMarksRights(Role.teacher(),false)
        else
            if (!journalData.currentDiscipline!!.isTeacher && finalMarksRights(Role.other(), false) && role !is Role.Leader)
                return true
        return false
    }

    fun finalMarksRights(role: Role, read: Boolean): Boolean {
        return when (role) {
            is Role.Teacher -> {
                sections["Классы"]?.subsections?.get("Итоговые оценки")?.scopes?.get("teacher")?.getRights(read)!!
            }
            is Role.Leader -> {
                sections["Классы"]?.subsections?.get("Итоговые оценки")?.scopes?.get("leader")?.getRights(read)!!
            }
            else -> {
                sections["Классы"]?.subsections?.get("Итоговые оценки")?.scopes?.get("other")?.getRights(read)!!
            }
        }
    }
}
