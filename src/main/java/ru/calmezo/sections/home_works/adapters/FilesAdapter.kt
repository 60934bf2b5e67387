/*
 * Lists the files attached to one homework as underlined names with type icons, each with a delete
 * button. The adapter learns which homework row it belongs to from parentPosition. It sends each
 * delete tap to a FileClickListener with that row index and the file's own index, and the listener
 * does the removal.
 */
package ru.calmezo.sections.home_works.adapters

import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.calmezo.R
import ru.calmezo.databinding.ListItemDiaryFileBinding
import ru.calmezo.sections.home_works.models.HomeworkFile

class FilesAdapter(val items: List<HomeworkFile>,
                   val parentPosition: Int,
                   val clickListener: FileClickListener) : RecyclerView.Adapter<FilesAdapter.FileViewHolder>() {

    class FileViewHolder(val binding: ListItemDiaryFileBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: HomeworkFile, clickListener: FileClickListener) {
            // The underline span runs from index 0 to the name's length, so a name of 8 characters
            // is underlined over characters 0 to 7.
            binding.tvFileName.text = SpannableString(model.name).apply { this.setSpan(UnderlineSpan(), 0, model.name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
            // A null icon id leaves the view's current drawable in place.
            model.getIcon()?.let { binding.ivFileIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, it)) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
            FileViewHolder(DataBindingUtil.inflate<ListItemDiaryFileBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.list_item_diary_file,
                    parent,
                    false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(items[position], this.clickListener)

        // The handler is set again on every bind, so a recycled holder reports the file and index
        // it last showed.
        holder.binding.ivDeleteFile.setOnClickListener { clickListener.onDeleteClick(items[position], parentPosition, filePosition = position) }
    }
}
