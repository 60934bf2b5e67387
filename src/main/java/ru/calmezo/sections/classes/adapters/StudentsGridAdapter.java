/*
 * Shows StudentModel items as cards with a name and an image. Taps on a card's menu button go to
 * an OnStudentClickListener together with the tapped button view. When a student has no photo URL,
 * the card shows a tinted placeholder chosen by gender; otherwise Picasso loads the photo into the
 * card.
 */
package ru.calmezo.sections.classes.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class StudentsGridAdapter extends RecyclerView.Adapter<StudentsGridAdapter.ViewHolder> {
    ArrayList<StudentModel> items;
    OnStudentClickListener clickListener;

    public StudentsGridAdapter(ArrayList<StudentModel> items, OnStudentClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_student_of_class_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.setModel(items.get(position));
        holder.buttonMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound, and passes the tapped view
                // along with the student.
                clickListener.studentOnPopupClick(view, items.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Single callback for the card's menu button.
     */
    public interface OnStudentClickListener{
        void studentOnPopupClick(View menuButton,StudentModel studentModel);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.buttonMenu)
        ImageView buttonMenu;
        @BindView(R.id.tvName)
        RobotoRegularTextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both branches reset state a recycled card may keep from a previous student: the tint,
         * the image and any pending load.
         */
        public void setModel(StudentModel model){
            tvName.setText(model.getName());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (TextUtils.isEmpty(model.getPhoto_url())) {
                //использую здесь placeholder по полу
                Picasso.get().cancelRequest(imageView);
                imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.mail_sketch));
                // Any gender other than male (compared ignoring case) gets the girl placeholder.
                // getGender must not return null.
                imageView.setImageResource(model.getGender().equalsIgnoreCase("male") ? R.drawable.placeholder_boy : R.drawable.placeholder_girl);
            } else {
                // Removes the placeholder tint, which would otherwise color the loaded photo.
                imageView.setColorFilter(null);
                Picasso.get().load(model.getPhoto_url()).into(imageView);
            }
        }
    }

}
