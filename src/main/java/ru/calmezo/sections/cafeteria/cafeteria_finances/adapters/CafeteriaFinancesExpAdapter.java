/*
 * Feeds an expandable list of daily finance records, one group per FinancesByDay and one row per
 * child. A day with n entries has n + 2 children: child 0 shows the end-of-day balance, children
 * 1..n show the entries, and child n + 1 shows the start-of-day balance, so the newest balance is
 * on top. With 3 entries there are 5 children, child 2 shows item index 1, and child 4 is the
 * start balance. A day with no entries has no children and its expand arrow is hidden. Each call
 * inflates a new row and ignores the recycled view passed in; the header text views are bound by
 * ButterKnife onto shared adapter fields each time a group row is built.
 */
package ru.calmezo.sections.cafeteria.cafeteria_finances.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FinancesByDay;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.FinancesItem;
import ru.calmezo.utils.Fonts;

public class CafeteriaFinancesExpAdapter extends BaseExpandableListAdapter {

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvExpenses)
    TextView tvExpenses;

    @BindView(R.id.tvPayments)
    TextView tvPayments;

    /**
     * System inflater from the context given to the constructor, used to build every group and
     * child row.
     */
    protected LayoutInflater mInflater;

    ArrayList<FinancesByDay> finances;

    public CafeteriaFinancesExpAdapter(Context context, ArrayList<FinancesByDay> finances) {
        this.finances = finances;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // A null list passed to the constructor would fail here on the first layout pass.
        return finances.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The two extra children are the end and start balance rows wrapped around the entries.
        if (finances.get(i).getItems().size() > 0) {
            return finances.get(i).getItems().size() + 2;
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        // Returns null and ids of 0, so the list cannot look rows up by object or id; rows are
        // drawn only through the two view methods below.
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {

        // Always inflates a new row instead of reusing the view argument, so every group redraw
        // pays a full inflate.
        view = mInflater.inflate(R.layout.list_item_finances_by_day, viewGroup, false);
        // Rebinds tvDate, tvExpenses and tvPayments to this new row; they must be set right away,
        // because the next group row rebinds the same fields.
        ButterKnife.bind(this, view);
        // b is the expanded flag: an open group gets the collapse icon, a closed one the expand
        // icon.
        if (b) {
            ((ImageView) view.findViewById(R.id.group_expand_icon)).setImageResource(R.drawable.ic_list_collapse);
        } else {
            ((ImageView) view.findViewById(R.id.group_expand_icon)).setImageResource(R.drawable.ic_list_expand);
        }

        FinancesByDay financesItem = finances.get(i);

        if (financesItem.getItems().size() == 0) {
            view.findViewById(R.id.group_expand_icon).setVisibility(View.GONE);
        }

        tvDate.setTypeface(Fonts.getRobotoRegular(view.getContext()));
        tvDate.setText(financesItem.getDateTime().toString("dd.MM.yyyy"));

        // A zero total is left as the layout's default text; any other value is printed with two
        // decimals and the ruble sign under Locale.ROOT, so 12.5 becomes "12.50 ₽" with a dot
        // separator whatever the device locale.
        if (financesItem.getExpences() != 0) {
            tvExpenses.setTypeface(Fonts.getRobotoRegular(view.getContext()));
            tvExpenses.setText(String.format(Locale.ROOT, "%.2f \u20bd", financesItem.getExpences()));
            // Positive amounts are green; negative ones are red.
            tvExpenses.setTextColor(financesItem.getExpences() > 0
                    ? ContextCompat.getColor(view.getContext(), R.color.green_600)
                    : ContextCompat.getColor(view.getContext(), R.color.red_600));
        }

        if (financesItem.getPayments() != 0) {
            tvPayments.setTypeface(Fonts.getRobotoRegular(view.getContext()));
            tvPayments.setText(String.format(Locale.ROOT, "%.2f \u20bd", financesItem.getPayments()));
            tvPayments.setTextColor(financesItem.getPayments() > 0
                    ? ContextCompat.getColor(view.getContext(), R.color.green_600)
                    : ContextCompat.getColor(view.getContext(), R.color.red_600));
        }

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        // Checked before child 0; a non-empty day has at least 3 children, so the last index is
        // never 0 and the two balance rows cannot clash.
        if (i1 == getChildrenCount(i) - 1) {
            view = mInflater.inflate(R.layout.list_item_finances_day_header_begin, viewGroup, false);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setTypeface(Fonts.getRobotoRegular(view.getContext()));
            tvTitle.setText("Баланс на начало дня:");
            TextView tvValue = view.findViewById(R.id.tvValue);
            tvValue.setTypeface(Fonts.getRobotoRegular(view.getContext()));
            // The amount is wrapped in bold tags and parsed by Html.fromHtml so the balance shows
            // in bold.
            tvValue.setText(Html.fromHtml("<b>" + String.format(Locale.ROOT, "%.2f \u20bd", finances.get(i).getBalancesBefore()) + "</b>"));
            return view;
        }

        if (i1 == 0) {
            view = mInflater.inflate(R.layout.list_item_finances_day_header_end, viewGroup, false);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setTypeface(Fonts.getRobotoRegular(view.getContext()));
            tvTitle.setText("Баланс на конец дня:");
            TextView tvValue = view.findViewById(R.id.tvValue);
            tvValue.setTypeface(Fonts.getRobotoRegular(view.getContext()));
            tvValue.setText(Html.fromHtml("<b>" + String.format(Locale.ROOT, "%.2f \u20bd", finances.get(i).getBalancesAfter()) + " </b>"));
            return view;
        }

        view = mInflater.inflate(R.layout.list_item_finances_day_item, viewGroup, false);
        // Child 1 maps to item 0, so entry rows show the day's items in list order.
        FinancesItem item = finances.get(i).getItems().get(i1 - 1);

        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setTypeface(Fonts.getRobotoRegular(view.getContext()));
        tvName.setText(item.getTitle());

        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setTypeface(Fonts.getRobotoRegular(view.getContext()));
        tvMessage.setText(item.getComment());

        TextView tvTime = view.findViewById(R.id.tvTime);
        tvTime.setTypeface(Fonts.getRobotoRegular(view.getContext()));
        tvTime.setText(item.getDateTime().toString("HH:mm"));

        TextView tvSum = view.findViewById(R.id.tvSum);
        tvSum.setTypeface(Fonts.getRobotoRegular(view.getContext()));
        tvSum.setText(String.format(Locale.ROOT, "%.2f \u20bd", item.getTotal()));
        // Any total that is not above zero, zero included, is drawn in red.
        tvSum.setTextColor(item.getTotal() > 0
                ? ContextCompat.getColor(view.getContext(), R.color.green_600)
                : ContextCompat.getColor(view.getContext(), R.color.red_600));

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child row, balance rows included, reports itself as selectable, so clicks on it
        // are delivered.
        return true;
    }
}
