/*
 * Shows one row per filter name, highlights the selected row and shows how many ordered dishes
 * fall under each name. putCounts sums Dish counts by food type into counts, whose keys must equal
 * the strings in items, and then redraws the list. onBindViewHolder gives the row at
 * currentPosition the primary color and hides the count when it is absent or not positive. A tap
 * stores the new position, reports it to OnFilterClickListener and redraws every row, so the old
 * highlight is cleared.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaFilterRecyclerAdapter extends RecyclerView.Adapter<CafeteriaFilterRecyclerAdapter.ViewHolder> {

    private ArrayList<String> items;

    OnFilterClickListener clickListener;

    /**
     * Index into items of the highlighted filter, set by the constructor and by taps. It is never
     * checked against the list size.
     */
    int currentPosition;

    /**
     * Total ordered count per food type. It is rebuilt from scratch on each putCounts call.
     */
    HashMap<String, Integer> counts = new HashMap<>();


    public CafeteriaFilterRecyclerAdapter(ArrayList<String> items, OnFilterClickListener clickListener, int currentPosition) {
        this.items = items;
        this.clickListener = clickListener;
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void putCounts(ArrayList<Dish> orderItems) {
        counts.clear();
        for (Dish dish : orderItems) {
            // Repeated food types add up, e.g. counts 2 and 3 for one type store 5. A type that
            // matches no filter name is stored but never shown.
            if (counts.get(dish.getFoodType()) != null) {
                counts.put(dish.getFoodType(), dish.getCount() + counts.get(dish.getFoodType()));
            } else {
                counts.put(dish.getFoodType(), dish.getCount());
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (currentPosition == position) {
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryColor));
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
        }

        holder.tvName.setText(items.get(position));
        // The null test runs first, so a name with no entry in counts is hidden without unboxing
        // null.
        if (counts.get(items.get(position)) == null || counts.get(items.get(position)) <= 0) {
            holder.tvCount.setVisibility(View.GONE);
        } else {
            holder.tvCount.setText("" + String.valueOf(counts.get(items.get(position))));
            holder.tvCount.setVisibility(View.VISIBLE);
        }
        // The listener keeps the position from bind time. Every tap rebinds all rows, so each
        // row's listener and color stay in step with currentPosition.
        holder.itemView.setOnClickListener(view -> {
            currentPosition = position;
            clickListener.OnFilterClick(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnFilterClickListener {
        void OnFilterClick(int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        RobotoMediumTextView tvName;
        @BindView(R.id.tvCount)
        RobotoRegularTextView tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
