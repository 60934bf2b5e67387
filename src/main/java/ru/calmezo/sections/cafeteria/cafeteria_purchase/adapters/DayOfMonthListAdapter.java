/*
 * Shows one row per day with the day's date and, when positive, its purchase sum. Rows come only
 * from the adapter's own days list, not from the base adapter's storage.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class DayOfMonthListAdapter extends ArrayAdapter<PurchaseInDay> {

    ArrayList<PurchaseInDay> days;
    Context context;
    LayoutInflater inflater;

    @BindView(R.id.tvDay) RobotoRegularTextView tvDay;
    @BindView(R.id.tvCost) RobotoRegularTextView tvCost;

    public DayOfMonthListAdapter(Context context, int resource, ArrayList<PurchaseInDay> days) {
        // The base adapter gets no items, which is why getCount and getItem are overridden to read
        // days.
        super(context, resource);
        this.context = context;
        this.days = days;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public PurchaseInDay getItem(int position){
        return days.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored. Binding repoints the
        // shared tvDay and tvCost fields at this row, so they are valid only until the next
        // getView.
        View listItem = inflater.inflate(R.layout.list_item_day_of_month, parent, false);
        ButterKnife.bind(this, listItem);

        tvDay.setText(days.get(position).getDate().toString("dd.MM.yyyy"));
        // A sum of zero or less leaves the layout's own cost text; 123.5 shows as "123.50 ₽", with
        // a dot because of the root locale.
        if (days.get(position).getSum()>0)
            tvCost.setText(String.format(Locale.ROOT,"%.2f ₽", days.get(position).getSum()));

        return listItem;
    }
}
