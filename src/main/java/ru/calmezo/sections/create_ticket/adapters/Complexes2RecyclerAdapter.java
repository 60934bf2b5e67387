/*
 * Shows one row per complex of a ticket, with its title, price, a check icon and how many of it
 * all students together have in their carts. The total is recomputed on every bind, and bind also
 * writes the complex's select flag from that total, so the model changes as rows appear. Taps on
 * the title or cost and taps on the icon or counts go to two different listener methods, each with
 * the row position.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class Complexes2RecyclerAdapter extends RecyclerView.Adapter<Complexes2RecyclerAdapter.ViewHolder>
{
    TicketDTO ticketDTO;
    ComplexOnSelectedListener onSelectedListener;

    public interface ComplexOnSelectedListener
    {
        void onSelectComplex(int position);
        void onClickComplexTitle(int position);
    }

    public Complexes2RecyclerAdapter(TicketDTO ticketDTO, ComplexOnSelectedListener onSelectedListener)
    {
        this.ticketDTO = ticketDTO;
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_complex_ticket, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.tvTitle.setText(ticketDTO.getComplexes().get(position).getTitle());

        // Sums this complex's count over every student's cart; with counts 1, 0 and 2 the row
        // reads "Выбрано: 3".
        int selectingAmount = 0;
        for (int i = 0; i < ticketDTO.getStudents().size(); i++)
        {
            selectingAmount += ticketDTO.getStudents().get(i).getCart().getCountByComplex(ticketDTO.getComplexes().get(position));
        }

        // For status 2 or 1 the total is shown against the complex's max count, and the icon turns
        // green when the total is above zero and equals getCount().
        if (ticketDTO.getStatus() == 2 || ticketDTO.getStatus() == 1)
        {
            holder.tvCounts.setText("Выбрано: " + selectingAmount + " из " + ticketDTO.getComplexes().get(position).getMaxCount());
            if (selectingAmount > 0 && ticketDTO.getComplexes().get(position).getCount() == selectingAmount)
            {
                holder.ivCheck.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_500));
            }
        }
        else
        {
            holder.tvCounts.setText("Выбрано: " + selectingAmount);
        }

        // Side effect: the complex's select flag is set here from the cart totals, true exactly
        // when at least one is chosen.
        ticketDTO.getComplexes().get(position).setSelect(selectingAmount > 0);

        if (ticketDTO.getComplexes().get(position).isSelect())
        {
            // Skips the primary tint in the green case above so it is not overwritten; every path
            // through bind sets some tint, which matters because holders are reused.
            if (!((ticketDTO.getStatus() == 2 || ticketDTO.getStatus() == 1)
                && ticketDTO.getComplexes().get(position).getCount() == selectingAmount))
            {
                holder.ivCheck.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryColor));
            }
            holder.ivCheck.setImageResource(R.drawable.checkbox_marked_outline);
        }
        else
        {
            holder.ivCheck.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
            holder.ivCheck.setImageResource(R.drawable.ic_check_empty);
        }

        // Locale.ROOT keeps a dot as the decimal separator, so a cost of 125.5 prints as "125.50
        // ₽".
        holder.tvCost.setText(String.format(Locale.ROOT, "%.2f ₽", ticketDTO.getComplexes().get(position).getCost()));

        // The lambdas capture the bind-time position, so rows must be rebound after complexes are
        // inserted or removed.
        holder.tvTitle.setOnClickListener(v -> onSelectedListener.onClickComplexTitle(position));
        holder.tvCost.setOnClickListener(v -> onSelectedListener.onClickComplexTitle(position));
        holder.ivCheck.setOnClickListener(v -> onSelectedListener.onSelectComplex(position));
        holder.tvCounts.setOnClickListener(v -> onSelectedListener.onSelectComplex(position));
    }

    @Override
    public int getItemCount()
    {
        return ticketDTO.getComplexes().size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvTitle)
        RobotoRegularTextView tvTitle;

        @BindView(R.id.tvCost)
        RobotoRegularTextView tvCost;

        @BindView(R.id.ivCheck)
        ImageView ivCheck;

        @BindView(R.id.tvCounts)
        RobotoRegularTextView tvCounts;

        public ViewHolder(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
