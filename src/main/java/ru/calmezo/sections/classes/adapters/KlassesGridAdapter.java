/*
 * Shows classes as cards with a title and counts of students, female, male, absent and parents.
 * Four taps go to a KlassClickOnListener: the card, the popup icon, the marks icon and the
 * homework icon. The holder's view fields are bound through ButterKnife in its constructor, and
 * bindModel fills them. Each bind replaces the click listeners, so a recycled holder reports the
 * class at the position it was last bound to.
 */
package ru.calmezo.sections.classes.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.utils.text_views.RobotoMediumTextView;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class KlassesGridAdapter extends RecyclerView.Adapter<KlassesGridAdapter.ViewHolderKlass> {


    ArrayList<Klass> items;
    KlassClickOnListener onClickListener;
    @Override
    public KlassesGridAdapter.ViewHolderKlass onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderKlass(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_klass, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderKlass holder, int position) {
        // The click listeners below capture position and look up the class with it when tapped.
        holder.bindModel(items.get(position),position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onKlassClick(items.get(position));
            }
        });

        holder.ivPopupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon view is passed along with the class.
                onClickListener.onPopupMenuClick(holder.ivPopupMenu,items.get(position));
            }
        });


        holder.ivMarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onShowMarks(items.get(position));
            }
        });

        holder.ivHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onHomeworks(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

public class ViewHolderKlass extends RecyclerView.ViewHolder{
    @BindView(R.id.ivMarks)
    ImageView ivMarks;
    @BindView(R.id.ivPopupMenu)
    ImageView ivPopupMenu;
    @BindView(R.id.ivHomework)
    ImageView ivHomework;
    @BindView(R.id.tvTitle)
    RobotoRegularTextView tvTitle;
    @BindView(R.id.tvStudentsCount)
    RobotoMediumTextView tvStudentsCount;
    @BindView(R.id.tvGirlsCount)
    RobotoMediumTextView tvGirlsCount;
    @BindView(R.id.tvMenCount)
    RobotoMediumTextView tvMenCount;
    @BindView(R.id.tvAbsent)
    RobotoMediumTextView tvAbsent;
    @BindView(R.id.tvParent)
    RobotoMediumTextView tvParent;
    @BindView(R.id.card_view)
    CardView cardView;
    Klass klass;

    public ViewHolderKlass(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * position is not used here.
     */
    public void bindModel(Klass model, int position){
        klass=model;
        cardView.setPreventCornerOverlap(false);
        tvTitle.setText(model.getTitle());
        // Each count becomes text through string concatenation; getCounts must not return null.
        tvAbsent.setText(""+model.getCounts().getAbsent());
        tvGirlsCount.setText(""+model.getCounts().getFemale());
        tvMenCount.setText(""+model.getCounts().getMale());
        tvParent.setText(""+model.getCounts().getParents());
        tvStudentsCount.setText(""+model.getCounts().getStudents());
    }

}


    public KlassesGridAdapter(ArrayList<Klass> items, KlassClickOnListener klassClickOnListener) {
        this.items =items;
        this.onClickListener=klassClickOnListener;
    }




/**
 * Callback for the card's four tap targets, each of which receives the tapped class.
 */
public interface KlassClickOnListener {
    void onKlassClick(Klass klass);
    void onPopupMenuClick(View view, Klass klass);
    void onShowMarks(Klass klass);
    void onHomeworks(Klass klass);
}
}
