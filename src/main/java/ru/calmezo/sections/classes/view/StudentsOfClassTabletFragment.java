/*
 * Shows the same students as the phone list, as a grid of cards whose column count the presenter
 * derives from the activity. Arguments are built and read with the phone fragment's helper and
 * keys, so both screens take the same bundle. The presenter drives progress and data through the
 * view callbacks. A card's popup menu opens a message to that student, and back opens a fresh
 * classes screen.
 */
package ru.calmezo.sections.classes.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.classes.adapters.StudentsGridAdapter;
import ru.calmezo.sections.classes.models.StudentModel;
import ru.calmezo.sections.classes.presenters.StudentsOfClassPresenter;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;

/**
 * Tablet grid of student cards of one class or day care; each card's menu offers a message to the
 * student.
 */
public class StudentsOfClassTabletFragment extends BaseFragment implements StudentsOfClassPresenter.StudentsOfClassView,
        StudentsGridAdapter.OnStudentClickListener {

    public static FragmentScreen newInstance(int classId, String title, boolean isDayCare) {
        StudentsOfClassTabletFragment fragment = new StudentsOfClassTabletFragment();
        // Reuses the phone fragment's bundle builder, so the keys read in onViewCreated below
        // match.
        fragment.setArguments(StudentsOfClassPhoneFragment.arguments(classId, title, isDayCare));
        return FragmentScreen.Companion.invoke(null, true, fragment);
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
        classId = getArguments().getInt(StudentsOfClassPhoneFragment.CLASS_ID);
        isDayCare = getArguments().getBoolean(StudentsOfClassPhoneFragment.IS_DAY_CARE);

        toolbar.setTitle(getArguments().getString(StudentsOfClassPhoneFragment.CLASS_TITLE));
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackNavigation());

        // The lambda reads the presenter field only when it runs, so it can be assigned before the
        // presenter exists.
        repeatActionClickListener = v -> presenter.getStudents(classId, isDayCare);
        presenter = new StudentsOfClassPresenter(this, savedInstanceState);

        swipeRefresh.setOnRefreshListener(() -> presenter.getStudents(classId, isDayCare));
        // The grid needs the column count now, which is why the presenter is created on the line
        // above.
        rvStudents.setLayoutManager(new GridLayoutManager(getContext(), presenter.getColumnCount(getActivity())));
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
        // Each change sets a new adapter over the presenter's current items instead of notifying
        // the old one.
        rvStudents.setAdapter(new StudentsGridAdapter(presenter.getItems(), this));
    }

    @Override
    public void studentOnPopupClick(View menuButton, StudentModel studentModel) {
        // Each tap builds a new popup anchored to that card's menu button.
        PopupMenu popup = new PopupMenu(getContext(), menuButton);
        popup.inflate(R.menu.menu_students_of_class_popup);
        popup.setOnMenuItemClickListener(item -> {
            // Only the send-message entry is handled. Returning false leaves any other item
            // unhandled.
            if (item.getItemId() == R.id.menu_send_message) {
                onChangeFragment(MailCreatingFragment.newInstance(true, classId, studentModel.getId()));
                return true;
            }
            return false;
        });
        popup.show();
    }

    @Override
    public void onBackNavigation() {
        // Back opens a new classes screen rather than popping the stack.
        onChangeFragment(ClassesFragment.newInstance(getActivity()));
    }
}
