/*
 * Lists a ticket's dishes in the detail screen, each dish followed directly by its nested items,
 * in one flat RecyclerView list. The constructor flattens the input and each bind picks a style
 * from getType(). A non-null type gives a priced line whose cost and sum carry a ruble sign. A
 * null type gives a grey line that shows the portion in the sum column. Both kinds are indented 20
 * dp, and only the top margin differs between them.
 */
package ru.calmezo.sections.ticket_details.adapters;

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

public class DishesRecyclerDetailAdapter extends RecyclerView.Adapter<DishesRecyclerDetailAdapter.ViewHolder> {

    /**
     * Flattened rows, in display order; getItemCount and onBindViewHolder both read from it.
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
     * Example: [A, B], where A holds x and y, becomes [A, x, y, B]. Only the direct items of each
     * top-level dish are added, and a null getItems() would make addAll throw.
     */
    public DishesRecyclerDetailAdapter(ArrayList<TicketDetail.Dish> items){
        for (int i = 0; i < items.size(); i++) {
            this.items.add(items.get(i));
            this.items.addAll(items.get(i).getItems());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row, so the cast of its
        // layout params to RecyclerView.LayoutParams in bind works.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dishes_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tvName.setText(items.get(position).getTitle());

        // Margins, colours and texts are written in both branches, so a recycled holder shows no
        // leftover state from the other row kind.
        if(items.get(position).getType() != null){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mainLayout.getLayoutParams();
            // Priced rows get 20 dp on both the left and the top, each converted to pixels for
            // this context.
            params.setMargins(SystemUtils.dpToPx(holder.itemView.getContext(), 20), SystemUtils.dpToPx(holder.itemView.getContext(), 20), 0, 0);
            holder.mainLayout.setLayoutParams(params);
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
            // Cost 7.5 shows as "7.50 ₽"; Locale.ROOT keeps a dot as the separator whatever the
            // device locale.
            holder.tvCost.setText(String.format(Locale.ROOT, "%.2f ₽",items.get(position).getCost()));
            holder.tvCount.setText(items.get(position).getCount()+"");
            // The sum is count times cost: count 2 and cost 7.5 show as "15.00 ₽".
            holder.tvSum.setText(String.format(Locale.ROOT, "%.2f ₽",items.get(position).getCount() * items.get(position).getCost()));
            holder.tvSum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
        }else{
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mainLayout.getLayoutParams();
            // Nested rows keep the 20 dp indent but only a 4 dp top margin, so they stay close to
            // the row above.
            params.setMargins(SystemUtils.dpToPx(holder.itemView.getContext(), 20), SystemUtils.dpToPx(holder.itemView.getContext(), 4), 0, 0);
            holder.mainLayout.setLayoutParams(params);
            // These are blanked because the view may have been used for a priced row before.
            holder.tvCost.setText("");
            holder.tvCount.setText("");
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.tvSum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.tvSum.setText(items.get(position).getPortion());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
