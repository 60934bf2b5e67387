/*
 * Lists curators one row each, showing the name from getName in the row's tvName text view.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.utils.text_views.RobotoMediumTextView;

public class CuratorAdapter extends RecyclerView.Adapter<CuratorAdapter.ViewHolder> {

    ArrayList<StudentModel.Curator> items;

    public CuratorAdapter(ArrayList<StudentModel.Curator> items) {
        this.items=items;
    }

    @Override
    public CuratorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_curator, parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
         // Reads the holder's adapter position, which matches position during a normal bind.
         holder.setModel(items.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The text view is looked up on every bind instead of being cached in the holder.
         */
        public void setModel(StudentModel.Curator curator) {
            RobotoMediumTextView tvTitle =itemView.findViewById(R.id.tvName);
            tvTitle.setText(curator.getName());
        }
    }
}
