/*
 * Lists a ticket's students with each one's sum and an optional subsidy label, highlights one
 * selected row and passes taps to an OnStudentClick listener. A tap on a row first calls the
 * listener, then stores that position as selected and redraws every row, which moves the
 * highlight. A tap on the subsidy label only calls the listener. The selection lives in
 * currentPosition, which every bind reads.
 */
package ru.calmezo.sections.ticket_details.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Locale;

import ru.calmezo.R;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {

    /**
     * The caller's list is held as is, not copied, so changes to it appear after the next notify
     * call.
     */
    ArrayList<TicketDetail.TicketStudent> items;

    /**
     * Both click handlers call this without a null check, so it must be set before any tap.
     */
    OnStudentClick studentListener;

    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row is
     * highlighted before any tap.
     */
    int currentPosition;



    public StudentAdapter(ArrayList<TicketDetail.TicketStudent> items, OnStudentClick studentClick){
        this.items = items;
        this.studentListener = studentClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.student_view_list_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tvName.setText(items.get(position).getName());

        // Both branches set a background, so a recycled view never keeps another row's highlight.
        if(position == currentPosition){
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green_50));
        }else{
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.grey_100));
        }

        holder.tvSubsidy.setVisibility(View.GONE);

        // A positive subsidy order sum is shown in the label, so 150.0 appears as 150.00 inside
        // the coloured font tag. A zero or negative sum hides the label.
        if(items.get(position).getSubsidy_order_sum() > 0){
            holder.tvSubsidy.setText(Html.fromHtml(String.format(Locale.ROOT,"Льготник <font color=\"#42A5F5\"> %.2f </font> \u20BD",items.get(position).getSubsidy_order_sum())));
            holder.tvSubsidy.setVisibility(View.VISIBLE);
        }else{
            holder.tvSubsidy.setVisibility(View.GONE);
        }

        // A non-empty complexes list overwrites any sum text set above and shows the label even
        // when the sum is zero.
        if(items.get(position).getSubsidy_order_complexes() != null && items.get(position).getSubsidy_order_complexes().size() > 0){
            holder.tvSubsidy.setText(Html.fromHtml(String.format(Locale.ROOT,"Льготник <font color=\"#42A5F5\">комплекты </font>")));
            holder.tvSubsidy.setVisibility(View.VISIBLE);
        }

        // Sum 240 shows as "240.00 ₽", with a dot separator from Locale.ROOT.
        holder.tvSum.setText(String.format(Locale.ROOT,"%.2f ₽", items.get(position).getSum()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before currentPosition changes, so during the call it still
                // holds the previously selected row.
                studentListener.onStudentClick(position);
                currentPosition = position;
                // Every row is rebound so the old row loses its highlight and this one gains it.
                notifyDataSetChanged();
            }
        });

        holder.tvSubsidy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentListener.onSubsidyClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvName)
        RobotoRegularTextView tvName;

        @BindView(R.id.tvSum)
        RobotoRegularTextView tvSum;

        @BindView(R.id.tvSubsidy)
        RobotoRegularTextView tvSubsidy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the position that was captured when the row was last bound.
     */
    public interface OnStudentClick{
        void onStudentClick(int position);
        void onSubsidyClick(int position);
    }
}
