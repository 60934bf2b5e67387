/*
 * Shows cafeteria dishes as cards in a RecyclerView and lets the user pick quantities within a
 * spending limit. sourceData holds food types, and filterItems copies the dishes of one type, or
 * of all types, into filterData. Every position, count and click refers to filterData. Tapping a
 * card adds one portion when the dish is on sale, available and the new total stays within
 * maxLimit, and the minus icon removes one. Both clicks change the Dish count and the shared
 * currentSum, then pass the new sum to onUpdate, which also receives the messages to show.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FoodType;
import ru.calmezo.utils.text_views.RobotoLightTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaMenuRecyclerAdapter extends RecyclerView.Adapter<CafeteriaMenuRecyclerAdapter.ViewHolderChild> {
    List<FoodType> sourceData;
    /**
     * Dishes currently displayed, rebuilt by every filterItems call; counts are read and written
     * on these Dish objects.
     */
    List<Dish> filterData = new ArrayList<>();
    CafeteriaMenuListAdapter.UpdateOrder onUpdate;
    /**
     * Both are unboxed in arithmetic, so neither may be null once cards are bound or clicked; the
     * click handlers reassign currentSum, and that is the value passed to onUpdate.
     */
    public Double maxLimit, currentSum;


    /**
     * The match is case-insensitive, and dishes from every food type with a matching name are
     * appended in sourceData order, so two types sharing a name both contribute.
     */
    public void filterItems(String category){
        filterData.clear();
        for (FoodType movie : sourceData) {
            // The literal "все" matches every food type, so all dishes are shown.
            if(category.equalsIgnoreCase("все")){
                filterData.addAll(movie.getDishes());
            }else{
                if(movie.getName().equalsIgnoreCase(category))
                    filterData.addAll(movie.getDishes());
            }
        }
        // A full refresh, because the list may change length and content at any position.
        notifyDataSetChanged();
    }

    public CafeteriaMenuRecyclerAdapter(ArrayList<FoodType> objects, CafeteriaMenuListAdapter.UpdateOrder onUpdate, Double currentSum, Double maxLimit) {
        this.sourceData = objects;
        this.onUpdate = onUpdate;
        this.maxLimit = maxLimit;
        this.currentSum = currentSum;
        // sourceData must be assigned before this call because filterItems iterates it, which is
        // why the assignment comes first.
        filterItems("все");
    }

    @NonNull
    @Override
    public ViewHolderChild onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cafeteria_list_item_card, parent, false);
        return new ViewHolderChild(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolderChild holder, int position) {
        holder.tvTitle.setText(filterData.get(position).getTitle());
        // The comma is replaced so a locale that formats 125.5 as "125,50" still shows "125.50
        // руб.".
        String priceText = String.format("%4.2f руб.", filterData.get(position).getCost()).replace(",", ".");
        holder.tvPrice.setText(priceText);
        ArrayList<Dish> subdishs = filterData.get(position).getSubDish();

        // A dish without subdishes shows its portion; otherwise the portion is blanked and the
        // subdishes are listed instead.
        if (subdishs.size() == 0) {
            holder.tvPortion.setText(filterData.get(position).getPortion());
            holder.tvSubItems.setVisibility(View.GONE);
        } else {
            holder.tvPortion.setText("");
            holder.tvSubItems.setVisibility(View.VISIBLE);

            String number = "";
            for (int k = 0; k < subdishs.size(); k++) {
                // k + 1 is added as numbers before the string join, so the two subdishes "Soup"
                // and "Salad" yield "1.Soup\n2.Salad", with no trailing newline.
                String n = k + 1 + ".";
                number = number + n + subdishs.get(k).getTitle();
                if (k != subdishs.size() - 1)
                    number = number + "\n";
            }
            holder.tvSubItems.setText(number);
        }
        // Checked after both branches, so the portion icon is hidden both for subdish sets and for
        // dishes with an empty portion.
        if (holder.tvPortion.getText().toString().isEmpty()) {
            holder.ivPortion.setVisibility(View.GONE);
        } else {
            holder.ivPortion.setVisibility(View.VISIBLE);
        }
        // A count of zero shows a white card with coloured text; any positive count shows the
        // count on a primary-coloured card with white content.
        if (filterData.get(position).getCount() == 0) {
            holder.countLayout.setVisibility(View.GONE);
            holder.mainCard.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.tvCount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
            holder.ivPortion.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.ivIcon.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryColor));
            holder.tvPrice.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryColor));
            holder.tvPortion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
            holder.ivMinus.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_400));
            holder.tvSubItems.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));

        } else {
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.tvCount.setText("" + filterData.get(position).getCount());
            holder.mainCard.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryColor));
            holder.ivIcon.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.tvCount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.tvPrice.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.tvPortion.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.tvSubItems.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.ivMinus.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.ivPortion.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        }

        //region Кнопка "минус"
        if (filterData.get(position).isSaleEnabled()) {
            holder.ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard keeps the count from going below zero and keeps the sum from
                    // dropping for a dish that was never added.
                    if (filterData.get(position).getCount() > 0) {
                        filterData.get(position).setCount(filterData.get(position).getCount() - 1);
                        currentSum = currentSum - filterData.get(position).getCost();
                        onUpdate.onUpdate(currentSum, true);
                    }
                    // Only the count text changes here; card colours and countLayout visibility
                    // change when the item is bound again.
                    holder.tvCount.setText("" + filterData.get(position).getCount());

                }
            });
        }
        //endregion

        //region Кнопка "плюс"
        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on dishes that are not on sale are ignored entirely.
                if (filterData.get(position).isSaleEnabled()) {
                    //блюдо недоступно
                    if (!filterData.get(position).isAvailable()) {
                        onUpdate.showMessageDialog("Данное блюдо недоступно для заказа");
                        return;
                    }
                    //превышен лимит
                    if (currentSum + filterData.get(position).getCost() > maxLimit) {
                        // The sum and count stay unchanged when the limit would be exceeded.
                        onUpdate.showMessageDialog("Превышена сумма лимита");
                        return;
                    }

                    // Reaching the limit exactly is allowed: with currentSum 300, maxLimit 350 and
                    // cost 50 the total 350 passes, while cost 60 was stopped above.
                    if (currentSum + filterData.get(position).getCost() <= maxLimit) {
                        filterData.get(position).setCount(filterData.get(position).getCount() + 1);
                        currentSum = currentSum + filterData.get(position).getCost();
                        onUpdate.onUpdate(currentSum, true);
                    } else {
                        Toast.makeText(holder.itemView.getContext(), "Превышена сумма лимита", Toast.LENGTH_SHORT).show();
                        onUpdate.onUpdate(currentSum, false);
                    }

                }
            }
        });
        //endregion

        if (currentSum + filterData.get(position).getCost() > maxLimit || !filterData.get(position).isAvailable()) {
            // Unselected dishes that are unavailable or no longer fit under the limit get their
            // icon, price and title greyed, overriding the colours set above; currentSum is read
            // as it is when the card is bound.
            if (filterData.get(position).getCount() == 0) {
                holder.ivIcon.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
                holder.tvPrice.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
                holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            }
        }


    }

    /**
     * Totals the portions across filterData only, so dishes hidden by the current filter are not
     * counted; counts 2, 0 and 1 give 3.
     */
    public int getSelectedCount() {
        int k = 0;
        for (Dish dishItem : filterData) {
            if (dishItem.getCount() > 0) {
                k = k + dishItem.getCount();
            }
        }
        return k;
    }

    /**
     * Returns the Dish objects from filterData with a positive count, in display order, so their
     * counts can be read directly.
     */
    public ArrayList<Dish> getDishesCategoryForBuy() {
        ArrayList<Dish> dishesForBuy = new ArrayList<>();
        for (Dish d : filterData) {
            if (d.getCount() > 0) {
                dishesForBuy.add(d);
            }
        }
        return dishesForBuy;
    }

    @Override
    public int getItemCount() {
        return filterData.size();
    }

    /**
     * ButterKnife.bind fills the annotated fields from itemView by resource id, and every field
     * must be found in cafeteria_list_item_card.
     */
    static class ViewHolderChild extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPortion)
        ImageView ivPortion;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        RobotoRegularTextView tvTitle;
        @BindView(R.id.tvSubItems)
        RobotoLightTextView tvSubItems;
        @BindView(R.id.tvPortion)
        RobotoRegularTextView tvPortion;
        @BindView(R.id.ivMinus)
        ImageView ivMinus;
        @BindView(R.id.tvCount)
        RobotoRegularTextView tvCount;
        @BindView(R.id.tvPrice)
        RobotoRegularTextView tvPrice;
        @BindView(R.id.mainCard)
        CardView mainCard;
        @BindView(R.id.countLayout)
        LinearLayout countLayout;

        public ViewHolderChild(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
