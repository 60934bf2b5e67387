/*
 * Shows a list of mailings in a RecyclerView, with one inflated list_item_mail row per MailModel
 * in the list given to the constructor. Each row's ViewHolder has its text views bound through
 * ButterKnife and fills them from its model on bind. Taps and long presses go to the
 * MailClickListener as the item's current adapter position. The adapter stores the caller's list
 * reference itself, so the caller must notify the adapter after changing that list.
 */
package ru.calmezo.sections.mailing.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class MailingAdapter extends RecyclerView.Adapter<MailingAdapter.ViewHolder> {
    public interface MailClickListener {
        void onMailClickListener(int position);

        void onLongMailClickListener(int position);
    }

    ArrayList<MailModel> items;
    MailClickListener clickListener;

    public MailingAdapter(ArrayList<MailModel> items, MailClickListener mailClickListener) {
        this.items = items;
        this.clickListener = mailClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.setModel(items.get(position));
        // The position is read when the click happens rather than taken from the bound position,
        // so it stays correct after items move. It can be RecyclerView.NO_POSITION while the row
        // is being removed.
        holder.itemView.setOnClickListener(view ->
                clickListener.onMailClickListener(holder.getAdapterPosition())
        );

        holder.itemView.setOnLongClickListener(view -> {
            clickListener.onLongMailClickListener(holder.getAdapterPosition());
            // Returning false leaves the long press unconsumed by this listener.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTime)
        RobotoRegularTextView tvTime;
        @BindView(R.id.tvStatus)
        RobotoRegularTextView tvStatus;
        @BindView(R.id.tvReceivers)
        RobotoRegularTextView tvReceivers;
        @BindView(R.id.tvText)
        RobotoRegularTextView tvText;
        @BindView(R.id.tvAttachFilesCount)
        RobotoRegularTextView tvAttachFilesCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setModel(MailModel model) {
            // Reformats the server timestamp from a year-month-day pattern with time and zone
            // offset into day.month.year followed by hours:minutes; the parsing and any failure
            // handling are up to SystemUtils.changeFormat.
            tvTime.setText(SystemUtils.changeFormat(model.getDate_time(), "yyyy-MM-dd'T'HH:mm:ssZ", "dd.MM.yyyy.     HH:mm"));
            // Shows the number of attached files, so an empty list shows 0.
            tvAttachFilesCount.setText(model.getFiles().size() + "");
            tvStatus.setText(model.getStatusText());
            tvStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), model.getStatusColor()));
            tvText.setText(model.getText());
            // Drafts and mailings still being sent show a fixed hint in the title colour instead
            // of counts. Every other status shows the per-receiver counts from getReceiversText in
            // the primary text colour.
            if (model.getStatus().equalsIgnoreCase(MailModel.PROGRESS) || model.getStatus().equalsIgnoreCase(MailModel.SKETCH)) {
                tvReceivers.setText("Количество получателей после отправки рассылки");
                tvReceivers.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.titleText));
            } else {
                tvReceivers.setText(model.getReceiversText());
                tvReceivers.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primaryText));
            }
        }
    }
}
