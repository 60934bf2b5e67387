/*
 * Shows each student of a TicketDTO as a row with name, available-sum or absence text and a
 * subsidy label, colors the row by the student's state, and hands taps to an
 * OnSelectedStudentListener without changing any selection itself. The students field is taken
 * from ticketDTO.getStudents() once, while the bind and tap code also calls
 * ticketDTO.getStudents() and isNotEnoughBalance with the same position, so both must stay the
 * same list in the same order.
 */
package ru.calmezo.sections.create_ticket.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class Students2RecyclerAdapter extends RecyclerView.Adapter<Students2RecyclerAdapter.ViewHolder> {
    /**
     * Callbacks receive the position captured when the row was bound; onAllDisableClick and
     * onEnoughtBalanceClick carry no position.
     */
    public interface OnSelectedStudentListener{
        void onSelectStudent(int i);
        void onSubsidyClick(int i);
        void onAllDisableClick();
        void onEnoughtBalanceClick();
    }
    ArrayList<Student> students;
    OnSelectedStudentListener onSelectedStudentListener;
    TicketDTO ticketDTO;
    public Students2RecyclerAdapter(TicketDTO ticketDTO, OnSelectedStudentListener onSelectedStudentListener)
    {
        this.ticketDTO=ticketDTO;
        this.students=ticketDTO.getStudents();
        this.onSelectedStudentListener = onSelectedStudentListener;
    }


    @Override
    public Students2RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Students2RecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_student_create_ticket2,parent,false));
    }

    @Override
    public void onBindViewHolder( Students2RecyclerAdapter.ViewHolder holder, int position) {
        holder.tvName.setText(students.get(position).getName());
        // The subsidy title is parsed as HTML, so its markup is rendered; the label is made
        // visible and given a click handler on every bind.
        holder.tvSubsidy.setText(Html.fromHtml(students.get(position).getSubsidyTitle()));
        holder.tvSubsidy.setVisibility(View.VISIBLE);
        holder.tvSubsidy.setOnClickListener(v -> {
            onSelectedStudentListener.onSubsidyClick(position);
        });

        // Both branches set every text color, since a recycled holder still carries the colors of
        // the row it showed before.
        if(students.get(position).isMissing())
        {
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.tvSum.setText("Отсутствует");
            holder.tvSum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_400));
        }else
        {
            holder.tvSum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.tvSum.setText(students.get(position).getAvailableTitle());
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
        }
        // Background precedence, with later rules winning: green_50 when selected, else red_50
        // when missing, else grey_100, and then yellow_100 for isUnselectComplex. For example, a
        // missing, unselected student with an unselected complex ends up yellow_100.
        if(students.get(position).isSelected())
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.green_50));
        }else {
            if(students.get(position).isMissing())
            {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.red_50));
            }else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.grey_100));
            }
        }
        if(students.get(position).isUnselectComplex())
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.yellow_100));
        // Outside status 1, a student whose complexes are all disabled or whose balance falls
        // short gets red_50 over every earlier color, but only while that student's cart count is
        // zero.
        if(ticketDTO.getStatus()!=1)
        {
            if((ticketDTO.getStudents().get(position).isDisabledAllComplex()||ticketDTO.isNotEnoughBalance(position))&&ticketDTO.getStudents().get(position).getCart().getCounts()==0)
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.red_50));
        }
        // In status 1 every tap goes straight to onSelectStudent. Otherwise all-disabled is
        // checked first, and a short balance blocks only an unselected student, so a selected one
        // still reaches onSelectStudent.
        holder.itemView.setOnClickListener( v -> {
            if(ticketDTO.getStatus()!=1) {
            if(ticketDTO.getStudents().get(position).isDisabledAllComplex())
            {
                onSelectedStudentListener.onAllDisableClick();
                return;
            }
            if(ticketDTO.isNotEnoughBalance(position)&&!ticketDTO.getStudents().get(position).isSelected())
            {
                onSelectedStudentListener.onEnoughtBalanceClick();
                return;
            }
        }

            onSelectedStudentListener.onSelectStudent(position);
        });

    }


    @Override
    public int getItemCount() {
        return students.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        RobotoRegularTextView tvName;
        @BindView(R.id.tvSum)
        RobotoRegularTextView tvSum;
        @BindView(R.id.tvSubsidy)
        RobotoRegularTextView tvSubsidy;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}
