/*
 * Adapter listing the items picked for one category, identified by pickType, as removable rows. A
 * null or empty list shows a single row with allItemTitle and no remove icon; otherwise there is
 * one row per item, each with a remove icon. Clicks are not handled here but reported to
 * ItemPickerClickListener with the pickType and the adapter position, so the owner decides what
 * changes.
 */
package ru.calmezo.sections.mail_creating.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.mail_creating.models.PickerItem;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class PickedItemsAdapter extends RecyclerView.Adapter<PickedItemsAdapter.ViewHolder> {


    ArrayList<? extends PickerItem> items;
    ItemPickerClickListener clickListener;
    /**
     * One of the PICK_ITEM_TYPE_* constants, passed back unchanged in every click callback so one
     * listener can serve several adapters.
     */
    int pickType;
    String allItemTitle;
    public PickedItemsAdapter(ArrayList<? extends PickerItem> items, int pickType, ItemPickerClickListener clickListener, String allItemTitle) {
        this.items = items;
        this.pickType = pickType;
        this.allItemTitle = allItemTitle;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_picked, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Empty-state row: with the close icon hidden there is nothing to remove, but the row
        // still reports clicks with position 0.
        if (items == null || items.size() == 0) {
            viewHolder.tvKlassName.setText(allItemTitle);
            viewHolder.ivClose.setVisibility(View.GONE);
        }else{
            viewHolder.tvKlassName.setText(items.get(i).getTitle());
            viewHolder.ivClose.setVisibility(View.VISIBLE);
            viewHolder.ivClose.setOnClickListener(v->clickListener.onRemoveItemClick(pickType, i));
        }
        viewHolder.itemView.setOnClickListener(view -> clickListener.onClickItem(pickType, i));
    }

    @Override
    public int getItemCount() {
        // Must agree with the null/empty check in onBindViewHolder: a null or empty list gives 1
        // row, and 3 items give 3 rows.
        return (items != null && items.size() != 0) ? items.size() : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RobotoRegularTextView tvKlassName;
        ImageView ivClose;

        public ViewHolder(View view) {
            super(view);
            tvKlassName = (RobotoRegularTextView) view.findViewById(R.id.tvKlassName);
            ivClose = (ImageView) view.findViewById(R.id.ivClose);
        }
    }

    public interface ItemPickerClickListener{
        void onClickItem(int pickType, int position);
        void onRemoveItemClick(int pickType, int position);
    }

    public static final int PICK_ITEM_TYPE_KLASS = 0;
    public static final int PICK_ITEM_TYPE_STUDENT = 1;
    public static final int PICK_ITEM_TYPE_TEACHER = 2;
}
