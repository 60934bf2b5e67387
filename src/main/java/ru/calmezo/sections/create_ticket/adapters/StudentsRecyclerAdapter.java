/*
 * Lists the given students as rows with name, available sum or absence, and subsidy labels, and
 * lets a tap toggle a student's selected flag in that list directly. After each toggle it redraws
 * the row and reports the new selected count to the UpdateStudentCount updater, while
 * subsidy-label taps go to the updater by position. The ticketDTO is read only through
 * hasFreeComplex(position), so the list and the ticket must share one order.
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
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketContract;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentsRecyclerAdapter extends RecyclerView.Adapter<StudentsRecyclerAdapter.ViewHolder> {
    ArrayList<Student> students;
    CreateTicketContract.UpdateStudentCount updater;
    TicketDTO ticketDTO;
    public StudentsRecyclerAdapter(ArrayList<Student> students, TicketDTO ticketDTO,
                                   CreateTicketContract.UpdateStudentCount updater)
    {
        this.students=students;
        this.updater=updater;
        this.ticketDTO=ticketDTO;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.student_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(students.get(position).getName());
        // Hidden first so a recycled row never shows the previous student's subsidy; the branches
        // below make it visible again only when there is something to show.
        holder.tvSubsidy.setVisibility(View.GONE);
        if(students.get(position).getSubsidy_order_sum()!=null)
        {
            // Locale.ROOT keeps a dot as the decimal separator whatever the device locale, so a
            // subsidy sum of 12.5 renders as 12.50 inside a colored span.
            holder.tvSubsidy.setText(Html.fromHtml(String.format(Locale.ROOT,"Льготник <font color=\"#42A5F5\"> %.2f </font> ₽",students.get(position).getSubsidy_order_sum())));
            holder.tvSubsidy.setVisibility(View.VISIBLE);
        }else {
            holder.tvSubsidy.setVisibility(View.GONE);
        }
        if(students.get(position).isMissing())
        {
            holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
            holder.tvSum.setText("Отсутствует");
            holder.tvSum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red_400));
        }else
        {
                holder.tvSum.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.secondaryText));
                holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.primaryText));
                // An available sum of exactly 0.0 uses one colored span and positive sums another,
                // each with two decimals, so 3 shows as 3.00.
                if(students.get(position).getAvailable()==0.0)
                {
                    holder.tvSum.setText(Html.fromHtml(String.format(Locale.ROOT,"Доступно: <font color=\"#F44336\"> %.2f</font> ₽",students.get(position).getAvailable())));
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.red_50));
                }else
                    if(students.get(position).getAvailable()>0.0)
                    {
                        holder.tvSum.setText(Html.fromHtml(String.format(Locale.ROOT,"Доступно: <font color=\"#52B357\"> %.2f </font> ₽",students.get(position).getAvailable())));

                    }
        }
        // A non-empty complex list replaces the sum-based subsidy text, so a student with both
        // shows only the complexes label.
        if(students.get(position).getSubsidy_order_complexes()!=null&&students.get(position).getSubsidy_order_complexes().size()>0)
        {
            holder.tvSubsidy.setText(Html.fromHtml(String.format(Locale.ROOT,"Льготник <font color=\"#42A5F5\">комплекты </font>")));
            holder.tvSubsidy.setVisibility(View.VISIBLE);
        }
        // Resets the base background on every bind before the state rules below, so only
        // selection, an unselected complex or the red rule further down change it.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.grey_100));
        if(students.get(position).isSelected())
        {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.green_50));
        }
        // rows with an unselected complex keep the highlight and get no click handlers
        if(students.get(position).isUnselectComplex()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.yellow_100));
            // Clearing both listeners matters because a recycled holder would otherwise keep the
            // previous row's handlers and act on that row's position.
            holder.itemView.setOnClickListener(null);
            holder.tvSubsidy.setOnClickListener(null);
            return;
        }
        // A missing or zero-balance student turns red_50 unless the ticket has a free complex at
        // this position; e.g. available 0.0 with hasFreeComplex true keeps grey_100 or green_50.
        if((students.get(position).isMissing()||(students.get(position).getAvailable()==0.0))&&!ticketDTO.hasFreeComplex(position))
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.red_50));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The tap is refused only for a zero balance without a free complex, so a missing
                // student who has money can still be toggled. On success it flips the flag,
                // redraws just this row and recounts the whole list.
                if(students.get(position).getAvailable()==0.0&&!ticketDTO.hasFreeComplex(position))
                    updater.showMessage("Нет доступных средств");
                else {
                    students.get(position).setSelected(!students.get(position).isSelected());
                    notifyItemChanged(position);
                    updater.onUpdate(getSelectedCount());
                }

            }
        });

        holder.tvSubsidy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updater.onSubsidyClick(position);
            }
        });
    }

    /**
     * Counts selected flags by walking the whole list; an empty list gives 0.
     */
    public int getSelectedCount()
    {
        int i=0;
        for (Student student:students)
        {
            if(student.isSelected())
                i++;
        }
        return i;
    }
    @Override
    public int getItemCount() {
        return students.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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

    /**
     * Collects the codes of selected students in list order into a new list on each call; the
     * result is empty when none is selected.
     */
    public ArrayList<Integer> getSelectedStudents() {
        ArrayList<Integer> selectedStudents=new ArrayList<>();
        for (Student student:students)
        {
            if(student.isSelected())
                selectedStudents.add(student.getCode());
        }
        return selectedStudents;
    }
}
