/*
 * Shows the dishes picked for purchase, with one row per Dish giving its title, count and line
 * total. RecyclerView asks getItemCount for the size and calls onCreateViewHolder to inflate
 * list_item_dish_for_buy rows, whose views ViewHolder binds through ButterKnife. onBindViewHolder
 * then fills each row from the list given to the constructor. That list is held by reference, so
 * changes made to it elsewhere appear only after the owner calls a notify method.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class BuyDishesItems extends RecyclerView.Adapter<BuyDishesItems.ViewHolder> {


    ArrayList<Dish> items;

    public BuyDishesItems(ArrayList<Dish> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id follows the slot, not the dish, when the
        // list changes.
        return position;
    }

    @NonNull
    @Override
    public BuyDishesItems.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dish_for_buy, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The line total is cost times count with two decimals, padded to at least five
        // characters, e.g. cost 12.5 and count 3 give "37.50". The default locale picks the
        // decimal separator.
        holder.tvCost.setText(String.format("%5.2f", items.get(position).getCost() * items.get(position).getCount()));
        holder.tvName.setText(items.get(position).getTitle());
        // Joining with the empty string turns the count into text, because an int passed to
        // setText would be read as a resource id.
        holder.tvCount.setText("" + items.get(position).getCount());

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        RobotoRegularTextView tvName;
        @BindView(R.id.tvCount)
        RobotoRegularTextView tvCount;
        @BindView(R.id.tvCost)
        RobotoRegularTextView tvCost;



        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
