/*
 * Builds one cell of an average-mark or final-mark column from a MarkVM and its row position.
 * bindModel picks the click handler and shows a progress bar while the model's startProgress flag
 * is set. Otherwise it shows either the read-only mark text or the input field, depending on
 * enterMark, and clears needUpdate after this full render. A press reports onTouchMarkScroll
 * before any click runs.
 */
package ru.calmezo.sections.journal_marks.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import ru.calmezo.R
import ru.calmezo.databinding.ListItemFinalMarkBinding
import ru.calmezo.sections.journal_marks.models.MarkVM

class FinalMarkView(context: Context, val clickListener: FinalMarkInterface) :
    FrameLayout(context) {

    var binding: ListItemFinalMarkBinding
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.list_item_final_mark, this, true)
    }

    fun bindModel(model: MarkVM, position: Int, markKind: FinalMarkKind) {

        // Disabled rows get no final-mark click handler.
        if (!model.disabled) {
            binding.root.setOnClickListener { clickListener.onFinalMarkClick( model, position, binding.root) }
        }

        // For AVERAGE_MARK this replaces any handler set just above, so an average cell calls
        // onAverageMarkClick whether or not it is disabled.
        if (markKind == FinalMarkKind.AVERAGE_MARK) {
            binding.root.setOnClickListener { clickListener.onAverageMarkClick( model, position, binding.root) }
        }

        binding.root.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                clickListener.onTouchMarkScroll()
            }
            // Returning false leaves the event unhandled, so the root's click handling still runs
            // after the scroll notice.
            false
        }
        //Блокируем поле ввода и скрываем клавиатуру при нажатии на поле ввода
        binding.editTextMark.setOnTouchListener { v, event ->
            v.onTouchEvent(event)
            // The field first handles the touch for focus and the cursor, then the keyboard is
            // hidden; returning true stops any other handling of the touch.
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            true
        }
        // The tag holds the row index so the view can be matched back to its position.
        binding.root.tag = position

        if (model.startProgress) {
            binding.progressBar.visibility = View.VISIBLE
            // The flag is cleared so the next bind shows the mark instead of the progress bar;
            // needUpdate is left unchanged in this branch.
            model.startProgress = false
        }
        else {
            binding.progressBar.visibility = View.GONE

            if (markKind == FinalMarkKind.AVERAGE_MARK) {
                // Average cells never show the input field and display model.mark rather than
                // finalMark.
                binding.markLayout.visibility = View.GONE
                binding.tvFirstMark.text = model.mark.orEmpty()
                model.needUpdate = false
            }
            else {

                if (model.disabled) {
                    binding.root.setBackgroundResource(R.color.grey_100)
                }

                binding.tvFirstMark.text = model.finalMark.orEmpty()
                binding.editTextMark.setText(model.finalMark.orEmpty())
                if (model.enterMark) {
                    binding.markLayout.visibility = View.VISIBLE
                    binding.editTextMark.requestFocus()
                    if (!model.finalMark.isNullOrBlank()) {
                        // Putting the cursor at the end, for example after index 1 for a
                        // one-character mark, lets new input append.
                        binding.editTextMark.setSelection(model.finalMark!!.length)
                    }
                    binding.tvFirstMark.visibility = View.GONE
                }
                else {
                    binding.tvFirstMark.visibility = View.VISIBLE
                    binding.markLayout.visibility = View.GONE
                }
                model.needUpdate = false
            }
        }
    }
}
