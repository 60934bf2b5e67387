/*
 * Binds homework entries to rows that show the date, theme, content and a nested list of attached
 * files. A tap on the row or on its upload link goes to a HomeworkClickListener with the entry and
 * its index. The attach and upload icons instead flip the entry's expand flag in place and rebind
 * the same holder. This shows or hides the file panel without notifying the adapter.
 */
package ru.calmezo.sections.home_works.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.calmezo.R
import ru.calmezo.databinding.ListItemHomeworkBinding
import ru.calmezo.sections.home_works.models.HomeworkVm

class HomeworkAdapter(val items: List<HomeworkVm>,
                      val clickListener: HomeworkClickListener,
                      val fileClickListener: FileClickListener) : RecyclerView.Adapter<HomeworkViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeworkViewHolder =
            HomeworkViewHolder(DataBindingUtil.inflate<ListItemHomeworkBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.list_item_homework,
                    parent,
                    false))

    override fun onBindViewHolder(holder: HomeworkViewHolder, position: Int) {
        // Passing the position lets the nested FilesAdapter say which homework a deleted file
        // belongs to.
        holder.setModel(items[position], position, fileClickListener)

        holder.binding.root.setOnClickListener { clickListener.onHomeworkClick(items[position], position) }
        holder.binding.ivAttach.setOnClickListener {
            // expand lives on the HomeworkVm itself, so the open state comes back when the row is
            // bound again.
            items[position].expand = !items[position].expand
            holder.setModel(items[position], position, fileClickListener)
        }
        holder.binding.ivUpload.setOnClickListener {
            items[position].expand = !items[position].expand
            holder.setModel(items[position], position, fileClickListener)
        }
        holder.binding.tvUploadNewFile.setOnClickListener { clickListener.onUploadFileClick(items[position], position) }
    }

    override fun getItemCount(): Int = items.size
}
