/*
 * Builds the grid of mark cells for the journal, one MarkView per student and mark column.
 * MarkViewBuilder walks the students row by row, maps each grid slot to a flat index into
 * markItems, binds that model and places the cell with absolute margins. bindModel sets the
 * background from the selected and disabled flags and shows either the mark text or the input
 * field according to enterMark. It also shows the lateness icon for certain marks and clears
 * needUpdate, and taps go to the OnMarkClickListener given at construction.
 */
package ru.calmezo.sections.journal_marks.ui

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import java.util.Date

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import ru.calmezo.R
import ru.calmezo.databinding.ListItemOneMarkBinding
import ru.calmezo.sections.journal_marks.models.JournalStudent
import ru.calmezo.sections.journal_marks.models.MarkItem
import ru.calmezo.sections.journal_marks.models.MarkVM
import ru.calmezo.utils.App

class MarkView(context: Context, val clickListener: OnMarkClickListener) : FrameLayout(context) {

    var binding: ListItemOneMarkBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.list_item_one_mark, this, true)
    }

    fun bindModel(model: MarkVM, position: Int) {

        // The lateness icon always gets its handler, though it is visible only in display mode for
        // marks that match MarkItem.H or MarkItem.O.
        binding.ivLateness.setOnClickListener { clickListener.showLatenessDialog( model, position) }

        if (!model.disabled) {
            binding.root.setOnClickListener { clickListener.onMarkClick( model, position, binding.root) }
        }

        // Returning false leaves the touch unhandled, so the click handler set above still fires
        // after onTouchMarkScroll.
        binding.root.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                clickListener.onTouchMarkScroll()
            }
            false
        }
        binding.root.tag = position
        // Selected cells are green_50 and the rest are white; the next check then turns disabled
        // cells that are not selected grey_100.
        binding.root.setBackgroundColor(ContextCompat.getColor(binding.root.context, if (model.selected) R.color.green_50 else R.color.white))
        if (model.disabled && !model.selected) {
            binding.root.setBackgroundResource(R.color.grey_100)
        }
        binding.tvFirstMark.text = model.mark.orEmpty()
        binding.editTextMark.setText(model.mark.orEmpty())
        // The icon is hidden first, so a cell shows it only when the current mark qualifies.
        binding.ivLateness.visibility = View.GONE
        if (model.enterMark) {
            binding.markLayout.visibility = View.VISIBLE
            binding.editTextMark.requestFocus()
            if (!model.mark.isNullOrBlank()) {
                binding.editTextMark.setSelection(model.mark!!.length)
            }
            binding.tvFirstMark.visibility = View.GONE
        }
        else {
            binding.tvFirstMark.visibility = View.VISIBLE
            binding.markLayout.visibility = View.GONE
            // contains matches anywhere in the string, so a mark that holds either value among
            // other characters also shows the icon.
            if (!model.mark.isNullOrEmpty() && (model.mark!!.contains(MarkItem.H.value) || model.mark!!.contains(MarkItem.O.value))) {
                binding.ivLateness.visibility = View.VISIBLE
            }
        }
        model.needUpdate = false

        //Блокируем поле ввода и скрываем клавиатуру при нажатии на поле ввода
        binding.editTextMark.setOnTouchListener { v, event ->
            v.onTouchEvent(event)
            // The keyboard is hidden after the field has handled the touch, and returning true
            // marks the event as consumed.
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            true
        }
    }
}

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
            // Slots are row-major: with markCount 5, student index 2 and column 3 give position
            // 13. markItems must hold at least students.size × markCount entries, or the lookup
            // throws.
            val position = markCount * i + j

            val cell = MarkView(App.getContext(), clickListener)
            cell.tag = position
            cell.bindModel(markItems[position], position)
            val lParam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Absolute margins place the cell at row i and column j, so column 3 starts at 3 ×
            // cellWidth.
            lParam.topMargin = i * cellHeight
            lParam.leftMargin = j * cellWidth
            lParam.width = cellWidth
            lParam.height = cellHeight
            cell.layoutParams = lParam
            cellList.add(cell)
        }
    }

    val t2 = Date().time
    // The time taken to build the grid, in milliseconds, is written to the error log under the tag
    // "aa".
    Log.e("aa", "MarkViewBuilder ${t2 - t1}")

    return cellList
}
