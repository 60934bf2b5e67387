/*
 * Formats a list of MarkModel entries into comma-joined strings for display. Ordinary marks,
 * special-work marks and statuses are picked out by special_work, mark2 and status. The items list
 * is mutable and read fresh by every method.
 */
package ru.calmezo.sections.journal_marks.models

import android.text.TextUtils

class UserMarks(var items: ArrayList<MarkModel>) {

    fun getMarks(special: Boolean): List<MarkModel> {
        return this.items.filter { it.special_work == special }
    }

    /**
     * Order is fixed: two-part marks, then single marks, then statuses. For example, 5/4 and 3
     * give "5/4,3". An empty status counts as none. A null special_work row shows only its status.
     */
    fun getBaseMarks(): String {
        val arrayList = arrayListOf<String>()

        //По 2 параметрам
        arrayList.addAll(
            this.items
                .filter { (it.status.isNullOrEmpty() && it.mark2 != null && it.special_work == false) }
                .map { "${it.mark!!}/${it.mark2!!}" }
        )

        //По 1 параметру
        arrayList.addAll(
            this.items
                .filter { it.status.isNullOrEmpty() && it.special_work == false && it.mark2 == null }
                .map { it.mark.toString() }
        )

        //Статусы
        arrayList.addAll(
            this.items
                .filter { !it.status.isNullOrEmpty() }
                .map { it.status!! }
        )

        return TextUtils.join(",", arrayList)
    }

    /**
     * Unlike getBaseMarks, an empty status passes the null check and is joined as an empty entry.
     */
    fun getStatusMarks(): String {
        val arrayList = arrayListOf<String>()

        //Статусы
        arrayList.addAll(
            this.items
                .filter { it.status != null }
                .map { it.status!! }
        )

        return TextUtils.join(",", arrayList)
    }

    /**
     * special_work is force-unwrapped, so a null value throws. A single mark prints as 5 and a
     * pair as 5/4.
     */
    fun getSpecialMark(): String {
        val arrayList = arrayListOf<String>()

        for (item in this.items) {
            if (item.special_work!!) {
                if (item.mark2 == null) arrayList.add(item.mark.toString())
                else arrayList.add("${item.mark}/${item.mark2}")
            }
        }

        return TextUtils.join(",", arrayList)
    }

    /**
     * Returns at the first special item. A null special_work throws here too.
     */
    fun hasSpecialMarks():Boolean {
        for (item in this.items) {
            if (item.special_work!!) return true
        }

        return false
    }
}
