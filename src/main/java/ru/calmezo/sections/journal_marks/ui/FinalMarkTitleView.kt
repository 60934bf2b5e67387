/*
 * Builds the header cell for an average-mark or final-mark column. bindModel gives it a fixed
 * width and height at the caller's left margin and fills the label and icon according to the
 * kindMark set at construction. Only the average-mark header sends taps on its icon and label to
 * onTitleTouch, while a press anywhere on the root reports onTouchDayScroll.
 */
package ru.calmezo.sections.journal_marks.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import ru.calmezo.R
import ru.calmezo.databinding.ListItemFinalMarkTitleBinding

class FinalMarkTitleView(
    context: Context,
    val kindMark: FinalMarkKind,
    val clickListener: FinalMarkTitleClickListener
) :
    FrameLayout(context) {

    var binding: ListItemFinalMarkTitleBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.list_item_final_mark_title, this, true)
    }

    /**
     * Returns the same dimension that bindModel uses for the cell width, so callers can offset the
     * next column before binding.
     */
    fun getCurrentWidth(): Int {
        return resources.getDimension(R.dimen.journal_final_mark_cell_width).toInt()
    }

    //тут вместо даты передаётся только название, без привязки к дате
    fun bindModel(finalMarkTitle: String, leftMargin: Int) {

        val cellHeight = resources.getDimension(R.dimen.journal_cell_height).toInt()
        val cellWidth = resources.getDimension(R.dimen.journal_final_mark_cell_width).toInt()

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // учитываем ширину хэдера
        params.topMargin = 0
        params.leftMargin = leftMargin
        params.width = cellWidth
        params.height = cellHeight
        layoutParams = params

        // The average header ignores finalMarkTitle and shows a fixed label. FINAL_MARK_OF_YEAR
        // matches neither branch, so its label and icon keep whatever the layout inflated.
        if (kindMark == FinalMarkKind.AVERAGE_MARK) {
            binding.tvDay.text = "Ср. балл"
            binding.ivIcon.setImageResource(R.drawable.ic_average)
            binding.ivIcon.setOnClickListener { clickListener.onTitleTouch(FinalMarkKind.AVERAGE_MARK) }
            binding.tvDay.setOnClickListener { clickListener.onTitleTouch(FinalMarkKind.AVERAGE_MARK) }
        } else if (kindMark == FinalMarkKind.FINAL_MARK_OF_PART) {
            binding.tvDay.text = finalMarkTitle
            binding.ivIcon.setImageResource(R.drawable.ic_final_mark)
        }

        // Returning true marks each touch as handled at the root, so the root's own onTouchEvent
        // never runs.
        binding.root.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN)
                    clickListener.onTouchDayScroll()
                return true
            }
        })
    }

}
