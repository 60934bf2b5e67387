/*
 * Adapter showing mail receivers as toggleable rows. Tapping a row flips its ReceiverMail select
 * flag, redraws only that row, and then notifies OnSelectListener so the owner can react to the
 * new selection. The ViewHolder derives both background and text color from the select flag alone.
 */
package ru.calmezo.sections.mail_creating.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.mail_creating.models.ReceiverMail;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ReceiverAdapter extends RecyclerView.Adapter<ReceiverAdapter.ViewHolder> {

    OnSelectListener onSelectListener;
    ArrayList<ReceiverMail> items;

    public ReceiverAdapter(ArrayList<ReceiverMail> items, OnSelectListener onSelectListener) {
        this.items = items;
        this.onSelectListener = onSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_receiver, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.setModel(items.get(i));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's list reference is kept as is, so the flag changes on the
                // owner's own ReceiverMail objects. Toggling before notifyItemChanged means the
                // rebind reads the new value.
                items.get(i).setSelect(!items.get(i).isSelect());
                notifyItemChanged(i);
                onSelectListener.onSelectReceiverChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RobotoRegularTextView tvAttachName;
        public RelativeLayout mainLayout;

        public ViewHolder(View view) {
            super(view);
            tvAttachName = (RobotoRegularTextView) view.findViewById(R.id.tvReceiverName);
            mainLayout = (RelativeLayout)view.findViewById(R.id.mainLayout);
        }

        /**
         * Selected receivers get a green background with white text, and unselected ones a gray
         * background with the primary text color. Both values are set on every bind because
         * holders are recycled.
         */
        public void setModel(ReceiverMail model) {
            tvAttachName.setText(model.getName());
            mainLayout.setBackground(ContextCompat.getDrawable(itemView.getContext(),
                    model.isSelect()?R.drawable.rounded_green_background:R.drawable.rounded_gray_background));
            tvAttachName.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    model.isSelect()?R.color.white:R.color.primaryText));
        }
    }

    public interface OnSelectListener{
        void onSelectReceiverChanged();
    }
}
