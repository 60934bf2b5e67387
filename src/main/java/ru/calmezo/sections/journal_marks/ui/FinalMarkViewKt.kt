/*
 * Creates one FinalMarkView per row for an average-mark or final-mark column, binding each model
 * and stacking the cells vertically at a shared left margin.
 */
@file:JvmName("FinalMarkViewKt")

package ru.calmezo.sections.journal_marks.ui

import android.widget.FrameLayout

import ru.calmezo.R
import ru.calmezo.sections.journal_marks.models.JournalData
import ru.calmezo.utils.App

fun FinalMarkViewBuilder(leftMargin: Int, journalData: JournalData, clickListener: FinalMarkInterface, markKind: FinalMarkKind):MutableList<FinalMarkView> {
    val cellHeight = App.getContext().resources.getDimension(R.dimen.journal_cell_height).toInt()
    val cellWidth = App.getContext().resources.getDimension(R.dimen.journal_final_mark_cell_width).toInt()
    var listView = mutableListOf<FinalMarkView>()
    // Only AVERAGE_MARK reads averageMarkItems; both final-mark kinds read finalMarkItems.
    var listData = if ( markKind == FinalMarkKind.AVERAGE_MARK) journalData.averageMarkItems else journalData.finalMarkItems


    listData.forEachIndexed { index, model ->
        val v = FinalMarkView(App.getContext(), clickListener).apply {
            bindModel(model, index, markKind)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // учитываем ширину хэдера
            params.topMargin = index * cellHeight
            // Rows stack by index: row 3 sits 3 × cellHeight down, and all rows use the same
            // leftMargin and the same cell size.
            params.leftMargin = leftMargin
            params.width = cellWidth
            params.height = cellHeight
            layoutParams = params
        }
        listView.add(v)
    }

    return listView
}
