/*
 * Feeds an expandable dish menu in which each FoodType is a group and its dishes are child rows,
 * and binding a group header also expands that group. Child rows let the user tick a dish and
 * change its count. Their handlers write the new count into the shared Dish objects in items and
 * keep currentSum in step by adding or subtracting the dish cost. After each handled change the
 * owner gets the new total through UpdateOrder. Row views are reused through holders kept in each
 * view's tag.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FoodType;
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CafeteriaMenuListAdapter extends BaseExpandableListAdapter {

    /**
     * Groups are shown in this order, and the row handlers change dish counts inside these objects
     * directly, so whoever holds the list sees the chosen counts.
     */
    ArrayList<FoodType> items;
    public Double maxLimit;
    /**
     * Running order total, updated by the row handlers and passed to UpdateOrder; both it and
     * maxLimit are unboxed in arithmetic, so they must be non-null before any row is bound or
     * clicked.
     */
    public Double currentSum;
    protected LayoutInflater mInflater;
    private boolean enabledCheckBoxes = true;
    UpdateOrder onUpdate;

    /**
     * Owner callback; onUpdate gets the total after each handled click, with enabled false only
     * when an increment was refused for exceeding maxLimit.
     */
    public interface UpdateOrder {
        void onUpdate(double currentSum, boolean enabled);

        void showMessageDialog(String message);
    }

    public CafeteriaMenuListAdapter(Context context, ArrayList<FoodType> items, UpdateOrder onUpdate, Double currentSum, Double maxLimit) {
        this.items = items;
        this.onUpdate = onUpdate;
        this.maxLimit = maxLimit;
        this.currentSum = currentSum;

        // Rows are inflated with the inflater of the context passed in.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the flag before asking the list to rebind its visible rows.
     */
    public void notifyDataSetChanged(boolean enabledCheckBoxes) {
        this.enabledCheckBoxes = enabledCheckBoxes;
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the dishes of the group, so an empty dish list gives a group with no rows.
        return items.get(groupPosition).getDishes().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getDishes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are positions that are unique only within a group; hasStableIds reports false so the
     * list does not rely on them across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderHeader holder;
        if (convertView == null) {
            // A new row gets its holder stored as the tag, and a recycled row reuses the holder
            // from its tag, so both branches leave holder bound to convertView.
            convertView = mInflater.inflate(R.layout.list_item_group_cafeteria_menu, parent, false);
            holder = new ViewHolderHeader(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }

        // Only the first header shows the portion and cost titles; later headers use INVISIBLE, so
        // the titles keep their space.
        if (groupPosition == 0) {
            holder.cost.setVisibility(View.VISIBLE);
            holder.portion.setVisibility(View.VISIBLE);
        } else {
            holder.cost.setVisibility(View.INVISIBLE);
            holder.portion.setVisibility(View.INVISIBLE);
        }

        // A group with no dishes shows a blank name instead of a heading.
        if (items.get(groupPosition).getDishes().size() > 0) {
            holder.categoryName.setText(items.get(groupPosition).getName());
        } else {
            holder.categoryName.setText("");
        }

        ((ExpandableListView) parent).expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolderChild holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_child_cafeteria_menu, parent, false);
            holder = new ViewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        holder.categoryName.setText(items.get(groupPosition).getDishes().get(childPosition).getTitle());
        // The format always gives two decimals, for example a cost of 85.5 shows as 85.50, and it
        // uses the default locale's decimal separator.
        holder.categoryCost.setText(String.format("%4.2f", items.get(groupPosition).getDishes()
                .get(childPosition).getCost()));
        ArrayList<Dish> subDishes = items.get(groupPosition).getDishes()
                .get(childPosition).getSubDish();
        // Without sub-dishes the row shows the portion; with them the portion is blanked and the
        // sub-dish titles are listed one per line, so titles Soup and Bread become two lines with
        // no trailing newline.
        if (subDishes.size() == 0) {
            holder.categoryPortion.setText(items.get(groupPosition).getDishes()
                    .get(childPosition).getPortion());
            holder.subCategoryName.setVisibility(View.GONE);
        } else {
            holder.categoryPortion.setText("");
            holder.subCategoryName.setVisibility(View.VISIBLE);
            String subDishesNames = "";
            for (int i = 0; i < subDishes.size(); i++) {
                Dish dish = subDishes.get(i);
                subDishesNames += dish.getTitle();
                if (i != subDishes.size() - 1)
                    subDishesNames += "\n";
            }
            holder.subCategoryName.setText(subDishesNames);
        }

        // The row starts in count mode with the checkbox ticked when the dish is for sale and already
        // has a count, otherwise in portion mode.
        boolean ordered = items.get(groupPosition).getDishes().get(childPosition).isSaleEnabled()
                && items.get(groupPosition).getDishes().get(childPosition).getCount() > 0;
        holder.checkbox.setChecked(ordered);
        holder.portionLayout.setVisibility(ordered ? View.GONE : View.VISIBLE);
        holder.countLayout.setVisibility(ordered ? View.VISIBLE : View.GONE);
        // The count text is set even in portion mode, so it is already correct when the row
        // switches to count mode.
        holder.countDish.setText(items.get(groupPosition).getDishes().get(childPosition).getCount() + "");
        // Only dishes for sale get the checkbox, the click handlers below and a 32 dp left margin
        // on the sub-dish list.
        if (items.get(groupPosition).getDishes().get(childPosition).isSaleEnabled()) {
            holder.checkbox.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.subCategoryName.getLayoutParams();
            lp.setMargins(SystemUtils.dpToPx(convertView.getContext(), 32), lp.topMargin, lp.rightMargin, lp.bottomMargin);
            holder.subCategoryName.setLayoutParams(lp);

            // Listeners are reattached at every bind because a recycled row may have held another
            // dish; each closure reads its dish through the positions captured here.
            holder.decButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never goes below zero, and each removed unit takes its cost off
                    // currentSum; for example count 2 at cost 40 with total 200 becomes count 1
                    // and total 160.
                    if (items.get(groupPosition).getDishes().get(childPosition)
                            .getCount() > 0) {
                        items.get(groupPosition).getDishes().get(childPosition)
                                .setCount(items.get(groupPosition).getDishes()
                                        .get(childPosition).getCount() - 1);
                        currentSum -= items.get(groupPosition).getDishes()
                                .get(childPosition).getCost();
                        onUpdate.onUpdate(currentSum, true);
                    }
                    // On reaching zero the checkbox is unticked and its click handler is run. That
                    // handler subtracts nothing because the count is already 0, reports the total
                    // again and switches the row to portion mode.
                    if (items.get(groupPosition).getDishes().get(childPosition)
                            .getCount() == 0) {
                        holder.checkbox.setChecked(false);
                        holder.checkbox.callOnClick();
                    }
                    holder.countDish.setText(items.get(groupPosition).getDishes()
                            .get(childPosition).getCount() + "");
                }
            });
            final Context context = convertView.getContext();
            holder.incButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An increment is allowed while the new total stays at or under the limit. For
                    // example, total 300 and limit 350 allow a dish costing 50 but refuse one
                    // costing 60, which leaves count and total unchanged and reports enabled
                    // false.
                    if (currentSum + items.get(groupPosition).getDishes().get(childPosition).getCost() <= maxLimit) {
                        items.get(groupPosition).getDishes().get(childPosition)
                                .setCount(items.get(groupPosition).getDishes()
                                        .get(childPosition).getCount() + 1);
                        holder.countDish.setText(items.get(groupPosition).getDishes()
                                .get(childPosition).getCount() + "");
                        currentSum += items.get(groupPosition).getDishes()
                                .get(childPosition).getCost();

                        onUpdate.onUpdate(currentSum, true);
                    } else {
                        Toast.makeText(context, "Превышена сумма лимита", Toast.LENGTH_SHORT).show();
                        onUpdate.onUpdate(currentSum, false);
                    }
                }
            });

            // The checkbox is toggled before this listener runs, so isChecked is the new state.
            // Unticking removes cost times count from the total (3 units at 120 subtract 360),
            // while ticking starts the count at 1 and adds one cost.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This guard also covers the callOnClick from the decrement handler, which
                    // reaches this listener whether or not the checkbox is enabled.
                    if (!holder.checkbox.isEnabled()) return;
                    boolean checked = holder.checkbox.isChecked();
                    if (!checked) {
                        currentSum -= items.get(groupPosition).getDishes()
                                .get(childPosition).getCost() * items.get(groupPosition).getDishes().get(childPosition).getCount();
                        items.get(groupPosition).getDishes().get(childPosition)
                                .setCount(0);
                        holder.countDish.setText("0");
                        onUpdate.onUpdate(currentSum, true);
                    } else {
                        items.get(groupPosition).getDishes().get(childPosition)
                                .setCount(1);
                        holder.countDish.setText("1");
                        currentSum += items.get(groupPosition).getDishes()
                                .get(childPosition).getCost();
                        onUpdate.onUpdate(currentSum, true);
                    }
                    holder.portionLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
                    holder.countLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
                }
            });

            // Tapping the name toggles the dish the same way, but since the checkbox itself was
            // not clicked, its new state is computed by negation and applied afterwards.
            holder.categoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!holder.checkbox.isEnabled()) return;
                    boolean checked = !holder.checkbox.isChecked();
                    if (!checked) {
                        currentSum -= items.get(groupPosition).getDishes()
                                .get(childPosition).getCost() * items.get(groupPosition).getDishes().get(childPosition).getCount();
                        items.get(groupPosition).getDishes().get(childPosition)
                                .setCount(0);
                        holder.countDish.setText("0");
                        onUpdate.onUpdate(currentSum, true);
                    } else {
                        items.get(groupPosition).getDishes().get(childPosition)
                                .setCount(1);
                        holder.countDish.setText("1");
                        currentSum += items.get(groupPosition).getDishes()
                                .get(childPosition).getCost();
                        onUpdate.onUpdate(currentSum, true);
                    }

                    // Setting the state in code does not fire the checkbox's click listener, so
                    // its handler does not run a second time.
                    holder.checkbox.setChecked(checked);
                    holder.portionLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
                    holder.countLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Dishes not for sale have no checkbox, and their name click is removed, which also
            // clears a listener left by a recycled row.
            holder.checkbox.setVisibility(View.GONE);
            holder.categoryName.setOnClickListener(null);
        }


        // The row is greyed out when the dish is not ordered and one unit would exceed the limit,
        // or the dish is unavailable. This uses the total at bind time.
        if ((items.get(groupPosition).getDishes().get(childPosition).getCount() == 0
                && currentSum + items.get(groupPosition).getDishes().get(childPosition).getCost() > maxLimit)
                || !items.get(groupPosition).getDishes().get(childPosition).isAvailable()) {

            // Disabling the checkbox also makes both the checkbox and name handlers return early.
            // An available row whose count is above zero stays enabled, so it can still be
            // reduced.
            holder.checkbox.setEnabled(false);
            holder.categoryName.setEnabled(false);
            holder.subCategoryName.setTextColor(ContextCompat.getColor(convertView.getContext(),
                    R.color.disabledText));

            holder.categoryName.setTextColor(ContextCompat.getColor(convertView.getContext(),
                    R.color.disabledText));
        } else {
            // Both branches set every property, so a recycled row never keeps the other state's
            // colours.
            holder.checkbox.setEnabled(true);
            holder.categoryName.setEnabled(true);
            holder.subCategoryName.setTextColor(ContextCompat.getColor(convertView.getContext(),
                    R.color.secondaryText));

            holder.categoryName.setTextColor(ContextCompat.getColor(convertView.getContext(),
                    R.color.primaryText));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; rows react only through their own checkbox, name and
        // buttons.
        return false;
    }

    /**
     * Header holder whose fields ButterKnife fills by id through the matching ViewBinding class.
     */
    static class ViewHolderHeader {
        @BindView(R.id.categoryName)
        RobotoMediumTextView categoryName;
        @BindView(R.id.portion)
        RobotoMediumTextView portion;
        @BindView(R.id.cost)
        RobotoMediumTextView cost;

        ViewHolderHeader(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Child holder kept in the row's tag; the listeners in getChildView capture it, so they always
     * change the views of the row they were attached to.
     */
    static class ViewHolderChild {
        @BindView(R.id.categoryName)
        RobotoRegularTextView categoryName;
        @BindView(R.id.subCategoryName)
        RobotoRegularTextView subCategoryName;
        @BindView(R.id.categoryPortion)
        RobotoRegularTextView categoryPortion;
        @BindView(R.id.countDish)
        RobotoRegularTextView countDish;
        @BindView(R.id.categoryCost)
        RobotoRegularTextView categoryCost;
        @BindView(R.id.portionLayout)
        LinearLayout portionLayout;
        @BindView(R.id.countLayout)
        LinearLayout countLayout;
        @BindView(R.id.checkbox)
        AppCompatCheckBox checkbox;
        @BindView(R.id.decButton)
        ImageView decButton;
        @BindView(R.id.incButton)
        ImageView incButton;

        ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
