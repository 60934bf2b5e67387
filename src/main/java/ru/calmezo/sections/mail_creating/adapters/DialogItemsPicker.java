/*
 * Adapter for a checkbox list in a picker dialog. The first row toggles every item, and each later
 * row maps to items[position - 1]. Selection state is kept in the PickerItem objects and in the
 * selectAllItems flag, and clicks change both in place. The adapter does not refresh itself after
 * a click; it calls DataUpdater.updateDialogItems so the owner can redraw. isSelectAllItems
 * exposes the flag.
 */
package ru.calmezo.sections.mail_creating.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.mail_creating.models.PickerItem;
import ru.calmezo.utils.SystemUtils;

public class DialogItemsPicker extends RecyclerView.Adapter<DialogItemsPicker.ViewHolder> {

    List<? extends PickerItem> items;
    DataUpdater dataUpdater;
    /**
     * Checked state of the all-items row. It starts from the constructor value and is kept
     * separately from the items' own flags.
     */
    boolean selectAllItems;
    String allItemTitle;

    public DialogItemsPicker(List<? extends PickerItem> items, boolean selectAllItems, String allItemTitle, DataUpdater dataUpdater) {
        this.items = items;
        this.selectAllItems = selectAllItems;
        this.allItemTitle = allItemTitle;
        this.dataUpdater = dataUpdater;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_klass_picker, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // position 0 is the "all items" row, the rest map to items shifted by one
        int leftMargin = SystemUtils.dpToPx(viewHolder.itemView.getContext(), (position == 0) ? 20 : 40);
        // Only the left margin of the checkbox's existing LinearLayout params changes: 20dp for
        // the all-items row and 40dp for item rows, so items appear indented beneath it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.checkBox.getLayoutParams();
        params.setMargins(leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        viewHolder.checkBox.setText((position == 0)?allItemTitle:items.get(position - 1).getTitle());
        viewHolder.checkBox.setChecked((position == 0)?selectAllItems:items.get(position - 1).isSelect());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    // The new all-row value is copied onto every item; for example, switching it
                    // off turns all three items of a three-item list off.
                    selectAllItems = !selectAllItems;
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelect(selectAllItems);
                    }
                    dataUpdater.updateDialogItems();
                } else {
                    items.get(position - 1).setSelect(!items.get(position-1).isSelect());
                    // Unchecking any single item clears the all flag; checking one leaves the flag
                    // unchanged.
                    if (!items.get(position - 1).isSelect())
                        selectAllItems = false;
                    dataUpdater.updateDialogItems();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One extra row is added for the all-items entry, so an empty list still shows that row.
        return items.size() + 1;
    }

    public boolean isSelectAllItems() {
        return selectAllItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);
        }
    }

    public interface DataUpdater {
        void updateDialogItems();
    }
}
