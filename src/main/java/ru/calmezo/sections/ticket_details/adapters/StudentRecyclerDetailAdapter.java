/*
 * Shows a ticket's students in a RecyclerView list, with one header row at position 0 that carries
 * a count string and one row per student after it. getItemViewType and getItemCount together
 * reserve that header slot, and onCreateViewHolder inflates the layout that matches each view
 * type. onBindViewHolder shifts the position back by one to index the student list. Each student
 * row shows the name, an available amount whose format depends on its sign and an optional subsidy
 * line; a missing student gets a secondary-coloured name and an absence label in the red colour.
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
import ru.calmezo.utils.SystemUtils;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentRecyclerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the adapter reads the caller's list each time it binds.
     */
    ArrayList<TicketDetail.TicketStudent> students;

    public StudentRecyclerDetailAdapter(ArrayList<TicketDetail.TicketStudent> students) {
        this.students = students;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the header from getItemViewType; every other value gets a student row.
        if(viewType == 0){
            return new ViewHolderHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.student_detail_list_item_header, parent, false));
        }else{
            return new ViewHolderStudent(LayoutInflater.from(parent.getContext()).inflate(R.layout.student_detail_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolderHeader) {
            ((ViewHolderHeader) holder).tvTitle.setText(SystemUtils.getStudentsString(students.size()));
        }else if(holder instanceof ViewHolderStudent){
            ViewHolderStudent vh = (ViewHolderStudent) holder;
            // Rows are shifted by the header, so adapter position 1 maps to students index 0 and
            // position 3 to index 2.
            position -= 1;
            vh.tvName.setText(students.get(position).getName());

            // Holders are recycled, so the subsidy line starts hidden and is shown only by the
            // checks below.
            vh.tvSubsidy.setVisibility(View.GONE);

            if (students.get(position).getSubsidy_order_sum() > 0) {
                // Locale.ROOT keeps a dot as the decimal separator, so 150.5 becomes "150.50";
                // Html.fromHtml applies the font colour tag.
                vh.tvSubsidy.setText(Html.fromHtml(String.format(Locale.ROOT,"Льготник <font color=\"#42A5F5\"> %.2f </font> ₽", students.get(position).getSubsidy_order_sum())));
                vh.tvSubsidy.setVisibility(View.VISIBLE);
            } else vh.tvSubsidy.setVisibility(View.GONE);

            if (students.get(position).isMissing()) {
                vh.tvName.setTextColor(ContextCompat.getColor(vh.itemView.getContext(), R.color.secondaryText));
                vh.tvSum.setText("Отсутствует");
                vh.tvSum.setTextColor(ContextCompat.getColor(vh.itemView.getContext(), R.color.red_400));
            } else {
                vh.tvSum.setTextColor(ContextCompat.getColor(vh.itemView.getContext(), R.color.secondaryText));

                // Zero is printed plain, without colour or currency sign; positive and negative
                // amounts each get their own font colour.
                if (students.get(position).getAvailable() == 0) {
                    vh.tvSum.setText(String.format(Locale.ROOT,"Доступно: %.2f", students.get(position).getAvailable()));
                } else if (students.get(position).getAvailable() > 0) {
                    vh.tvSum.setText(Html.fromHtml(String.format(Locale.ROOT,"Доступно: <font color=\"#52B357\"> %.2f </font> ₽", students.get(position).getAvailable())));
                } else {
                    vh.tvSum.setText(Html.fromHtml(String.format(Locale.ROOT,"Доступно: <font color=\"#EF5350\"> %.2f </font> ₽", students.get(position).getAvailable())));
                }

                vh.tvName.setTextColor(ContextCompat.getColor(vh.itemView.getContext(), R.color.primaryText));
            }

            // This check runs after the sum check, so a student with both a subsidy sum and
            // subsidy complexes ends up showing the complexes text.
            if(students.get(position).getSubsidy_order_complexes() != null && students.get(position).getSubsidy_order_complexes().size() > 0){
                vh.tvSubsidy.setText(Html.fromHtml("Льготник <font color=\"#42A5F5\">комплекты </font>"));
                vh.tvSubsidy.setVisibility(View.VISIBLE);
            }


            if (students.get(position).isMissing()) {
                vh.tvName.setTextColor(ContextCompat.getColor(vh.itemView.getContext(), R.color.secondaryText));
            } else vh.tvName.setTextColor(ContextCompat.getColor(vh.itemView.getContext(), R.color.primaryText));

        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header with no student
        // rows.
        return students.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return 0;
        else return 1;
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        RobotoRegularTextView tvTitle;

        public ViewHolderHeader(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderStudent extends RecyclerView.ViewHolder{
        @BindView(R.id.tvName)
        RobotoRegularTextView tvName;
        @BindView(R.id.tvSum)
        RobotoRegularTextView tvSum;
        @BindView(R.id.tvSubsidy)
        RobotoRegularTextView tvSubsidy;

        public ViewHolderStudent(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }


}
