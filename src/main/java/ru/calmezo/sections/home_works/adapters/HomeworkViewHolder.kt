/*
 * Renders one homework entry into a row and uses its files and expand flag to choose which parts
 * are visible. setModel may run many times on one holder, and each call builds a new nested file
 * adapter.
 */
package ru.calmezo.sections.home_works.adapters

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.calmezo.R
import ru.calmezo.core_kt.formatDate
import ru.calmezo.databinding.ListItemHomeworkBinding
import ru.calmezo.sections.home_works.models.HomeworkVm

class HomeworkViewHolder(val binding: ListItemHomeworkBinding) : RecyclerView.ViewHolder(binding.root) {
    fun setModel(model: HomeworkVm, position: Int, fileClickListener: FileClickListener){
        // Reorders a year-month-day string into day.month.year.
        binding.tvDate.text = model.date.formatDate("yyyy-MM-dd", "dd.MM.yyyy")
        // Null or empty text shows a dash instead of a blank.
        binding.tvHomework.text = if (model.content.isNullOrEmpty()) "-" else model.content
        binding.tvTheme.text = if (model.theme.isNullOrEmpty()) "-" else model.theme
        binding.ivAttach.visibility = if (model.files.size > 0) View.VISIBLE else View.GONE
        binding.tvUploadedFiles.visibility = if (model.files.size > 0) View.VISIBLE else View.GONE
        binding.listUploadedFiles.layoutManager = LinearLayoutManager(binding.root.context)
        binding.listUploadedFiles.adapter = FilesAdapter(model.files, position, fileClickListener)
        // Only expand decides the panel and background, so the upload icon can open the panel even
        // when there are no files.
        binding.layoutFiles.visibility = if (model.expand) View.VISIBLE else View.GONE
        binding.root.setBackgroundResource(if (model.expand) R.color.home_work_background else R.color.white)
    }
}
