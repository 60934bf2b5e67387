/*
 * Shows a list of Klass items in a RecyclerView, one row per item, and passes taps on the row's
 * name, journal, marks, message and homework views to a KlassClickListener supplied by the caller.
 * onBindViewHolder fills each row through ViewHolder.setModel. It then shows a role header on the
 * first row and wherever the role text changes from the previous row. Two icons toggle mutually
 * exclusive expand flags stored on the Klass itself and redraw the row in place, so the expanded
 * state lives in the items list rather than in the views.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class KlassesListAdapter extends RecyclerView.Adapter<KlassesListAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor, so expand flags written here are visible to the
     * caller's list. A null list yields zero rows.
     */
    ArrayList<Klass> items;
    KlassClickListener clickListener;

    public KlassesListAdapter(ArrayList<Klass> items, KlassClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_klass, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // setModel hides tvTitle, so the header visibility must be decided after it runs.
        holder.setModel(items.get(position));
        holder.tvTitle.setVisibility(View.GONE);
        String currentRole = items.get(position).getStringRole();
        String prevRole = "";
        holder.tvTitle.setText(currentRole);
        // Header rule, for example: roles A, A, B give a visible header on rows 0 and 2 only. The
        // comparison ignores case, so A and a count as the same role.
        if (position == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
        }

        if (position > 0) {
            prevRole = items.get(position - 1).getStringRole();
            if (!currentRole.equalsIgnoreCase(prevRole)) {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
        }

        // These listeners read the holder's adapter position at tap time, so they report the item
        // currently shown in the row.
        holder.tvKlassName.setOnClickListener(view -> {
            clickListener.onKlassClick(items.get(holder.getAdapterPosition()));
        });
        holder.ivJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position this row was bound at. Turning the section flag on clears the
                // students flag, so at most one panel is open.
                items.get(position).setExpandSection(!items.get(position).isExpandSection());
                if (items.get(position).isExpandSection()) {
                    items.get(position).setExpand(false);
                }
                // setModel forces tvTitle to GONE, so its visibility is saved here and restored
                // after redrawing. This keeps the role header as onBindViewHolder left it.
                int titleVisibility = holder.tvTitle.getVisibility();
                holder.setModel(items.get(position));
                holder.tvTitle.setVisibility(titleVisibility);
            }
        });
        // The performance text and the marks icon both open the journal for the item.
        holder.tvPerformance.setOnClickListener(view -> {
            clickListener.onShowJournal(items.get(holder.getAdapterPosition()));
        });
        holder.ivMarks.setOnClickListener(view -> {
            clickListener.onShowJournal(items.get(holder.getAdapterPosition()));
        });
        holder.ivChildren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the journal toggle: opening the students panel closes the sections
                // panel.
                items.get(position).setExpand(!items.get(position).isExpand());
                if (items.get(position).isExpand()) {
                    items.get(position).setExpandSection(false);
                }
                int titleVisibility = holder.tvTitle.getVisibility();
                holder.setModel(items.get(position));
                holder.tvTitle.setVisibility(titleVisibility);
            }
        });
        holder.ivMessages.setOnClickListener(view -> {
            clickListener.onMessageClick(items.get(holder.getAdapterPosition()));
        });
        holder.ivHomework.setOnClickListener(view -> {
            clickListener.onHomeWorkClick(items.get(holder.getAdapterPosition()));
        });
        // The homework icon and the homework text lead to the same callback.
        holder.tvHomework.setOnClickListener(view -> {
            clickListener.onHomeWorkClick(items.get(holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Callbacks for row taps. Each receives the Klass of the tapped row.
     */
    public interface KlassClickListener {
        void onKlassClick(Klass klass);

        void onShowJournal(Klass klass);

        void onMessageClick(Klass klass);

        void onHomeWorkClick(Klass klass);
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPerformance)
        RobotoRegularTextView tvPerformance;
        @BindView(R.id.ivMarks)
        ImageView ivMarks;
        @BindView(R.id.ivJournal)
        ImageView ivJournal;
        @BindView(R.id.tvTitle)
        RobotoRegularTextView tvTitle;
        @BindView(R.id.tvHomework)
        RobotoRegularTextView tvHomework;
        @BindView(R.id.tvKlassName)
        RobotoMediumTextView tvKlassName;
        @BindView(R.id.ivChildren)
        ImageView ivChildren;
        @BindView(R.id.ivMessages)
        ImageView ivMessages;
        @BindView(R.id.ivHomework)
        ImageView ivHomework;
        @BindView(R.id.tvStudentCount)
        RobotoMediumTextView tvStudentCount;
        @BindView(R.id.tvGirlsCount)
        RobotoMediumTextView tvGirlsCount;
        @BindView(R.id.tvMenCount)
        RobotoMediumTextView tvMenCount;
        @BindView(R.id.tvMissingStudent)
        RobotoMediumTextView tvMissingStudent;
        @BindView(R.id.tvParents)
        RobotoMediumTextView tvParents;
        @BindView(R.id.studentsInfoLayout)
        LinearLayout studentsInfoLayout;
        @BindView(R.id.layoutSections)
        LinearLayout layoutSections;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Redraws a row from klass. Each expand flag sets both its panel's visibility and its icon
         * background, using the darker background while open. The method always hides tvTitle, so
         * a caller that wants the header must set it afterwards. getCounts must not return null.
         */
        public void setModel(Klass klass) {

            layoutSections.setVisibility(klass.isExpandSection() ? View.VISIBLE : View.GONE);
            studentsInfoLayout.setVisibility(klass.isExpand() ? View.VISIBLE : View.GONE);
            ivChildren.setBackground(ContextCompat.getDrawable(
                itemView.getContext(),
                klass.isExpand() ? R.drawable.class_icon_back_circle_primary_dark_color : R.drawable.class_icon_back_circle_primary_color));

            ivJournal.setBackground(ContextCompat.getDrawable(
                itemView.getContext(),
                !klass.isExpandSection() ? R.drawable.class_icon_back_circle_primary_color : R.drawable.class_icon_back_circle_primary_dark_color));

            tvTitle.setVisibility(View.GONE);
            tvKlassName.setText(klass.getTitle());
            // String concatenation turns each count into its decimal text, for example 25 shows as
            // 25. Passing the int straight to setText would be read as a string resource id.
            tvStudentCount.setText("" + klass.getCounts().getStudents());
            tvMissingStudent.setText("" + klass.getCounts().getAbsent());
            tvGirlsCount.setText("" + klass.getCounts().getFemale());
            tvMenCount.setText("" + klass.getCounts().getMale());
            tvParents.setText("" + klass.getCounts().getParents());
        }
    }
}
