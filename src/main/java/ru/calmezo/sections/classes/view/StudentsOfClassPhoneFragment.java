/*
 * Lists the students of one class or day care and opens a new message for a student picked in the
 * list. newInstance packs the class id, title and day-care flag into the arguments bundle.
 * onViewCreated reads them back, builds the presenter with any saved state and asks it for the
 * students. The presenter answers through the view callbacks: progress drives the swipe spinner,
 * and each data change installs a fresh adapter. Pull-to-refresh and the repeat action send the
 * same request again.
 */
package ru.calmezo.sections.classes.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.classes.adapters.StudentsListAdapter;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.sections.classes.presenters.StudentsOfClassPresenter;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;

/**
 * Phone list of the students of one class or day care. A missing student's row is red, and tapping a
 * name shows the student's curators.
 */
public class StudentsOfClassPhoneFragment extends BaseFragment implements StudentsOfClassPresenter.StudentsOfClassView,
        StudentsListAdapter.onClickListener {

    /**
     * These keys are package-private so that the tablet fragment reads the same bundle layout.
     */
    static final String CLASS_ID = "class_id";
    static final String CLASS_TITLE = "class_title";
    static final String IS_DAY_CARE = "is_day_care";

    public static FragmentScreen newInstance(int classId, String title, boolean isDayCare) {
        StudentsOfClassPhoneFragment fragment = new StudentsOfClassPhoneFragment();
        fragment.setArguments(arguments(classId, title, isDayCare));
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    /**
     * Both fragments' newInstance use this, so the keys and value types here must match what
     * onViewCreated reads back.
     */
    static Bundle arguments(int classId, String title, boolean isDayCare) {
        Bundle bundle = new Bundle();
        bundle.putInt(CLASS_ID, classId);
        bundle.putString(CLASS_TITLE, title);
        bundle.putBoolean(IS_DAY_CARE, isDayCare);
        return bundle;
    }

    StudentsOfClassPresenter presenter;
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView rvStudents;
    int classId;
    boolean isDayCare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_students_of_class, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        rvStudents = view.findViewById(R.id.rvStudents);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        classId = getArguments().getInt(CLASS_ID);
        isDayCare = getArguments().getBoolean(IS_DAY_CARE);

        toolbar.setTitle(getArguments().getString(CLASS_TITLE));
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackNavigation());

        // The lambda reads the presenter field only when it runs, so it can be assigned before the
        // presenter exists.
        repeatActionClickListener = v -> presenter.getStudents(classId, isDayCare);
        // The presenter must exist before the first getStudents below. It receives
        // savedInstanceState, which carries whatever presenter.onSaveInstanceState wrote.
        presenter = new StudentsOfClassPresenter(this, savedInstanceState);

        swipeRefresh.setOnRefreshListener(() -> presenter.getStudents(classId, isDayCare));
        rvStudents.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter.getStudents(classId, isDayCare);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter is only created in onViewCreated, so state can be saved while it is still
        // null.
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void showProgress() {
        // The presenter may report progress after the fragment has left its activity; the spinner
        // is then left alone.
        if (isAdded()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        // Posting to the spinner's queue makes the change run on the main thread, whichever thread
        // calls this.
        swipeRefresh.post(() -> swipeRefresh.setRefreshing(false));
    }

    @Override
    public void notifyDataSetChanged() {
        // Each change sets a new adapter instead of notifying the old one. The adapter gets the
        // presenter's current items and this fragment for clicks.
        rvStudents.setAdapter(new StudentsListAdapter(presenter.getItems(), this));
    }

    @Override
    public void onMessageClick(StudentModel model) {
        // Opens message creation for this class and the tapped student's id.
        onChangeFragment(MailCreatingFragment.newInstance(true, classId, model.getId()));
    }

    @Override
    public void onBackNavigation() {
        // Back opens a new classes screen rather than popping the stack.
        onChangeFragment(ClassesFragment.newInstance(getActivity()));
    }
}
