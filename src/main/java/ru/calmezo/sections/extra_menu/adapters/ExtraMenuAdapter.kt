/*
 * Binds the rows of the more menu to a data-bound row layout and passes taps to the listener. Each
 * holder sets the title, tinted icon, divider and badge from its item and the adapter's unread
 * count. The count is fixed when the adapter is built, so showing a new count needs a new adapter.
 */
package ru.calmezo.sections.extra_menu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.calmezo.R
import ru.calmezo.databinding.ListItemExtraMenuBinding
import ru.calmezo.sections.extra_menu.models.ExtraMenuItem
import ru.calmezo.sections.extra_menu.models.MenuKind

/**
 * Rows of the "more" menu. unreadCount is shown as a badge on the events row when above zero.
 */
class ExtraMenuAdapter(val items: ArrayList<ExtraMenuItem>,
                       val unreadCount: Int,
                       val listener: OnMenuItemClickListener) : RecyclerView.Adapter<ExtraMenuAdapter.MenuViewHolder>() {

    interface OnMenuItemClickListener {
        fun onItemClick(item: ExtraMenuItem)
    }

    class MenuViewHolder(val binding: ListItemExtraMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ExtraMenuItem, unreadCount: Int) {
            binding.tvTitle.text = item.title
            // The menu icons are white; they are tinted to show on the white list.
            binding.imageViewIcon.setImageResource(item.icon)
            binding.imageViewIcon.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.primaryColor))
            // Visibility is set in both directions because holders are recycled; a reused row
            // would otherwise keep its last divider.
            binding.viewDivider.visibility = if (item.separated) View.VISIBLE else View.GONE
            if (item.kind == MenuKind.EVENTS && unreadCount > 0) {
                binding.tvNewEventCount.text = unreadCount.toString()
                binding.tvNewEventCount.visibility = View.VISIBLE
            } else {
                // The badge is hidden explicitly for the same reason: a recycled events row would
                // otherwise keep its badge.
                binding.tvNewEventCount.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
            MenuViewHolder(DataBindingUtil.inflate<ListItemExtraMenuBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.list_item_extra_menu,
                    parent,
                    false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(items[position], unreadCount)
        // The click uses the position captured at bind time. That points at the right item as long
        // as the list is unchanged.
        holder.binding.root.setOnClickListener { listener.onItemClick(items[position]) }
    }
}
