/*
 * Describes a school class in the journal, with a selected flag read by currentKlass, a role
 * string mapped to Role, and a periodisation name.
 */
package ru.calmezo.sections.journal_marks.models

class JournalKlass(
    val id: Int,
    val n: Int,
    val s: String,
    val school_id: Int,
    val schoolyear_id: Int,
    val periodisation: String?
) {
    var selected: Boolean = false
    /**
     * JvmName keeps this property's generated getter from clashing with the getRole() function
     * below.
     */
    @get:JvmName("getRoleName")
    var role: String? = null

    fun getRole(): Role {
        if (role != null && role == "leader") {
            return Role.leader()
        }
        if (role != null && role == "teacher") {
            return Role.teacher()
        }
        return Role.other()
    }

    fun getShortPeriodisation(): String{
        if(periodisation == "Четверть"){
            return "четв."
        }
        if(periodisation == "Триместр"){
            return "трим."
        }
        if(periodisation == "Семестр"){
            return "сем."
        }
        return periodisation!!
    }

}
