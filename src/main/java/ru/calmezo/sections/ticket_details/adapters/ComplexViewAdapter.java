/*
 * Shows a ticket's dishes as one flat RecyclerView list in which each dish is followed by its
 * nested items. The constructor flattens the input once, and onBindViewHolder tells the two row
 * kinds apart by whether getType() is null. A row with a type is drawn as a priced line with cost,
 * count and sum in primary colour. A row without a type is drawn as a secondary line that shows
 * only its name and portion, with a smaller top margin.
 */
package ru.calmezo.sections.ticket_details.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ComplexViewAdapter extends RecyclerView.Adapter<ComplexViewAdapter.ViewHolder> {

    /**
     * Flat list built by the constructor; adapter positions index straight into it.
     */
    ArrayList<TicketDetail.Dish> items = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvName)
        RobotoRegularTextView tvName;

        @BindView(R.id.tvCount)
        RobotoRegularTextView tvCount;

        @BindView(R.id.tvCost)
        RobotoRegularTextView tvCost;

        @BindView(R.id.tvSum)
        RobotoRegularTextView tvSum;

        @BindView(R.id.mainLayout)
        RelativeLayout mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Example: input [A, B], where A holds items a1 and a2 and B holds none, gives [A, a1, a2, B].
     * Only one level is expanded, so items nested under a1 are not added, and getItems() must not
     * return null because addAll would throw.
     */
    public ComplexViewAdapter(ArrayList<TicketDetail.Dish> items){
        for (int i = 0; i < items.size(); i++) {

            this.items.add(items.get(i));
            this.items.addAll(items.get(i).getItems());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_complex_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Both row kinds share this left margin; only the top margin differs.
        int margin = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_ticket);

        holder.tvName.setText(items.get(position).getTitle());

        // The layout, colour and text are set in both branches, so a recycled holder does not keep
        // styling from the other kind of row.
        if(items.get(position).getType() != null){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mainLayout.getLayoutParams();
            params.setMargins(margin, margin, 0, 0);
            holder.mainLayout.setLayoutParams(params);
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
            // Locale.ROOT keeps a dot as the decimal separator; a cost of 12.5 shows as 12.50.
            holder.tvCost.setText(String.format(Locale.ROOT,"%.2f", items.get(position).getCost()));
            holder.tvCount.setText(items.get(position).getCount()+"");
            holder.tvCount.setGravity(Gravity.RIGHT);
            // The sum is cost times count: cost 12.5 and count 3 show as 37.50.
            holder.tvSum.setText(String.format(Locale.ROOT,"%.2f", items.get(position).getCost()*items.get(position).getCount()));
            holder.tvSum.setGravity(Gravity.RIGHT);
            holder.tvSum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
        }else{
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mainLayout.getLayoutParams();
            // The 4 dp top margin, converted to pixels, is tighter than the margin used for priced
            // rows, so nested lines sit close under the row above them.
            int topMargin = SystemUtils.dpToPx(holder.itemView.getContext(), 4);
            params.setMargins(margin, topMargin, 0, 0);
            holder.mainLayout.setLayoutParams(params);
            // Cost and count are cleared because a recycled holder may still show the values of a
            // priced row.
            holder.tvCost.setText("");
            holder.tvCount.setText("");
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.tvSum.setGravity(Gravity.RIGHT);
            holder.tvSum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.tvSum.setText(items.get(position).getPortion());
        }
    }

    /**
     * Counts the flattened rows, nested items included, not only the top-level dishes.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
