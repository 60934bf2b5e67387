/*
 * Shows the paged list of events, marks rows read as they scroll into view, and offers a read-all
 * action. The first page is requested with a cursor one day ahead of now, each later page uses the
 * last loaded event's timestamp, and addEvents decides from the page size whether paging
 * continues. blockedLoading is the gate: it is set before every page request and cleared only when
 * a page of 15 or more arrives. Pull-to-refresh, the snackbar retry and allEventsWereRead reset
 * the list the same way, clearing events and installing a new adapter before the first-page
 * request. Read marks flow from checkVisibleItems through the presenter to eventRead, which waits
 * four seconds before the handler updates the row and the counts.
 */
package ru.calmezo.sections.events.view;

import ru.calmezo.core.Config;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.terrakok.cicerone.androidx.FragmentScreen;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.joda.time.DateTime;

import ru.calmezo.R;
import ru.calmezo.activity.BrowserActivity;
import ru.calmezo.core.BaseFragment;
import ru.calmezo.core.CoreRouter;
import ru.calmezo.databinding.EventsFragmentBinding;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.sections.events.adapters.EventsAdapter;
import ru.calmezo.sections.events.models.Event;
import ru.calmezo.sections.events.presenters.EventsPresenter;
import ru.calmezo.utils.SystemUtils;

public class EventsFragment extends BaseFragment implements EventsView {

    public static FragmentScreen newInstance() {
        return FragmentScreen.Companion.invoke(null, true, new EventsFragment());
    }

    EventsAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    Snackbar snackbar;

    /**
     * Scratch values from the last scroll measurement, read only by the scroll listener.
     */
    int visibleItemCount, pastVisiblesItems, totalItemCount;
    /**
     * Starts true so scrolling cannot request a further page before the first one arrives.
     */
    boolean blockedLoading = true;
    /**
     * Set when a page shorter than 15 items arrives.
     */
    boolean endLoading = false;
    EventsPresenter presenter;

    /**
     * Shared with every adapter built here, so clearing it empties the visible list once the new
     * adapter is set.
     */
    ArrayList<Event> events = new ArrayList<>();
    /**
     * Local copy of the server's unread count, lowered as rows are confirmed read; the read-all
     * icon shows while it is above zero.
     */
    int unreadCount = 0;

