/*
 * Feeds the cafeteria popup list from a fixed list of CafeteriaMenuItem. getItemId reports each
 * item's own id, and getView reuses row views, fills in the icon and title, and tints both by
 * comparing the item id with selectItem.
 */
package ru.calmezo.sections.cafeteria.custom_cafeteria_popup_menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import ru.calmezo.R;

/**
 * Rows of the cafeteria section popup: icon and title. The row whose id is selectItem (the page
 * now shown) is drawn in the primary colour.
 */
public class PopupAdapter extends BaseAdapter {

    private List<CafeteriaMenuItem> items;
    private int selectItem;

    public PopupAdapter(List<CafeteriaMenuItem> items, int selectItem) {
        this.items = items;
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CafeteriaMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The menu item's id is returned, not the position, so a click listener's id argument is
        // the page id itself.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused, and a new one is inflated only when none is offered.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_popup_cafeteria, parent, false);
        }
        CafeteriaMenuItem item = getItem(position);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ivIcon.setImageResource(item.getIcon());
        tvTitle.setText(item.getTitle());

        // The colour is set on every bind, in both cases, so a recycled row never keeps the
        // highlight of the row it showed before.
        int color = ContextCompat.getColor(parent.getContext(),
                item.getId() == selectItem ? R.color.primaryColor : R.color.primaryText);
        tvTitle.setTextColor(color);
        // The icon gets the same colour as the title through a colour filter.
        ivIcon.setColorFilter(color);
        return view;
    }
}
