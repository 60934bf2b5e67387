/*
 * Phone screen that lists all classes and day cares in a single vertical list and routes taps to
 * the student, mail, journal and homework screens. onViewCreated creates a ClassesPresenter with
 * the saved bundle. The presenter is asked for classes on creation, on swipe refresh, on retry and
 * on onUpdate, and it calls back showProgress, hideProgress and notifyDataSetChanged. Saved state
 * is forwarded to the presenter so a recreated screen can skip the network.
 */
package ru.calmezo.sections.classes.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

import ru.calmezo.R;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.databinding.ClassesPhoneFragmentBinding;
import ru.calmezo.sections.classes.adapters.KlassesListAdapter;
import ru.calmezo.sections.classes.presenters.ClassesPresenter;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.home_works.view.HomeworkFragment;
import ru.calmezo.sections.journal_marks.view.JournalMarksFragment;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.utils.SystemUtils;

public class ClassesPhoneFragment extends BaseFragment implements ClassesPresenter.ClassesView,
        KlassesListAdapter.KlassClickListener {

    /**
     * Wraps a new fragment with an empty arguments bundle in a FragmentScreen for navigation.
     */
    public static FragmentScreen newInstance() {
        Bundle bundle = new Bundle();
        ClassesPhoneFragment fragment = new ClassesPhoneFragment();
        fragment.setArguments(bundle);
        return FragmentScreen.Companion.invoke(null, true, fragment);
    }

    ClassesPresenter presenter;
    ClassesPhoneFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classes_phone_fragment, container, false);
        binding = ClassesPhoneFragmentBinding.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.setTitle("\u041a\u043b\u0430\u0441\u0441\u044b");
        setToolbarEventIcon(binding.toolbar);

        // The lambda reads presenter only when clicked, so it may be set before the presenter is
        // created below.
        repeatActionClickListener = v -> presenter.getClasses();

        presenter = new ClassesPresenter(this, savedInstanceState);

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getClasses();
            }
        });

        binding.ivMessage.setOnClickListener(v -> toMessageClick());
        binding.rvClasses.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter.getClasses();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        presenter.getClasses();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // presenter is only created in onViewCreated, so state saved before that has nothing to
        // add.
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void toMessageClick() {
        onChangeFragment(MailCreatingFragment.newInstance(true, -1, -1));
    }

    @Override
    public void showProgress() {
        // Skips the spinner when the fragment is no longer attached.
        if (isAdded()) {
            binding.swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        // Stopping the spinner is posted to the layout's message queue rather than run at once.
        binding.swipeRefresh.post(() -> binding.swipeRefresh.setRefreshing(false));
    }

    @Override
    public void notifyDataSetChanged() {
        // On each refresh a new adapter over every item, day cares included, replaces the old one
        // instead of updating it in place.
        binding.rvClasses.setAdapter(new KlassesListAdapter(presenter.getItems(), this));
    }

    @Override
    public void onKlassClick(Klass item) {
        onChangeFragment(StudentsOfClassFragment.newInstance(getActivity(), item.getId(), item.getTitle(), item.isDayCare));
    }

    @Override
    public void onMessageClick(Klass item) {
        onChangeFragment(MailCreatingFragment.newInstance(true, item.getId(), -1));
    }

    @Override
    public void onShowJournal(Klass item) {
        // The activity is switched to landscape before the journal opens. presenter.items passes
        // the full list, day cares included.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        onChangeFragment(JournalMarksFragment.Companion.newInstance(item.getId(), item.getRole(), presenter.items));
    }

    @Override
    public void onHomeWorkClick(Klass item) {
        // Landscape is forced unless the device counts as both a tablet and a large tablet.
        if (!SystemUtils.isTablet(getActivity().getWindowManager())
                || !SystemUtils.isLargeTablet(getActivity().getWindowManager())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        onChangeFragment(HomeworkFragment.Companion.newInstance(item.getId(), item.getRole(), presenter.items));
    }

}