    EventsAdapter.OnClickEvent onClickEventListener = new EventsAdapter.OnClickEvent() {
        @Override
        public void onEventClick(Event event) {
            // Any event tap opens the cafeteria menu screen, whatever the event type.
            CoreRouter.changeScreen(CafeteriaMenuPageFragment.newInstance());
        }

        @Override
        public void onImageClick(String url) {
            // Relative attachment paths open in the in-app browser; absolute ones go to whatever
            // app handles ACTION_VIEW.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // Relative paths are resolved against the server root
                String fullUrl = Config.host("https://api.events-host.example/mobile/argus/").replace("/mobile/argus/", "") + url;
                // Adds a scheme when the configured host has none, so the in-app browser receives
                // a full URL.
                if (!fullUrl.startsWith("http://") && !fullUrl.startsWith("https://"))
                    fullUrl = "http://" + fullUrl;
                BrowserActivity.start(getContext(), fullUrl, "Вложения");
            } else {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Не удалось запустить браузер для просмотра файла", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private EventsFragmentBinding binding;
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll in either direction, so newly visible rows are marked read.
            checkVisibleItems();
            if (dy > 0/*down*/) {
                if (!blockedLoading) {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // Fires when the last visible row reaches the end of the loaded data: for
                    // example, 10 rows on screen starting at index 20 with 30 loaded gives 30 >=
                    // 30.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Blocked before the request so later scroll callbacks send no duplicate;
                        // addEvents lifts it again.
                        blockedLoading = true;
                        // The last loaded event's timestamp is the cursor for the next page.
                        presenter.getEvents(events.get(events.size() - 1).getShortDate());
                    }
                }
            }
        }
    };
    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the fragment; eventRead posts here from a worker thread so the list is updated
     * on that looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips a position that no longer exists, such as after a refresh emptied the list
            // during the four-second wait.
            if (msg.arg1 >= events.size()) return;
            events.get(msg.arg1).setRead(true);
            adapter.notifyItemChanged(msg.arg1);
            // The activity refreshes its own unread badge, then the local count drops by one and
            // the read-all icon hides at zero.
            updateUnreadEvents();
            unreadCount--;
            setVisibilityUnreadIcon(unreadCount > 0);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events_fragment, container, false);
        binding = EventsFragmentBinding.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackNavigation();
            }
        });

        // The presenter must exist before the first getEvents call below and before any scroll
        // callback runs.
        presenter = new EventsPresenter(this);
        adapter = new EventsAdapter(events, onClickEventListener);
        linearLayoutManager = new LinearLayoutManager(getContext());
        binding.rvList.setLayoutManager(linearLayoutManager);
        binding.rvList.setAdapter(adapter);
        binding.rvList.addOnScrollListener(mRecyclerViewOnScrollListener);

        // Hidden until checkUnreadCount reports a positive count.
        setVisibilityUnreadIcon(false);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocking first stops the scroll listener from reading the last item of the
                // emptied list.
                blockedLoading = true;
                events.clear();
                // A new adapter over the same list is installed instead of notifying the old one.
                adapter = new EventsAdapter(events, onClickEventListener);
                binding.rvList.setAdapter(adapter);
                // Uses the same first-page cursor as the initial load.
                presenter.getEvents(new DateTime().plusDays(1));
            }
        });
        binding.ivReadAll.setOnClickListener(view1 -> {
            readAllClick();
        });
        presenter.getEvents(new DateTime().plusDays(1));
        presenter.checkUnreadCount();
    }

    private void setVisibilityUnreadIcon(boolean isVisible){
        binding.ivReadAll.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateUnreadCount(Integer unreadEvents) {
        unreadCount = unreadEvents;
        setVisibilityUnreadIcon(unreadCount > 0);
    }

    /**
     * Walks the rows attached to the RecyclerView, from the first visible position for
     * getChildCount rows, and sends a read request for each unread event not yet sent.
     */
    private void checkVisibleItems() {
        int count = binding.rvList.getChildCount();
        for (int i = linearLayoutManager.findFirstVisibleItemPosition(); i < linearLayoutManager.findFirstVisibleItemPosition() + count; i++) {
            // Guards against positions past the end of the loaded list.
            if (i >= events.size()) return;
            if (!events.get(i).isRead() && !events.get(i).isReadSent()) {
                // Marked before the request so later scroll callbacks skip this event while the
                // request is in flight.
                events.get(i).setReadSent(true);
                presenter.readEvents(events.get(i), i);
            }
        }
    }

    public void readAllClick(){
        addAndShowDialog("read_all_dialog", new MaterialDialog.Builder(getActivity())
                .content("Пометить все события как прочитанные?")
                .negativeText("НЕТ")
                .positiveText("ДА")
                .positiveColorRes(R.color.primaryColor)
                .negativeColorRes(R.color.primaryColor)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // On success the presenter calls allEventsWereRead, which reloads the
                        // list.
                        presenter.readAllEvents();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).build());
    }

    @Override
    public void showProgress() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setError(int errorCode) {
        showSnackBar(SystemUtils.getStringError(errorCode));
    }

    @Override
    public boolean isActive() {
        // Presenter callbacks treat the view as active only while the fragment is attached.
        return isAdded();
    }

    @Override
    public void setError(String error) {
        showSnackBar(SystemUtils.getStringError(error));
    }
    @Override
    public void onStop() {
        // The snackbar has indefinite duration, so it is dismissed here instead of staying over
        // another screen.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
        presenter.onStop();
        super.onStop();
    }

    private void showSnackBar(String text) {
        if (getView() == null) return;
        // Indefinite duration keeps the retry action visible until it is tapped or onStop
        // dismisses it.
        snackbar = Snackbar.make(getView(), text, Snackbar.LENGTH_INDEFINITE)
        .setActionTextColor(ContextCompat.getColor(getContext(), R.color.white))
        .setAction("Повторить", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry performs the same reset and first-page request as pull-to-refresh.
                blockedLoading = true;
                events.clear();
                adapter = new EventsAdapter(events, onClickEventListener);
                binding.rvList.setAdapter(adapter);
                presenter.getEvents(new DateTime().plusDays(1));
            }
        });
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundResource(R.color.primaryColor);
        snackbar.show();
    }

    @Override
    public void addEvents(ArrayList<Event> events) {
        // Ends the pull-to-refresh spinner whichever request delivered the page.
        binding.swipeRefreshLayout.setRefreshing(false);
        // A page under 15 items counts as the last one: 14 items keeps paging blocked, while 15
        // unblocks it.
        if (events.size() < 15) {
            blockedLoading = true;
            endLoading = true;
        } else {
            blockedLoading = false;
        }
        // Appends to the shared list; every reset path clears it before its first-page request.
        this.events.addAll(events);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void eventRead(int position) {
        // A background thread waits four seconds and then posts the position to the handler, so a
        // row turns read a few seconds after it was seen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.arg1 = position;
                // A zero delay queues the message at once.
                handler.sendMessageDelayed(message, 0);
            }
        }).start();
    }
    @Override
    public void allEventsWereRead(){
        // Resets to an empty list and reloads from the first page so every row returns with its
        // server read state.
        blockedLoading = true;
        events.clear();
        // Set to zero locally instead of being fetched again.
        unreadCount = 0;
        setVisibilityUnreadIcon(false);
        adapter = new EventsAdapter(events, onClickEventListener);
        binding.rvList.setAdapter(adapter);
        presenter.getEvents(new DateTime().plusDays(1));
        ((MainActivity)getActivity()).updateUnreadEvents();
    }

    @Override
    public void onBackNavigation() {
        super.onBackNavigation();
        CoreRouter.removeLast();
    }

    /**
     * Checks for an attached activity because the handler can run after the fragment has been
     * detached.
     */
    private void updateUnreadEvents(){
        if (getActivity() != null) {
            ((MainActivity) getActivity()).updateUnreadEvents();
        }
    }
}
