/*
 * Tablet screen that shows the user's leader classes as a grid and the remaining classes through
 * AllKlassesAdapter, each under its own header. Views are bound with ButterKnife in onCreateView.
 * onViewCreated then sets up the layouts, hides both headers and creates a ClassesPresenter with
 * the saved bundle before requesting the classes. The presenter fills its myClasses and allClasses
 * groups and calls notifyDataSetChanged, which rebuilds both adapters. A popup menu and item
 * callbacks open the student, mail, marks and homework screens.
 */
package ru.calmezo.sections.classes.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.sections.classes.adapters.AllKlassesAdapter;
import ru.calmezo.sections.classes.adapters.KlassesGridAdapter;
import ru.calmezo.sections.classes.presenters.ClassesPresenter;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.home_works.view.HomeworkFragment;
import ru.calmezo.sections.journal_marks.view.JournalMarksFragment;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.utils.text_views.RobotoRegularTextView;

public class ClassesTabFragment extends BaseFragment implements ClassesPresenter.ClassesView, KlassesGridAdapter.KlassClickOnListener {

    /**
     * Same wrapping as the phone screen: a new fragment with empty arguments inside a
     * FragmentScreen.
     */
    public static FragmentScreen newInstance() {
        Bundle bundle = new Bundle();
        ClassesTabFragment fragment = new ClassesTabFragment();
        fragment.setArguments(bundle);
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    /**
     * Created in onViewCreated; the callbacks and getColumnCount below assume that has already
     * run.
     */
    ClassesPresenter presenter;

    @BindView(R.id.menuIconLayout) LinearLayout menuIconLayout;
    @BindView(R.id.toggle_left_drawer) LinearLayout toggleLeftDrawer;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tvMyClassesHeader) RobotoRegularTextView tvMyClassesHeader;
    @BindView(R.id.rvMyClasses) RecyclerView rvMyClasses;
    @BindView(R.id.tvAllClassesHeader) RobotoRegularTextView tvAllClassesHeader;
    @BindView(R.id.rvAllClasses) RecyclerView rvAllClasses;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classes_tablet_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle("\u041a\u043b\u0430\u0441\u0441\u044b");
        setToolbarEventIcon(toolbar);

        repeatActionClickListener = v -> presenter.getClasses();

        presenter = new ClassesPresenter(this, savedInstanceState);

        // The grid width comes from the presenter's orientation and size rule. It is read once
        // here and read again whenever the adapters are rebuilt.
        rvMyClasses.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
        rvAllClasses.setLayoutManager(new LinearLayoutManager(getContext()));

        // The headers stay hidden until the first data arrives, so a loading screen shows no
        // titles.
        tvMyClassesHeader.setVisibility(View.GONE);
        tvAllClassesHeader.setVisibility(View.GONE);

        presenter.getClasses();
    }

    /**
     * Needs presenter to be set, so it must not run before onViewCreated creates it.
     */
    int getColumnCount(){
        return presenter.getColumnCount(getActivity());
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        presenter.getClasses();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void showProgress() {
        // Starting the spinner is posted, while hideProgress stops it at once.
        swipeRefresh.post(() -> swipeRefresh.setRefreshing(true));
    }

    @Override
    public void hideProgress() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void notifyDataSetChanged() {
        // The my-classes header is shown only when there are leader classes, and hidden
        // otherwise.
        if (presenter.getMyClasses().size() > 0) {
            tvMyClassesHeader.setVisibility(View.VISIBLE);
        } else {
            tvMyClassesHeader.setVisibility(View.GONE);
        }
        // The all-classes header is shown after every load, even when allClasses is empty.
        tvAllClassesHeader.setVisibility(View.VISIBLE);

        rvMyClasses.setAdapter(new KlassesGridAdapter(presenter.getMyClasses(), this));
        // AllKlassesAdapter gets the current column count along with the nested group list.
        rvAllClasses.setAdapter(new AllKlassesAdapter(presenter.getAllClasses(), getColumnCount(), this));
    }

    @Override
    public void onHomeworks(Klass item) {
        // Landscape is forced here on every device, unlike the phone screen's homework handler.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        onChangeFragment(HomeworkFragment.Companion.newInstance(item.getId(), item.getRole(), presenter.items));
    }

    @Override
    public void onKlassClick(Klass item) {
        onChangeFragment(StudentsOfClassFragment.newInstance(getActivity(), item.getId(), item.getTitle(), item.isDayCare));
    }

    /**
     * item is final so the anonymous listener can still read it when a menu entry is chosen later.
     */
    @Override
    public void onPopupMenuClick(View v, final Klass item) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.inflate(R.menu.menu_class_popup);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item1) {
                // Only the two known menu ids are handled; returning false for any other id leaves
                // the click unconsumed.
                switch (item1.getItemId()) {
                    case R.id.show_students_menu:
                        onKlassClick(item);
                        return true;
                    case R.id.send_message_menu:
                        // Opens mail for this class with its id and -1 as the last argument, the
                        // same call as the phone screen's message action.
                        onChangeFragment(MailCreatingFragment.newInstance(true, item.getId(), -1));
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    @Override
    public void onShowMarks(Klass item) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // presenter.items holds both classes and day cares, so the marks screen receives both.
        onChangeFragment(JournalMarksFragment.Companion.newInstance(item.getId(), item.getRole(), presenter.items));
    }
}
