/*
 * Lays out a ticket as a flat grid with one cell per pair of student and complex, ordered student
 * by student. Each cell shows how many of that complex are in the student's cart. The cell's
 * colour and icons are chosen by a chain of checks on the student, the complex and the ticket
 * status. Taps are not handled here: the cell's two indices go to the listener, which is expected
 * to change the cart and refresh the adapter.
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

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.utils.text_views.RobotoLightTextView;

public class Checks2RecyclerAdapter extends RecyclerView.Adapter<Checks2RecyclerAdapter.ViewHolder>
{
    /**
     * Taken once from ticket.getStudents() in the constructor; the bind code reads students both
     * through this field and through ticket.getStudents().
     */
    private final ArrayList<Student> items;
    TicketDTO ticket;
    OnComplexCountClickListener onComplexCountClickListener;

    /**
     * Both callbacks receive the student and complex indices decoded from the cell position, not
     * the raw adapter position.
     */
    public interface OnComplexCountClickListener
    {
        void onComplexPlusClickListener(int studentPosition, int complexPosition);
        void onComplexMinusClickListener(int studentPosition, int complexPosition);
    }

    public Checks2RecyclerAdapter(TicketDTO ticket, OnComplexCountClickListener onComplexCountClickListener)
    {
        super();
        items = ticket.getStudents();
        this.ticket = ticket;
        this.onComplexCountClickListener = onComplexCountClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_check, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos)
    {
        // Integer division and remainder split the flat position; with 3 complexes, position 7
        // gives student 7 / 3 = 2 and complex 7 % 3 = 1.
        int studentPosition = pos / ticket.getComplexes().size();
        int complexPosition = pos % ticket.getComplexes().size();

        int complexCount = items.get(studentPosition).getCart()
                .getCountByComplex(ticket.getComplexes().get(complexPosition));

        // An empty cell shows "+" on white with the minus button hidden; a filled cell shows the
        // number on the primary colour with minus visible.
        if (complexCount <= 0)
        {
            holder.tvCount.setText("+");
            holder.ivMinus.setVisibility(View.GONE);

            holder.itemView.setBackgroundResource(R.color.white);
            holder.tvCount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
        }
        else
        {
            holder.tvCount.setText(complexCount + "");
            holder.ivMinus.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.color.primaryColor);
            holder.tvCount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        }

        // The checks below run in order and each later match repaints the background, so the last
        // matching rule decides the final look.
        if (!items.get(studentPosition).isMissing() && items.get(studentPosition).isSelected())
        {
            holder.tvCount.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.background_missing_student));
            holder.tvCount.setVisibility(View.GONE);
        }

        // A selected student's empty cell is painted green and shows its "+", overriding the grey
        // set just above.
        if (items.get(studentPosition).isSelected() && complexCount <= 0)
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_50));
            holder.tvCount.setVisibility(View.VISIBLE);
        }

        // isUnselectComplex overrides the earlier colours with yellow and keeps the text visible.
        if (ticket.getStudents().get(studentPosition).isUnselectComplex())
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.yellow_100));//желтый цвет
            holder.tvCount.setVisibility(View.VISIBLE);
        }

        // The balance icon is hidden first on every bind because holders are reused and may still
        // show it from an earlier cell.
        holder.ivBalance.setVisibility(View.GONE);
        // When the status is not 1, the cart says this complex cannot be ordered, and the cell is
        // empty, the count text gives way to the balance icon.
        if (ticket.getStatus() != 1
                && !ticket.getStudents().get(studentPosition).getCart().complexIsAvailableToOrder(ticket.getComplexes().get(complexPosition))
                && complexCount == 0)
        {
            holder.tvCount.setVisibility(View.GONE);
            holder.ivBalance.setVisibility(View.VISIBLE);
        }
        // A missing student is painted red with the text shown, which also undoes the balance icon
        // set just above.
        if (ticket.getStudents().get(studentPosition).isMissing())
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_50));
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.ivBalance.setVisibility(View.GONE);
        }

        // The value of the cart's getCounts(), used instead of the per-complex count by the last
        // two checks.
        int studentCount = ticket.getStudents().get(studentPosition).getCart().getCounts();
        // Red when the status is not 1, the cart's counts are zero, and either the student is
        // disabled for all complexes or the student's id is not in this complex's student_ids.
        if (ticket.getStatus() != 1
                && (ticket.getStudents().get(studentPosition).isDisabledAllComplex()
                    || !ticket.getComplexes().get(complexPosition).getStudent_ids().contains(items.get(studentPosition).getId()))
                && studentCount == 0)
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_50));
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.ivBalance.setVisibility(View.GONE);
        }

        // As the last check, a not-enough-balance result wins over every rule above: red
        // background, text hidden, balance icon shown.
        if (ticket.getStatus() != 1 && ticket.isNotEnoughBalance(studentPosition) && studentCount == 0)
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_50));
            holder.tvCount.setVisibility(View.GONE);
            holder.ivBalance.setVisibility(View.VISIBLE);
        }

        // The listeners capture the indices computed for this bind; a tap anywhere on the cell
        // counts as plus, and only the minus icon counts as minus.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onComplexCountClickListener.onComplexPlusClickListener(studentPosition, complexPosition);
            }
        });

        holder.ivMinus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onComplexCountClickListener.onComplexMinusClickListener(studentPosition, complexPosition);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // With 4 students and 3 complexes there are 12 cells. With no complexes the product is 0,
        // so onBindViewHolder, which divides by the complex count, is never called.
        return items.size() == 0 ? 0 : items.size() * ticket.getComplexes().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvCount)
        RobotoLightTextView tvCount;

        @BindView(R.id.ivMinus)
        ImageView ivMinus;

        @BindView(R.id.ivBalance)
        ImageView ivBalance;

        public ViewHolder(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
