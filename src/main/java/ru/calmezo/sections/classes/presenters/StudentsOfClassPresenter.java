/*
 * Loads the students of one class or day care for a grid screen, and restores them from saved
 * state when present. getStudents either reuses the saved list or shows progress and requests the
 * students. A result is copied into items and the view refreshed only while the view is active;
 * failures go to checkError. onSaveInstanceState stores items under the same key that getStudents
 * reads back.
 */
package ru.calmezo.sections.classes.presenters;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.core.Presenter;
import ru.calmezo.sections.classes.models.KlassRepository;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class StudentsOfClassPresenter extends Presenter {

    public interface StudentsOfClassView extends BaseView {
        void notifyDataSetChanged();
    }

    StudentsOfClassView view;
    Bundle savedInstanceState;
    /**
     * Starts empty, so getItems has a list to return before the first load.
     */
    ArrayList<StudentModel> items = new ArrayList<>();

    public StudentsOfClassPresenter(StudentsOfClassView view, Bundle savedInstanceState) {
        this.view = view;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("items", items);
    }

    /**
     * Portrait gives 3 columns, or 4 on a large tablet. Landscape gives 5, and on a large tablet
     * whose diagonal from SystemUtils exceeds 9.0 it gives 6.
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
                columnCount = 5;
            } else {
                if (SystemUtils.getDiagonal(activity.getWindowManager()) > 9.0d) {
                    columnCount = 6;
                } else {
                    columnCount = 5;
                }
            }
        }
        return columnCount;
    }

    public void getStudents(int id, boolean isDayCare) {
        if (savedInstanceState != null && savedInstanceState.get("items") != null) {
            items = savedInstanceState.getParcelableArrayList("items");
            view.notifyDataSetChanged();
        } else {
            view.showProgress();
            addSubscription(new KlassRepository().getStudentsOfClassId(id, isDayCare).subscribe(new Observer<ArrayList<StudentModel>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(ArrayList<StudentModel> students) {
                    // When the view is inactive the result is dropped and items keep their
                    // previous contents.
                    if (isActive(view)) {
                        items = new ArrayList<>();
                        items.addAll(students);
                        view.notifyDataSetChanged();
                        view.hideProgress();
                    }
                }
            }));
        }
    }

    public ArrayList<StudentModel> getItems() {
        return items;
    }

}
