/*
 * Shows a list of class groups in which each row holds its own grid RecyclerView with columnCount
 * columns, filled by a KlassesGridAdapter over that group's classes. Every inner grid shares one
 * listener, so clicks in any group reach the same handler.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.Klass;

public class AllKlassesAdapter extends RecyclerView.Adapter<AllKlassesAdapter.ViewHolder> {

    /**
     * One entry per row; each inner list holds the classes of one group.
     */
    ArrayList<ArrayList<Klass>> items;
    int columnCount;
    KlassesGridAdapter.KlassClickOnListener klassClickOnListener;

    public AllKlassesAdapter(ArrayList<ArrayList<Klass>> items, int columnCount,KlassesGridAdapter.KlassClickOnListener klassClickOnListener) {
        this.items = items;
        this.columnCount = columnCount;
        this.klassClickOnListener =klassClickOnListener;
    }

    @Override
    public AllKlassesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_klass_grouping, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new layout manager and a new adapter are set on every bind, so a recycled row shows
        // the group at its current position and not the group it showed before.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(),columnCount));
        holder.recyclerView.setAdapter(new KlassesGridAdapter(items.get(position), klassClickOnListener));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RecyclerView recyclerView;
            public ViewHolder(View itemView) {
                super(itemView);
                recyclerView =itemView.findViewById(R.id.recyclerView);
            }
        }
}
