/*
 * Drives the events feed through the main screen while the server holds the events. openEvents
 * signs in, switches the bottom menu to the more tab, taps the menu row whose texts include
 * "События" and waits until the feed's adapter has items; it keeps the activity in the main field,
 * which rows() and row() read through. Tests then compare rows with the server's "events" list,
 * read through event(), which the app changes when rows are shown or when all are marked read. The
 * @After hook runs after each test so that read marks still in flight land inside it.
 */
package ru.calmezo.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.calmezo.stubserver.BackendServer.obj;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import ru.calmezo.AppTestBase;
import ru.calmezo.R;
import ru.calmezo.activity.BrowserActivity;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.classes.view.ClassesPhoneFragment;
import ru.calmezo.sections.events.view.EventsFragment;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;

/** The events: the feed page by page from the "more" menu, read state, links and share. */
public class EventsTest extends AppTestBase {
    /**
     * Set by openEvents or by the link test before rows() or row() are called, since both read the
     * current fragment through it.
     */
    private MainActivity main;

    /** Signs in, starts the app, opens "more" → "События" and waits for the first page. */
    private View openEvents() {
        signIn();
        Activity activity = launch();
        main = (MainActivity) activity;
        waitFor("the first tab", () -> currentFragment(main) != null);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_add_items);
        // Waits for laid-out rows, not just the fragment, because the loop below clicks children
        // of the menu list.
        waitFor("the more menu", () -> currentFragment(main) instanceof ExtraMenuFragment && currentFragment(main).getView() != null
                && ((RecyclerView) currentFragment(main).getView().findViewById(R.id.list)).getChildCount() > 0);
        RecyclerView menu = currentFragment(main).getView().findViewById(R.id.list);
        // Clicks every laid-out menu row whose texts include "События". With no match nothing is
        // clicked and the wait below is not met.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains("События")) menu.getChildAt(i).performClick();
        }
        // Waiting on the adapter's count rather than on laid-out children means the first page's
        // answer has arrived.
        waitFor("the events", () -> currentFragment(main) instanceof EventsFragment && currentFragment(main).getView() != null
                && rows().getAdapter().getItemCount() > 0);
        idle(0);
        return currentFragment(main).getView();
    }

    /** A shown row turns read about 4 s after its answer (a sleeping thread): let those land in this test. */
    @After
    public void letShownRowsTurnRead() throws InterruptedException {
        // A real sleep is used rather than idle because the delay runs on another thread. 4500 ms
        // leaves half a second over the roughly 4 s, and idle(0) then runs the main-thread work
        // left waiting.
        Thread.sleep(4500);
        idle(0);
    }

    /**
     * The feed's list inside the current fragment. It assumes that fragment is the events screen
     * and that its view has been created.
     */
    private RecyclerView rows() {
        return currentFragment(main).getView().findViewById(R.id.rvList);
    }

    /** The shown row of the event whose text is given. */
    private View row(String message) {
        // Searches laid-out children only, so an event scrolled off screen gives null, as does an
        // unknown text.
        RecyclerView rv = rows();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(message)) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Appends an unread event for account 1, with no student and no image, to the server's list.
     * The app sees it on its next load.
     */
    private void addEvent(int id, String type, String datetime, String message, String date) {
        server.list("events").add(obj("id", id, "account_id", 1, "studentId", null, "type", type, "date", date,
                "message", message, "read", false, "imageUrl", null, "datetime", datetime));
    }

    /**
     * Reads the server's copy of an event, used to see whether the app marked it read.
     */
    private JsonObject event(int id) {
        return server.byId("events", id);
    }

    /**
     * The tall-screen qualifier lets many rows lay out at once, which row() needs for events
     * further down the first page.
     */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void theFeedFromTheMoreMenuPageByPageWithPullToRefresh() throws Exception {
        // Twenty more events, one per day, so the feed needs more than one page. %02d pads the
        // day, so 3 becomes 03.
        for (int i = 1; i <= 20; i++) addEvent(100 + i, "dnevnik", String.format("2026-10-%02dT09:00:00", i), "Оценка " + i, null);
        View v = openEvents();
        assertEquals("События", ((androidx.appcompat.widget.Toolbar) v.findViewById(R.id.toolbar)).getTitle().toString());
        // The first page holds 15 rows.
        assertEquals(15, rows().getAdapter().getItemCount());
        View cafe = row("Меню на 15.12 опубликовано.");
        assertNotNull(cafe);
        assertEquals("Столовая", ((TextView) cafe.findViewById(R.id.tvEventName)).getText().toString());
        assertTrue(((TextView) cafe.findViewById(R.id.tvEventDate)).getText().toString().endsWith("15:30"));
        assertEquals(View.VISIBLE, cafe.findViewById(R.id.bToSection).getVisibility());
        // ПЕРЕЙТИ reads: its background isn't tinted the colour of its label.
        TextView go = cafe.findViewById(R.id.bToSection);
        // A null tint means the background keeps its own colour. Otherwise the tint for the
        // current state, with 0 as fallback, must differ from the label colour.
        ColorStateList tint = go.getBackgroundTintList();
        assertTrue(tint == null || tint.getColorForState(go.getDrawableState(), 0) != go.getCurrentTextColor());
        View pass = row("Иванов Алексей прошёл через проходную в 08:12");
        assertEquals("Проходная", ((TextView) pass.findViewById(R.id.tvEventName)).getText().toString());
        // Unlike the cafeteria row, this event type's go-to-section button is gone.
        assertEquals(View.GONE, pass.findViewById(R.id.bToSection).getVisibility());

        // Scrolls far past the end up to three times so the list asks for further pages, stopping
        // once all 28 are loaded. Each wait only needs the count to pass 15, the first page's
        // size.
        for (int i = 0; i < 3 && rows().getAdapter().getItemCount() < 28; i++) {
            rows().scrollBy(0, 100_000);
            waitFor("the next page", () -> rows().getAdapter().getItemCount() > 15);
        }
        // 28 rows in all: the 20 added events plus those the server already holds.
        assertEquals(28, rows().getAdapter().getItemCount());

        // Added before the refresh so the new event can only come from the server's reloaded first
        // page, not from the old list.
        addEvent(200, "general", "2026-12-17T07:00:00", "Новое объявление", null);
        SwipeRefreshLayout refresh = v.findViewById(R.id.swipe_refresh_layout);
        // The listener field is not public, so it is read by reflection and called directly in
        // place of a pull gesture. setRefreshing(true) first shows the spinner as a pull would,
        // and the last check proves the reload turns it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh replaces the 28 rows with a single first page of 15 that includes the new
        // event.
        waitFor("the refreshed first page", () -> rows().getAdapter().getItemCount() == 15 && row("Новое объявление") != null);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void shownEventsAreReadAndReadAllMarksTheRest() {
        View v = openEvents();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ivReadAll).getVisibility());
        // Event 5 is marked read on the server once its row has been shown.
        waitFor("the shown newest event read on the server", () -> event(5).get("read").getAsBoolean());
        waitFor("its row turned white (about 4 s later)", () -> {
            View r = row("Расписание на неделю: вложение");
            // Assumes the row background is a plain colour drawable, where white marks a read row.
            return r != null && ((ColorDrawable) r.findViewById(R.id.mainLayout).getBackground()).getColor() == Color.WHITE;
        });

        v.findViewById(R.id.ivReadAll).performClick();
        idle(0);
        // The confirmation is the latest dialog Robolectric has recorded.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Пометить все события как прочитанные?", d.getContentView().getText().toString());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // Every event on the server, including ones never shown, must end up read.
        waitFor("all read on the server", () -> {
            for (JsonElement e : server.list("events")) if (!e.getAsJsonObject().get("read").getAsBoolean()) return false;
            return true;
        });
        // With nothing left unread, the read-all icon is hidden.
        waitFor("the icon hidden", () -> v.findViewById(R.id.ivReadAll).getVisibility() == View.GONE);
        waitFor("the list reloaded", () -> rows().getChildCount() > 0);
        // After the reload this row also shows as white.
        View r = row("Меню на 15.12 опубликовано.");
        assertEquals(Color.WHITE, ((ColorDrawable) r.findViewById(R.id.mainLayout).getBackground()).getColor());
    }

    @Test
    public void fromTheClassesToolbarALinkOpensOnTheBackendHostAndShareSendsTheText() {
        // Reaches the events from the classes screen instead, through its toolbar icon.
        signIn();
        main = (MainActivity) launch();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_classes);
        waitFor("the classes", () -> currentFragment(main) instanceof ClassesPhoneFragment && currentFragment(main).getView() != null);
        idle(0);
        Toolbar toolbar = currentFragment(main).getView().findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, not just the first.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        waitFor("the events", () -> currentFragment(main) instanceof EventsFragment && currentFragment(main).getView() != null
                && rows().getChildCount() > 0);
        View r = row("Расписание на неделю: вложение");
        TextView text = r.findViewById(R.id.tvEventText);
        // The event text carries exactly one link span. Clicking it must start BrowserActivity
        // with a url extra that begins with server.url().
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        // Robolectric records started activities instead of launching them. getNextStartedActivity
        // takes the next recorded intent not yet taken.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(server.url() + "docs/schedule.html", browser.getStringExtra("url"));

        // Share wraps an ACTION_SEND carrying the event's text in a chooser intent.
        r.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Расписание на неделю: вложение", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
