/*
 * Shows each YearPart as a numbered chip in a RecyclerView and reports taps, with the item and its
 * index, to a PeriodClickListener. The adapter only reads the selected flag and never changes it
 * itself.
 */
package ru.calmezo.sections.journal_marks.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.calmezo.R
import ru.calmezo.databinding.ListItemAcademicPeriodBinding
import ru.calmezo.sections.journal_marks.models.YearPart

class PeriodAdapter(
    val items : List<YearPart>,
    val clickListener: PeriodClickListener
) : RecyclerView.Adapter<PeriodAdapter.ViewHolder>() {

    class ViewHolder(val binding : ListItemAcademicPeriodBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindModel(model : YearPart, position: Int) {
            // The label is the 1-based list index, not a field of YearPart: position 0 shows 1,
            // and position 3 shows 4.
            binding.tvText.text = (position + 1).toString()
            // Selected chips get dark text on the selected background, and others get white text
            // on the plain background. Both are set on every bind so that recycled holders do not
            // keep stale styling.
            binding.tvText.setTextColor(ContextCompat.getColor(binding.root.context,
                if (model.selected) R.color.primaryColorDark
                else R.color.white
            ))
            binding.tvText.setBackgroundResource(
                if (model.selected) R.drawable.rounded_academic_period_selected
                else R.drawable.rounded_academic_period
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding : ListItemAcademicPeriodBinding = DataBindingUtil
            .inflate(LayoutInflater.from(parent.context), R.layout.list_item_academic_period, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(items[position], position)
        holder.binding.root.setOnClickListener {
            clickListener.onPeriodClick(items[position], position)
        }
    }
}
