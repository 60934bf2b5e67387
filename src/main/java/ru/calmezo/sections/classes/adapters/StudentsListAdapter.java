/*
 * Lists StudentModel rows with a name, an absence marker and a message icon. A row can expand to
 * show that student's curators in a nested three-column grid. Tapping the avatar or the name
 * toggles the expand flag stored on the StudentModel, so the state outlives row recycling and
 * setModel redraws it on the next bind. Message taps go to the onClickListener supplied by the
 * caller.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentsListAdapter extends RecyclerView.Adapter<StudentsListAdapter.ViewHolder> {

    ArrayList<StudentModel> items;
    onClickListener clickListener;

    public StudentsListAdapter(ArrayList<StudentModel> items, onClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.setModel(items.get(position));
        holder.ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                clickListener.onMessageClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback for the message icon of a row.
     */
    public interface onClickListener {
        void onMessageClick(StudentModel model);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvStudentName)
        RobotoRegularTextView tvStudentName;
        @BindView(R.id.tvMissing)
        RobotoRegularTextView tvMissing;
        @BindView(R.id.tvCuratorsTitle)
        RobotoRegularTextView tvCuratorsTitle;
        @BindView(R.id.ivUser)
        ImageView ivUser;
        @BindView(R.id.ivMessage)
        ImageView ivMessage;
        @BindView(R.id.rvCurators)
        RecyclerView rvCurators;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setModel(StudentModel studentModel) {

            // Absent students get a red_50 background and others get white. Both branches set a
            // color, so a recycled row never keeps the previous student's background.
            itemView.setBackgroundResource(studentModel.isMissing() ? R.color.red_50 : R.color.white);
            View.OnClickListener expandClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A student without curators never toggles, so a tap cannot open an empty grid
                    // and its title.
                    if (studentModel.getCurators().size() > 0) {
                        // The flag is flipped on the model first and the views then read it back,
                        // which keeps views and model in step.
                        studentModel.setExpand(!studentModel.isExpand());
                        rvCurators.setVisibility(studentModel.isExpand() ? View.VISIBLE : View.GONE);
                        tvCuratorsTitle.setVisibility(studentModel.isExpand() ? View.VISIBLE : View.GONE);
                    }
                }
            };

            tvStudentName.setText(studentModel.getName());
            ivUser.setOnClickListener(expandClickListener);
            tvStudentName.setOnClickListener(expandClickListener);
            // A new layout manager and CuratorAdapter are created on each bind, so the nested grid
            // shows the current student's curators rather than those of a recycled row.
            rvCurators.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            rvCurators.setAdapter(new CuratorAdapter(studentModel.getCurators()));
            // Restores panel visibility from the model, since a recycled row may still show the
            // previous student's expanded state.
            rvCurators.setVisibility(studentModel.isExpand() ? View.VISIBLE : View.GONE);
            tvCuratorsTitle.setVisibility(studentModel.isExpand() ? View.VISIBLE : View.GONE);
            tvMissing.setVisibility((studentModel.isMissing() ? View.VISIBLE : View.GONE));
        }
    }
}
