/*
 * Shows a list of cafeteria tickets as rows in a RecyclerView. Each row is inflated from the
 * ticket item layout, and its views are bound inside the holder. onBindViewHolder fills the
 * status, amount, applicant, date and number from the Ticket at that position. A tap on a row
 * hands that Ticket to the listener given at construction. The adapter keeps a reference to the
 * caller's list rather than its own copy, so edits to that list appear only after the caller
 * notifies the adapter.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketContract;
import ru.calmezo.utils.text_views.RobotoLightTextView;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class TicketsRecyclerAdapter extends RecyclerView.Adapter<TicketsRecyclerAdapter.ViewHolder> {

    /**
     * Shared with the caller; getItemCount and every bind read it directly.
     */
    ArrayList<Ticket> items;
    CafeteriaPageTicketContract.TicketClickListener clickListener;

    public TicketsRecyclerAdapter(ArrayList<Ticket> items, CafeteriaPageTicketContract.TicketClickListener clickListener)
    {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public TicketsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params come from it.
        return new TicketsRecyclerAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(final TicketsRecyclerAdapter.ViewHolder holder, final int position)
    {
        // Status -1 gives grey, 2 gives green, 0 gives orange, and any other value falls to red.
        // Every branch sets the icon tint, text colour and title together, so a recycled row never
        // keeps the previous ticket's status.
        if(items.get(position).getStatus() == -1) {
            holder.ivStatus.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.grey_400));
            holder.tvStatusTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.grey_400));
            holder.tvStatusTitle.setText("Удалена");
        }
        else if(items.get(position).getStatus() == 2) {
            holder.ivStatus.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_400));
            holder.tvStatusTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_400));
            holder.tvStatusTitle.setText("Проведена");
        }
        else if(items.get(position).getStatus() == 0) {
            holder.ivStatus.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.orange_400));
            holder.tvStatusTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.orange_400));
            holder.tvStatusTitle.setText("Ожидает выдачи");
        }
        else {
            holder.ivStatus.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_400));
            holder.tvStatusTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_400));
            holder.tvStatusTitle.setText("Ожидает проведения");
        }
        // Swaps the textual currency suffix for the ruble sign, so a summary such as "150 руб." is
        // shown as "150 ₽".
        holder.tvCount.setText(items.get(position).getSummary().replace("руб.", "₽"));
        holder.tvName.setText(items.get(position).getApplicant());

        // The ticket date must be year-month-day with dashes, and it is shown as day.month.year;
        // Joda's parse throws IllegalArgumentException on text that does not match the pattern.
        DateTime parsedDate = DateTime.parse(items.get(position).getDate(), DateTimeFormat.forPattern("yyyy-MM-dd"));
        holder.tvDate.setText(parsedDate.toString("dd.MM.yyyy"));
        // A number of zero or less clears the text, which also wipes any number left in a recycled
        // row.
        if(items.get(position).getNumber() > 0)
            holder.tvTicketId.setText("№" + items.get(position).getNumber());
        else
            holder.tvTicketId.setText("");

        // A new listener is set on every bind; it reads items at the position captured when this
        // row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickListener.onClick(items.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fields are package-private so the binding class can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.tvTicketId)
        RobotoMediumTextView tvTicketId;
        @BindView(R.id.tvName)
        RobotoMediumTextView tvName;
        @BindView(R.id.tvDate)
        RobotoRegularTextView tvDate;
        @BindView(R.id.tvCount)
        RobotoMediumTextView tvCount;
        @BindView(R.id.tvStatusTitle)
        RobotoLightTextView tvStatusTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding runs in the constructor, so every field is set before onBindViewHolder uses
            // it.
            ButterKnife.bind(this, itemView);
        }
    }
}
