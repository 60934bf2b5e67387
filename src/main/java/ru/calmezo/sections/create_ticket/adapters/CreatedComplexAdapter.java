/*
 * Shows the complexes of a created ticket in one flat list of two row kinds: complex header rows
 * and dish rows. The constructor flattens the complexes once into items, and the view type of each
 * position is decided by the class of the object stored there. With showCount the list holds only
 * headers and each shows its count; without it, every header is followed by its own dishes and no
 * count is shown.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.ComplexVO;
import ru.calmezo.utils.expandable_recyclerview.viewholders.ChildViewHolder;
import ru.calmezo.utils.expandable_recyclerview.viewholders.GroupViewHolder;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class CreatedComplexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holds ComplexVO headers and ComplexDTO.Dish entries mixed in display order.
     */
    ArrayList<Object> items = new ArrayList<>();
    boolean showCount;

    public CreatedComplexAdapter(List<ComplexVO> dat, boolean showCount)
    {
        this.showCount = showCount;

        for (int i = 0; i < dat.size(); i++)
        {
            items.add(dat.get(i));

            // For complexes A with 2 dishes and B with 1, the list is A, dish, dish, B, dish; with
            // showCount it is just A, B.
            if (!showCount)
            {
                items.addAll(dat.get(i).getItems());
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 0 is a header; anything else is treated as a dish, so the list must hold only these
        // two classes or the cast in onBindViewHolder fails.
        if (items.get(position) instanceof ComplexVO)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_created_ticket_item_parent, parent, false);

            return new ViewHolderParent(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_created_ticket_item_child, parent, false);

            return new ViewHolderChild(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof ViewHolderParent)
        {
            ComplexVO complex = (ComplexVO) items.get(position);
            ViewHolderParent parent = (ViewHolderParent) holder;

            // The line total is unit cost times count; 120.0 × 2 prints as "240.00 ₽".
            parent.tvCost.setText(String.format(Locale.ROOT, "%.2f ₽", complex.getCost() * complex.getCount()));
            parent.tvName.setText(complex.getTitle());

            // Without showCount this adapter never sets tvCount, so it keeps whatever text it
            // already has.
            if (showCount)
                parent.tvCount.setText("" + complex.getCount());
        }
        else
        {
            // Child rows are cast to ComplexDTO.Dish, the element type of each complex's
            // getItems().
            ComplexDTO.Dish dish = (ComplexDTO.Dish) items.get(position);
            ViewHolderChild child = (ViewHolderChild) holder;
            child.tvTitle.setText(dish.title);
            child.tvPortion.setText(dish.portion);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ViewHolderParent extends GroupViewHolder
    {
        @BindView(R.id.tvName)
        RobotoRegularTextView tvName;

        @BindView(R.id.tvCount)
        RobotoRegularTextView tvCount;

        @BindView(R.id.tvCost)
        RobotoRegularTextView tvCost;

        ViewHolderParent(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderChild extends ChildViewHolder
    {
        @BindView(R.id.tvTitle)
        RobotoRegularTextView tvTitle;

        @BindView(R.id.tvPortion)
        RobotoRegularTextView tvPortion;

        ViewHolderChild(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
