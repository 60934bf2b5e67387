package ru.calmezo.sections.journal_marks.ui

import android.util.Log
import android.widget.FrameLayout
import java.util.Date
import ru.calmezo.R
import ru.calmezo.sections.journal_marks.models.JournalStudent
import ru.calmezo.sections.journal_marks.models.MarkVM
import ru.calmezo.utils.App

/**
 * Builds one cell per student and mark column, in row order. markItems must hold at least
 * students.size * markCount entries, or indexing throws.
 */
fun MarkViewBuilder(
    markItems: List<MarkVM>,
    students: List<JournalStudent>,
    markCount: Int,
    clickListener: OnMarkClickListener
): List<MarkView> {
    val t1 = Date().time
    val cellHeight = App.getContext().resources.getDimension(R.dimen.journal_cell_height).toInt()
    val cellWidth = App.getContext().resources.getDimension(R.dimen.journal_cell_width).toInt()
    val cellList = ArrayList<MarkView>()
    for (i in students.indices) {
        for (j in 0 until markCount) {
            // Row-major index: with markCount 5, student 2 and column 3 give position 13.
            val position = markCount * i + j

            val cell = MarkView(App.getContext(), clickListener)
            cell.tag = position
            cell.bindModel(markItems[position], position)
            val lParam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Cells are placed by margins in one FrameLayout, so row i sits i cell heights down.
            lParam.topMargin = i * cellHeight
            lParam.leftMargin = j * cellWidth
            lParam.width = cellWidth
            lParam.height = cellHeight
            cell.layoutParams = lParam
            cellList.add(cell)
        }
    }

    val t2 = Date().time
    Log.e("aa", "MarkViewBuilder ${t2 - t1}")

    return cellList
}
