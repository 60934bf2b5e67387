/*
 * Shows the teacher's mailings in a RecyclerView and pages them in through MailingPresenter. The
 * first request asks for offset 0, each later one for the list's current size, and addMails
 * appends the answer. blockedLoading stops the scroll listener from asking twice or past the end.
 * pendingOffset remembers the page on its way, so onStart can ask again for a page that onStop let
 * go. Swipe-to-refresh and the error screen's repeat action both restart from offset 0.
 */
package ru.calmezo.sections.mailing.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

import java.util.ArrayList;

import ru.calmezo.R;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.sections.mail_viewer.view.MailViewerFragment;
import ru.calmezo.sections.mailing.adapters.MailingAdapter;
import ru.calmezo.sections.mailing.models.MailModel;
import ru.calmezo.sections.mailing.models.MailingRepository;
import ru.calmezo.sections.mailing.presenter.MailingPresenter;
import ru.calmezo.core.BaseFragment;

/**
 * The teacher's mailings (drafts, sending and sent), newest first, loaded a page at a time as the
 * list is scrolled to its end. A row opens the mailing; the toolbar action starts a new one.
 */
public class MailingFragment extends BaseFragment implements MailingPresenter.MailingView, MailingAdapter.MailClickListener {

    public static FragmentScreen newInstance() {
        return FragmentScreen.Companion.invoke(null, true, new MailingFragment());
    }

    MailingPresenter presenter;
    ArrayList<MailModel> mails = new ArrayList<>();
    MailingAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    View loadingView;
    View tvEmpty;
    /**
     * True while a page is on its way or the last page (shorter than MAILING_PACK_COUNT) has come.
     */
    boolean blockedLoading = true;
    /**
     * Offset of the page on its way, or -1 when none is.
     */
    int pendingOffset = -1;
    /**
     * True when the page on its way was dropped as the screen stopped and must be asked for again.
     */
    boolean requestStopped;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mailing_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Рассылки");
        setToolbarEventIcon(toolbar);
        view.findViewById(R.id.ivCreateNew).setOnClickListener(v ->
                onChangeFragment(MailCreatingFragment.newInstance(false, -1, -1)));

        loadingView = view.findViewById(R.id.loadingView);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        presenter = new MailingPresenter(this);
        repeatActionClickListener = v -> reload();

        RecyclerView list = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        adapter = new MailingAdapter(mails, this);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks only when the last row is on screen. With 20 mails, last visible position
                // 19 meets 19 >= 19 and sends offset 20. Setting blockedLoading at once keeps
                // later scroll events from sending it again.
                if (!blockedLoading && layoutManager.findLastVisibleItemPosition() >= mails.size() - 1) {
                    blockedLoading = true;
                    pendingOffset = mails.size();
                    presenter.getMails(pendingOffset);
                }
            }
        });

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        // The fragment's fields can outlive its view, so the list and the request state start over
        // each time the view is built.
        mails.clear();
        blockedLoading = true;
        requestStopped = false;
        pendingOffset = 0;
        presenter.getMails(0);
    }

    private void reload() {
        presenter.onStop();
        // The list is emptied and the adapter told before page 0 is asked for. blockedLoading
        // matters here: on an empty list the scroll check (-1 >= -1) would pass and ask for offset
        // 0 a second time.
        blockedLoading = true;
        mails.clear();
        adapter.notifyDataSetChanged();
        pendingOffset = 0;
        presenter.getMails(0);
    }

    @Override
    public void addMails(ArrayList<MailModel> page) {
        swipeRefreshLayout.setRefreshing(false);
        mails.addAll(page);
        adapter.notifyDataSetChanged();
        // A page shorter than MAILING_PACK_COUNT, an empty one included, means there is no more,
        // so scrolling asks for nothing until a reload. A full page opens loading again.
        blockedLoading = page.size() < MailingRepository.MAILING_PACK_COUNT;
        pendingOffset = -1;
        // The empty text appears only when the whole list is empty, not when only a later page
        // came back empty.
        tvEmpty.setVisibility(mails.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMailClickListener(int position) {
        // Drops positions outside the current list, such as -1.
        if (position < 0 || position >= mails.size()) return;
        onChangeFragment(MailViewerFragment.newInstance(mails.get(position)));
    }

    @Override
    public void onLongMailClickListener(int position) {
        // The adapter lets a long press fall through to a click, which opens the mailing.
    }

    @Override
    public void showProgress() {
        // While the swipe spinner already shows, the full loading view stays hidden so only one
        // indicator is visible.
        if (!swipeRefreshLayout.isRefreshing()) loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-sends the page recorded in onStop. On the first start requestStopped is false, so the
        // request from onViewCreated is not doubled.
        if (requestStopped) {
            requestStopped = false;
            presenter.getMails(pendingOffset);
        }
    }

    @Override
    public void onStop() {
        // Read before presenter.onStop runs, while pendingOffset still tells whether a page was on
        // its way.
        requestStopped = pendingOffset >= 0;
        presenter.onStop();
        super.onStop();
    }
}
