/*
 * Shows a mail's attached files as list rows, each labelled with the file's short name. Taps on a
 * row or on its close icon are reported back to a FileClickListener by adapter position. The
 * adapter reads rows straight from the list passed to its constructor, so the caller's list and
 * the positions handed back must stay in step.
 */
package ru.calmezo.sections.mail_viewer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. Changes to this list appear on screen only after the adapter
     * is notified.
     */
    ArrayList<MailModel.AttachFile> items;
    FileClickListener clickListener;

    public FilesAdapter(ArrayList<MailModel.AttachFile> items, FileClickListener clickListener){
        this.items = items;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attach_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setModel(items.get(holder.getAdapterPosition()));
        // The position is read again at click time, so it reflects moves made since binding. It
        // can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> clickListener.onFileClick(holder.getAdapterPosition()));
        holder.ivClose.setOnClickListener(v -> clickListener.onFileRemoveClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RobotoRegularTextView tvAttachName;
        public ImageView ivClose;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAttachName = itemView.findViewById(R.id.tvFileName);
            ivClose = itemView.findViewById(R.id.ivFile);
        }

        public void setModel(MailModel.AttachFile file){
            tvAttachName.setText(file.getShortName());
        }

    }

    /**
     * Both callbacks receive an adapter position into the adapter's items list.
     */
    public interface FileClickListener {
        void onFileClick(int position);
        void onFileRemoveClick(int position);
    }

}
