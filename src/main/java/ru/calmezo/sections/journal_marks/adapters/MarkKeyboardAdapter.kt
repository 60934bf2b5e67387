/*
 * Renders a list of MarkItem keys as a RecyclerView keyboard and forwards taps to an
 * OnMarkKeyboardClickListener. Keys contained in blokedKeys are drawn grey with tvMark disabled,
 * and taps on them are ignored. Whether a tap goes to onMarkKeyPressed or onFinalMarkKeyPressed
 * depends only on whether blokedKeys is empty, so the same adapter serves two input modes.
 */
package ru.calmezo.sections.journal_marks.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.calmezo.R
import ru.calmezo.databinding.ListItemMarkKeyboardKeyBinding
import ru.calmezo.sections.journal_marks.models.MarkItem

class MarkKeyboardAdapter(
    val items : List<MarkItem>,
    val blokedKeys : Set<MarkItem>,
    val markKeyboardClickListener: OnMarkKeyboardClickListener
) : RecyclerView.Adapter<MarkKeyboardAdapter.ViewHolder>() {

    class ViewHolder(val binding : ListItemMarkKeyboardKeyBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Chooses between the text label and the backspace image, then applies enabled state and
         * colour. Both branches set every property because holders are recycled and would
         * otherwise keep a previous key's look.
         */
        fun bindModel(model : MarkItem, blokedKeys : Set<MarkItem>) {
            if (model == MarkItem.BACK) {
                binding.tvMark.visibility = View.GONE
                binding.ivBackspace.visibility = View.VISIBLE
            } else {
                binding.tvMark.visibility = View.VISIBLE
                binding.ivBackspace.visibility = View.GONE
                binding.tvMark.text = model.value
            }

            if (blokedKeys.contains(model)) {
                binding.tvMark.isEnabled = false
                binding.tvMark.setTextColor(ContextCompat.getColor(binding.root.context, R.color.grey_400))
            } else {
                binding.tvMark.isEnabled = true
                binding.tvMark.setTextColor(ContextCompat.getColor(binding.root.context, R.color.custom_keyboard_mark_color))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding : ListItemMarkKeyboardKeyBinding = DataBindingUtil
            .inflate(LayoutInflater.from(parent.context), R.layout.list_item_mark_keyboard_key, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(items[position], blokedKeys)
        holder.binding.root.setOnClickListener {
            // Taps on blocked keys are dropped here too, since disabling tvMark alone does not
            // stop clicks on the root view.
            if (blokedKeys.contains(items[position])) return@setOnClickListener
            // An empty set selects the regular path. Any blocked key switches every tap to the
            // final-mark callback; for example, blokedKeys={X} makes tapping Y call
            // onFinalMarkKeyPressed(Y).
            if (blokedKeys.isEmpty()) {
                markKeyboardClickListener.onMarkKeyPressed(items[position])
            } else {
                markKeyboardClickListener.onFinalMarkKeyPressed(items[position])
            }
        }
    }
}
