/*
 * Shows one row per class with its title and its student, male, female and absent counts. The list
 * passed to the constructor is kept in items and read directly by getCount, getItem and getView
 * instead of being handed to ArrayAdapter. Rows are recycled by storing a ViewHolder in each
 * inflated view's tag.
 */
package ru.calmezo.sections.attendance_page.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.attendance_page.models.KlassModel;
import ru.calmezo.utils.text_views.RobotoBoldTextView;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class AttendanceListAdapter extends ArrayAdapter<KlassModel> {
    LayoutInflater inflater;
    List<KlassModel> items;

    /**
     * The resource argument goes to the superclass, but rows are inflated from
     * list_item_attendance regardless.
     */
    public AttendanceListAdapter(Context context, int resource, List<KlassModel> objects) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
        items = objects;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public KlassModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered, and the holder is saved in
        // the tag so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_attendance, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Appending an empty string turns each Integer into text. A null count shows as "null",
        // and a null Counts object throws a NullPointerException.
        holder.tvAllLearnerCount.setText(items.get(position).getCounts().getStudents() + "");
        holder.tvName.setText(items.get(position).getTitle() + "");
        holder.tvMaleCount.setText(items.get(position).getCounts().getMale() + "");
        holder.tvFemaleCount.setText(items.get(position).getCounts().getFemale() + "");
        holder.tvLeaveLearnerCount.setText(items.get(position).getCounts().getAbsent() + "");

        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tvName)
        RobotoMediumTextView tvName;
        @BindView(R.id.tvAllLearnerCount)
        RobotoBoldTextView tvAllLearnerCount;
        @BindView(R.id.tvMaleCount)
        RobotoRegularTextView tvMaleCount;
        @BindView(R.id.tvFemaleCount)
        RobotoRegularTextView tvFemaleCount;
        @BindView(R.id.tvLeaveLearnerCount)
        RobotoBoldTextView tvLeaveLearnerCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
