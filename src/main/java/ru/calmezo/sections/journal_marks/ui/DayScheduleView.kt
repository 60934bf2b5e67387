/*
 * Builds one day header cell of the journal from a ScheduleModel. bindModel sizes and places the
 * cell, shows the day number, and shows edit or add controls depending on whether the lesson
 * already has a work type. Taps go to the DateLessonClickListener passed in at construction, and
 * any press on the cell also reports onTouchDayScroll.
 */
package ru.calmezo.sections.journal_marks.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import ru.calmezo.R
import ru.calmezo.core_kt.formatDate
import ru.calmezo.databinding.ListItemDateLessonBinding
import ru.calmezo.sections.journal_marks.models.ScheduleModel

class DayScheduleView(context: Context, val clickListener: DateLessonClickListener) :
        FrameLayout(context) {

    var binding: ListItemDateLessonBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attach set to true makes the layout a child of this FrameLayout, so
        // binding is ready before bindModel is called.
        binding = DataBindingUtil.inflate(inflater, R.layout.list_item_date_lesson, this, true)
    }

    fun bindModel(model: ScheduleModel, position: Int, leftMargin: Int) {

        val cellHeight = resources.getDimension(R.dimen.journal_cell_height).toInt()
        val cellWidth = resources.getDimension(R.dimen.journal_cell_width).toInt()
        val cellDoubleWidth = resources.getDimension(R.dimen.journal_cell_double_width).toInt()

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // учитываем ширину хэдера
        params.topMargin = 0
        // topMargin stays 0, so every day header sits in one row, and the caller's leftMargin sets
        // the column.
        params.leftMargin = leftMargin
        // A lesson with a work type takes cellDoubleWidth so the dot and plus areas fit side by
        // side; otherwise it takes cellWidth.
        if (model.worktype_id != null) {
            params.width = cellDoubleWidth
        } else {
            params.width = cellWidth
        }
        params.height = cellHeight
        layoutParams = params
        // The date must be in yyyy-MM-dd form, and only the day of month is shown.
        binding.tvDay.text = model.date.formatDate("yyyy-MM-dd", "dd")

        if (model.worktype_id != null) {
            binding.layoutDot.visibility = View.VISIBLE
            binding.layoutPlus.visibility = View.VISIBLE
            binding.separateDivider.visibility = View.VISIBLE
            binding.ivPlus.visibility = View.GONE

            // Tapping the dot opens editing for the existing work type, with the same position the
            // caller passed in.
            binding.layoutDot.setOnClickListener {
                clickListener.editWorkTypeClick(model, position)
            }
        } else {
            binding.separateDivider.visibility = View.GONE
            binding.layoutDot.visibility = View.GONE
            binding.layoutPlus.visibility = View.VISIBLE
            binding.ivPlus.visibility = View.VISIBLE

            binding.layoutPlus.setOnClickListener {
                clickListener.addNewWorkTypeClick(model, position)
            }
        }

        // Returning true marks the event as handled at the root, so the root's own onTouchEvent
        // does not run.
        binding.root.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN)
                    clickListener.onTouchDayScroll()
                return true
            }
        })
    }

}
