/*
 * Lists the dishes of one complex, one row per entry of complex.getItems(), each row showing the
 * dish title and its portion. The row count and the bound data are read from the same list on
 * every call.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ComplexDetailRecyclerAdapter extends RecyclerView.Adapter<ComplexDetailRecyclerAdapter.ViewHolder>
{
    ComplexDTO complex;

    public ComplexDetailRecyclerAdapter(ComplexDTO complex)
    {
        this.complex = complex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complex_detail_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The view named tvCost is given the dish's portion field, not a price.
        holder.tvTitle.setText(complex.getItems().get(position).title);
        holder.tvCost.setText(complex.getItems().get(position).portion);
    }

    @Override
    public int getItemCount()
    {
        // Reads the list size on each call, so the complex's items must not change without a
        // notify call on this adapter.
        return complex.getItems().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvTitle)
        RobotoRegularTextView tvTitle;

        @BindView(R.id.tvCost)
        RobotoRegularTextView tvCost;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
