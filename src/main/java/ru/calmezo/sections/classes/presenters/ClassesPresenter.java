/*
 * Loads the class list and then the day cares, and keeps both in one items list. It also splits
 * the classes into the user's own and the rest for the tablet screen. getClasses either restores
 * the saved items once or starts the class request, whose result triggers the day care request.
 * Only when both have arrived are items, classesCount and the groups set and the view told to
 * refresh. Errors from either request go to checkError.
 */
package ru.calmezo.sections.classes.presenters;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ru.calmezo.core.BaseView;
import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.TicketRepository;
import ru.calmezo.sections.classes.models.KlassRepository;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class ClassesPresenter extends Presenter {

    /**
     * Picks the grid width from orientation and tablet size. Portrait gives 3, or 4 on a large
     * tablet; landscape gives 4, or 5 on a large tablet.
     */
    public int getColumnCount(FragmentActivity activity) {
        int columnCount;
        if (SystemUtils.isPortrait(activity)){
            if (!SystemUtils.isLargeTablet(activity.getWindowManager())){
                columnCount = 3;
            }else {
                columnCount = 4;
            }
        }else {
            if (!SystemUtils.isLargeTablet(activity.getWindowManager())) {
                columnCount = 4;
            } else {
                columnCount = 5;
            }
        }
        return columnCount;
    }

    public interface ClassesView extends BaseView {
        void notifyDataSetChanged();
    }

    ClassesView view;
    Bundle savedInstanceState;
    /**
     * Classes come first, then day cares; classesCount marks where the classes end.
     */
    public ArrayList<Klass> items;
    public ArrayList<Klass> myClasses = new ArrayList<>();
    /**
     * Holds at most one inner list, the non-leader classes, and stays empty when every class has
     * the leader role.
     */
    public ArrayList<ArrayList<Klass>> allClasses = new ArrayList<>();
    private int classesCount;

    public ClassesPresenter(ClassesView view, Bundle savedInstanceState) {
        this.view = view;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("items", items);
        outState.putInt("classesCount", classesCount);
    }

    /**
     * The screens call this on creation, on retry, on update and, on phones, on swipe refresh. If
     * items was still null when state was saved, the bundle has no list and a fresh load runs
     * instead of a restore.
     */
    public void getClasses() {
        // On restore the groups are rebuilt from the classes at the front of items, leaving the
        // saved day cares out as a fresh load does.
        if (savedInstanceState != null && savedInstanceState.get("items") != null){
            items = savedInstanceState.getParcelableArrayList("items");
            // Falls back to the whole list size when no count was saved, so every restored item is
            // then grouped.
            classesCount = savedInstanceState.getInt("classesCount", items.size());
            // restored state is used once, later calls load fresh data
            savedInstanceState = null;
            setGroupingItems(items.subList(0, classesCount));
            view.notifyDataSetChanged();
        }else {
            view.showProgress();
            addSubscription(new KlassRepository().getKlasses(true).subscribe(new Observer<List<Klass>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(List<Klass> klasses) {
                    // The classes arrive already ordered with leaders first and are held here
                    // until the day cares load.
                    getDayCares(klasses);
                }
            }));
        }
    }

    private void getDayCares(final List<Klass> klasses) {
        addSubscription(new TicketRepository().getDayCares().subscribe(new Observer<List<Klass>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                checkError(view, e);
            }

            @Override
            public void onNext(List<Klass> dayCares) {
                // items and the groups are updated even when the view is no longer active; only
                // the view calls are skipped.
                items =  new ArrayList<>(klasses);
                classesCount = klasses.size();
                items.addAll(dayCares);
                // Only the classes are grouped, so day cares never appear in myClasses or
                // allClasses.
                setGroupingItems(klasses);
                if (isActive(view)) {
                    view.notifyDataSetChanged();
                    view.hideProgress();
                }
            }
        }));
    }

    /**
     * Example: roles [leader, null, teacher] give a myClasses list holding the first class, and an
     * allClasses list holding one inner list with the other two.
     */
    private void setGroupingItems(List<Klass> klasses) {
        myClasses.clear();
        allClasses.clear();
        for (int i = 0; i < klasses.size(); i++) {
            if(klasses.get(i).getRole() != null && klasses.get(i).getRole().equals("leader"))
                myClasses.add(klasses.get(i));
        }
        for (int i = 0; i < klasses.size(); i++) {
            if(klasses.get(i).getRole() == null || !klasses.get(i).getRole().equals("leader")) {
                if (allClasses.size()==0) {
                    allClasses.add(new ArrayList<Klass>());
                }
                allClasses.get(0).add(klasses.get(i));
            }
        }
    }

    public ArrayList<Klass> getMyClasses() {
        return myClasses;
    }

    public ArrayList<ArrayList<Klass>> getAllClasses() {
        return allClasses;
    }

    public ArrayList<Klass> getItems() {
        return items;
    }
}
