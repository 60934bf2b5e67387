/*
 * Shows the attendance screen: one list of classes the user leads and a second list of the
 * remaining classes. Both are filled by an AttendancePresenter that this fragment creates and
 * drives through the AttendanceView callbacks. A load starts when the view is created, and again
 * with refresh set on pull-to-refresh, on the snackbar's retry action and on onResult. Progress
 * shows through the swipe-refresh spinner and a separate loading bar, which is hidden once the
 * first result or error arrives. Tapping an item in either list opens that class's detail screen.
 */
package ru.calmezo.sections.attendance_page.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.CoreRouter;
import ru.calmezo.sections.attendance_page.adapters.AttendanceListAdapter;
import ru.calmezo.sections.attendance_page.models.KlassModel;
import ru.calmezo.sections.attendance_page.presenter.AttendancePresenter;
import ru.calmezo.utils.IntentStarter;
import ru.calmezo.utils.SystemUtils;

public class AttendanceFragment extends BaseFragment implements AttendanceView {

    /**
     * Passes an empty argument bundle; nothing in this fragment reads arguments.
     */
    public static AttendanceFragment newInstance() {
        Bundle args = new Bundle();
        AttendanceFragment fragment = new AttendanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.classLeaderList)
    ListView classLeaderList;
    @BindView(R.id.allClassesList)
    ListView allClassesList;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.allClassesLayout)
    LinearLayout allClassesLayout;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    AttendancePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attendance, container, false);
        // Fills the @BindView fields from the inflated layout; they stay null until this runs.
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter starts with no cached lists, so the getClasses(false) that follows
        // always makes a request.
        presenter = new AttendancePresenter(this);
        presenter.getClasses(false);
        toolbar.setTitle("Посещаемость");
        // A swipe forces a fresh load even when lists are cached.
        swiperefresh.setOnRefreshListener(() -> presenter.getClasses(true));
    }

    @Override
    public void onDestroyView() {
        // A pending load would otherwise reach this fragment after its view is gone.
        presenter.onStop();
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void showProgress() {
        // setRefreshing is queued with post, so it runs later on the view's message queue rather
        // than immediately.
        swiperefresh.post(new Runnable() {
            @Override public void run() {
                swiperefresh.setRefreshing(true);
            }
        });
    }

    @Override
    public void hideProgress() {
        swiperefresh.setRefreshing(false);
        // The loading bar is never made visible again here, so later loads show only the swipe
        // spinner.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void attendanceError(int type) {
        // Only 503 and 0 (the presenter's code for a non-HTTP failure) show the retry snackbar;
        // other codes such as 401 or 404 show nothing.
        if (type == 503 || type == 0) {
            showSnackBar();
        }
    }

    @Override
    public void setLeadClasses(List<KlassModel> classes) {
        // A new adapter is built on every call and replaces the previous list contents.
        AttendanceListAdapter adapter = new AttendanceListAdapter(getContext(), R.layout.list_item_attendance, classes);
        classLeaderList.setAdapter(adapter);
        // Runs after setAdapter, so the helper works on the new items.
        SystemUtils.setListViewHeightBasedOnItems(classLeaderList);
    }

    @Override
    public void setAllClasses(List<KlassModel> classes) {
        // An empty list returns early, after hiding the section and dropping any adapter set
        // earlier.
        if(classes.size() == 0) {
            // The adapter is cleared too, so stale items from an earlier load cannot be clicked
            // while the section is hidden.
            allClassesList.setAdapter(null);
            allClassesLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            return;
        }
        AttendanceListAdapter adapter = new AttendanceListAdapter(getContext(), R.layout.list_item_attendance, classes);
        allClassesList.setAdapter(adapter);
        allClassesLayout.setVisibility(View.VISIBLE);
        divider1.setVisibility(View.VISIBLE);
        // Runs only after the adapter is set and the section is visible again.
        SystemUtils.setListViewHeightBasedOnItems(allClassesList);
    }

    @OnItemClick(R.id.allClassesList) public void allClassesItemClick(int position) {
        // The item is taken from the list's adapter rather than the presenter, so it matches what
        // is on screen at that position.
        KlassModel klass = (KlassModel) allClassesList.getAdapter().getItem(position);
        IntentStarter.startAttendanceKlassDetail(getActivity(), klass);
    }

    @OnItemClick(R.id.classLeaderList) public void leaderClassesItemClick(int position) {
        KlassModel klass = (KlassModel) classLeaderList.getAdapter().getItem(position);
        IntentStarter.startAttendanceKlassDetail(getActivity(), klass);
    }

    private void showSnackBar(){
        // With indefinite duration the snackbar stays until dismissed, and its retry action forces
        // a fresh load.
        Snackbar snackbar = Snackbar.make(swiperefresh, "Сервис временно недоступен, попробуйте позже", Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.primaryText))
                .setAction("Повторить", v -> presenter.getClasses(true));
        // snackbar_text is the Material library's message view; it is recoloured to suit the white
        // background set below.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryText));
        snackbar.getView().setBackgroundResource(R.color.white);
        snackbar.show();
    }

    /**
     * Reloads with refresh set, bypassing any cached lists.
     */
    public void onResult() {
        presenter.getClasses(true);
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        // Removes the last CoreRouter entry after the base back handling has run.
        CoreRouter.removeLast();
    }
}
