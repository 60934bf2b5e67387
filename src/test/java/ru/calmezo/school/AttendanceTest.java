/*
 * These tests cover the attendance screens against the stub backend: the overview reached from the
 * "more" tab, one class's cards for a day, and marking, changing and removing absences. The cards'
 * 15-second countdown is scheduled on RxJava 1's computation scheduler. useTestClock swaps that
 * scheduler for the TestScheduler `clock` and makes new-thread work run inline, so countDown can
 * end the wait at once. useTestClock must be called before the card is tapped, and resetRx clears
 * the global hooks after every test. The fixtures give 7А four learners (101 is Алексей Иванов,
 * 102 Дарья Кузнецова, 104 Полина Морозова) and put learner 105 in 7Б.
 */
package ru.calmezo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.calmezo.R;
import ru.calmezo.sections.attendance_detail.view.AttenDetailKlassActivity;
import ru.calmezo.sections.attendance_page.view.AttendanceFragment;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** Attendance: the overview from the "more" menu, a class's day, marking absent, late, ill and removing; a tall phone shows all cards. */
@Config(qualifiers = "w360dp-h900dp")
public class AttendanceTest extends SchoolTestBase {

    /**
     * Matches the screen's date label: 3 September 2024 becomes "03.09.2024".
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    /** The cards' 15-second countdown runs on this clock. */
    private final TestScheduler clock = new TestScheduler();

    /**
     * main is the activity holding the tabs. detail is the class activity, which reopen replaces.
     */
    private Activity main;
    private Activity detail;

    @After
    public void resetRx() {
        // RxJavaHooks are static, so a scheduler swapped by one test would otherwise stay in place
        // for the next.
        RxJavaHooks.reset();
    }

    private void openOverview() {
        // The overview is ready once its fragment is current and the own-class list has an
        // adapter.
        main = openTab(R.id.menu_add_items);
        waitFor("the more menu", () -> shows(main, "Посещаемость"));
        tapText(main.getWindow().getDecorView(), "Посещаемость");
        waitFor("the attendance overview", () -> currentFragment(main) instanceof AttendanceFragment
                && ((ListView) main.findViewById(R.id.classLeaderList)).getAdapter() != null);
    }

    /** Opens 7А from the overview; its learners for today. */
    private RecyclerView openKlass() {
        openOverview();
        // The leader list holds the user's own class, 7А, in row 0. The idle lets its rows be laid
        // out before the click.
        ListView leader = main.findViewById(R.id.classLeaderList);
        idle(100);
        leader.performItemClick(leader.getChildAt(0), 0, 0);
        // The row click should start the class activity, which the next line checks.
        detail = follow();
        assertTrue(detail instanceof AttenDetailKlassActivity);
        RecyclerView cards = detail.findViewById(R.id.learnerRecyclerView);
        // The cards load asynchronously. All four learners must be bound before the test taps
        // them.
        waitFor("the learners", () -> count(cards) == 4 && card(cards, "Алексей Иванов") != null);
        return cards;
    }

    private static View card(RecyclerView cards, String name) {
        return row(cards, name);
    }

    private String caption() {
        // Whitespace and line breaks are collapsed so the caption compares as one line: "Всего:
        // 4\nБолеет: 0" becomes "Всего: 4 Болеет: 0".
        return ((TextView) detail.findViewById(R.id.tvMessage)).getText().toString().replaceAll("\\s+", " ");
    }

    /** Lets the countdown of a tapped card run out. */
    private void countDown() {
        // The first idle lets the tap's countdown subscribe on the clock. Twenty seconds is past
        // the 15-second countdown. The second idle delivers the results posted to the main looper.
        idle(0);
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        idle(0);
    }

    private void useTestClock() {
        // The tests call this after openKlass, so the load ran on real schedulers and only later
        // work uses the test clock and inline threads.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
    }

    @Test
    public void overviewListsMyClassAndTheOthersWithTheirCounts() {
        // An absence today for 105 makes 7Б show one learner away.
        absence(105, "absence", LocalDate.now(), null);
        openOverview();
        ListView leader = main.findViewById(R.id.classLeaderList);
        ListView others = main.findViewById(R.id.allClassesList);
        // There is one own class and two others.
        assertEquals(1, leader.getAdapter().getCount());
        assertEquals(2, others.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.allClassesLayout).getVisibility());
        idle(100);
        // Both rows fit: the lists are as tall as their rows.
        assertEquals(2, others.getChildCount());
        // 7Б: 3 learners, 2 boys, 1 girl, 1 away today
        assertEquals(java.util.List.of("7Б", "3", "2", "1", "1"), texts(others.getChildAt(0)));

        // Back leads to the "more" menu.
        main.onBackPressed();
        // Back from the overview must return to the "more" fragment.
        waitFor("the more menu", () -> currentFragment(main) instanceof ExtraMenuFragment);
    }

    @Test
    public void withoutTheServiceTheOverviewOffersARetry() {
        main = openTab(R.id.menu_add_items);
        waitFor("the more menu", () -> shows(main, "Посещаемость"));
        // The port is taken from a URL ending in ":port/", for example "…:8080/" gives 8080. The
        // restarted server reuses the address the app already knows.
        int port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        // The server is stopped before the tap so that the overview's load fails.
        server.stop();
        tapText(main.getWindow().getDecorView(), "Посещаемость");
        waitFor("the retry offer", () -> shows(main, "Сервис временно недоступен, попробуйте позже"));
        server = ru.calmezo.stubserver.BackendServer.start(port);
        signIn(); // the new server knows no earlier session
        // Retrying reloads the classes from the restarted server.
        tapText(main.getWindow().getDecorView(), "Повторить");
        waitFor("the classes", () -> ((ListView) main.findViewById(R.id.allClassesList)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.allClassesList)).getAdapter().getCount() == 2);
    }

    @Test
    public void leavingTheOverviewBeforeTheClassesArriveIsSafe() {
        main = openTab(R.id.menu_add_items);
        waitFor("the more menu", () -> shows(main, "Посещаемость"));
        // The IO hook holds back the classes request until triggerActions, so the test can leave
        // the overview before any answer arrives.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        tapText(main.getWindow().getDecorView(), "Посещаемость");
        waitFor("the attendance overview", () -> currentFragment(main) instanceof AttendanceFragment);
        main.onBackPressed();
        waitFor("the more menu", () -> currentFragment(main) instanceof ExtraMenuFragment);
        // A late answer reaching the gone view fails on the main thread, which would end the app.
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions thrown on this thread are collected rather than ending the test run.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // The held-back request runs only now, after the overview is gone. The idle lets
            // whatever it posts to the main thread run.
            io.triggerActions();
            idle(500);
        } finally {
            // The handler is removed in finally, so it does not outlive the test even if an
            // assertion fails.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(List.of(), crashes);
        assertTrue(currentFragment(main) instanceof ExtraMenuFragment);
    }

    @Test
    public void aClassShowsItsLearnersAndTheCaption() {
        // Learner 104 is marked away today.
        absence(104, "absence", LocalDate.now(), null);
        RecyclerView cards = openKlass();
        // The class name label spans two lines.
        assertEquals("7А\nкласс", ((TextView) detail.findViewById(R.id.tvClassName)).getText().toString());
        assertEquals(LocalDate.now().format(SHOWN), ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
        // The caption counts 4 learners, with one not present.
        assertEquals("Всего: 4 Болеет: 0 Опоздали: 0 Не пришёл: 1", caption());
        assertTrue(texts(card(cards, "Полина Морозова")).contains("Не пришла"));
    }

    @Test
    public void anotherDateShowsThatDayAndAPastDayIsReadOnly() {
        RecyclerView cards = openKlass();
        // Tapping the date opens the date picker. It is found by its tag in the activity's
        // framework fragment manager.
        detail.findViewById(R.id.tvDate).performClick();
        idle(100);
        DatePickerDialog picker = (DatePickerDialog) detail.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertNotNull(picker);
        // Picker months are zero-based, so 8 is September and the chosen date is 2024-09-03.
        picker.onDayOfMonthSelected(2024, 8, 3);
        // Delivers the chosen date as if the user confirmed it.
        picker.notifyOnDateListener();
        // On that day the fixtures have one learner ill and one late.
        waitFor("the 3rd of September", () -> caption().equals("Всего: 4 Болеет: 1 Опоздали: 1 Не пришёл: 0"));
        assertEquals("03.09.2024", ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
        idle(100);
        assertTrue(texts(card(cards, "Дарья Кузнецова")).contains("Опоздала"));
        // The illness shows its end date.
        assertTrue(texts(card(cards, "Михаил Соколов")).contains("до 06.09.2024"));

        // A past day is read-only. The tap shows a toast, the card's loading view stays hidden,
        // and the store keeps its two absences.
        card(cards, "Алексей Иванов").findViewById(R.id.card).performClick();
        assertEquals("Нельзя изменить событие за прошедший день", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, card(cards, "Алексей Иванов").findViewById(R.id.loadingView).getVisibility());
        assertEquals(2, server.list("absences").size());
    }

    @Test
    public void markAbsentThenLateAndItComesBack() {
        RecyclerView cards = openKlass();
        useTestClock();
        View ivanov = card(cards, "Алексей Иванов");
        // The tap starts the countdown, and the card shows the sending note during it.
        ivanov.findViewById(R.id.card).performClick();
        assertTrue(texts(ivanov).contains("Отправка данных на сервер"));
        // Nothing is stored while the countdown runs.
        assertNull(absenceOf(101));
        countDown();
        waitFor("the absence", () -> caption().equals("Всего: 4 Болеет: 0 Опоздали: 0 Не пришёл: 1"));
        JsonObject absent = absenceOf(101);
        assertEquals("absence", absent.get("state").getAsString());
        // The absence starts today, in ISO form.
        assertEquals(LocalDate.now().toString(), absent.get("start").getAsString());
        waitFor("the delivered note", () -> texts(ivanov).contains("Доставлено") && texts(ivanov).contains("Не пришел"));

        // "Late" replaces the absence. The store still holds one record for 101, now in the
        // lateness state.
        ivanov.findViewById(R.id.tvLate).performClick();
        countDown();
        waitFor("the lateness", () -> caption().equals("Всего: 4 Болеет: 0 Опоздали: 1 Не пришёл: 0"));
        assertEquals("lateness", absenceOf(101).get("state").getAsString());
        assertEquals(1, server.where("absences", "student_id", 101).size());

        // Reopening loads the class afresh, so the late mark must come from the server.
        RecyclerView again = reopen();
        assertTrue(texts(card(again, "Алексей Иванов")).contains("Опоздал"));
    }

    @Test
    public void anAbsenceWithNoParentsToTellDropsTheSendingNote() {
        while (server.list("parents").size() > 0) server.list("parents").remove(0);
        // The store has no parents at this point.
        RecyclerView cards = openKlass();
        useTestClock();
        View ivanov = card(cards, "Алексей Иванов");
        ivanov.findViewById(R.id.card).performClick();
        countDown();
        waitFor("the absence", () -> caption().equals("Всего: 4 Болеет: 0 Опоздали: 0 Не пришёл: 1"));
        idle(100);
        // With no parents to tell, the mark stays but the sending note is dropped.
        assertTrue(texts(ivanov).contains("Не пришел"));
        assertFalse(texts(ivanov).contains("Отправка данных на сервер"));
    }

    @Test
    public void marksTheServerDidNotTakeLeaveTheRowAsTheServerHasIt() {
        // Дарья starts out marked away on the server.
        absence(102, "absence", LocalDate.now(), null);
        RecyclerView cards = openKlass();
        useTestClock();
        View ivanov = card(cards, "Алексей Иванов");
        ivanov.findViewById(R.id.card).performClick();
        // The server stops before the countdown ends, so sending Иванов's absence fails.
        server.stop();
        countDown();
        // The failed mark is undone, and the toast shows the connection error.
        waitFor("the unsent absence undone", () -> !texts(card(cards, "Алексей Иванов")).contains("Отправка данных на сервер"));
        assertEquals(View.INVISIBLE, card(cards, "Алексей Иванов").findViewById(R.id.tvStatus).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));

        // Removing Дарья's mark also fails, so her card shows the absence the server still has.
        card(cards, "Дарья Кузнецова").findViewById(R.id.ivCancel).performClick();
        waitFor("the kept absence shown again", () -> texts(card(cards, "Дарья Кузнецова")).contains("Не пришла"));

        // Back online, the row takes a tap again.
        startBackend();
        // The new backend knows no session, so the test signs in again.
        signIn();
        card(cards, "Алексей Иванов").findViewById(R.id.card).performClick();
        countDown();
        waitFor("the absence", () -> absenceOf(101) != null);
    }

    @Test
    public void cancellingDuringTheCountdownSendsNothing() {
        RecyclerView cards = openKlass();
        useTestClock();
        View ivanov = card(cards, "Алексей Иванов");
        ivanov.findViewById(R.id.card).performClick();
        // The cancel comes 5 seconds into the 15-second countdown.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        idle(0);
        ivanov.findViewById(R.id.ivCancel).performClick();
        // The rest of the countdown runs out after the cancel, and nothing is sent.
        countDown();
        idle(500);
        assertNull(absenceOf(101));
        // The caption is back to no one away.
        assertEquals("Всего: 4 Болеет: 0 Опоздали: 0 Не пришёл: 0", caption());
    }

    @Test
    public void markIllWithAnEndDateThenItCannotBeRemovedUntilThePeriodIsChanged() {
        // Иванов starts out marked away.
        absence(101, "absence", LocalDate.now(), null);
        RecyclerView cards = openKlass();
        View ivanov = card(cards, "Алексей Иванов");
        // No countdown is advanced here, yet the change to ill reaches the server as the
        // "reasonable" state.
        ivanov.findViewById(R.id.tvIll).performClick();
        waitFor("the illness", () -> caption().equals("Всего: 4 Болеет: 1 Опоздали: 0 Не пришёл: 0"));
        assertEquals("reasonable", absenceOf(101).get("state").getAsString());
        waitFor("the period link", () -> texts(ivanov).contains("Период"));

        // A second tap on "ill" opens the picker for the end of the period.
        ivanov.findViewById(R.id.tvIll).performClick();
        idle(100);
        DatePickerDialog picker = (DatePickerDialog) detail.getFragmentManager().findFragmentByTag("Datepickerdialog");
        LocalDate until = LocalDate.now().plusDays(3);
        // getMonthValue is 1–12, while the picker takes 0–11.
        picker.onDayOfMonthSelected(until.getYear(), until.getMonthValue() - 1, until.getDayOfMonth());
        picker.notifyOnDateListener();
        waitFor("the end date", () -> texts(ivanov).contains("до " + until.format(SHOWN)));
        // The end date is stored in ISO form.
        assertEquals(until.toString(), absenceOf(101).get("finish").getAsString());

        // While an end date is set, removal is refused with a toast and the record stays.
        ivanov.findViewById(R.id.ivCancel).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Невозможно удалить метку о болезни"));
        assertNotNull(absenceOf(101));

        RecyclerView again = reopen();
        assertTrue(texts(card(again, "Алексей Иванов")).contains("Болеет"));
    }

    @Test
    public void removingAMarkDeletesItAndUpdatesTheCaption() {
        // Дарья starts out marked away.
        absence(102, "absence", LocalDate.now(), null);
        RecyclerView cards = openKlass();
        assertEquals("Всего: 4 Болеет: 0 Опоздали: 0 Не пришёл: 1", caption());
        card(cards, "Дарья Кузнецова").findViewById(R.id.ivCancel).performClick();
        waitFor("the removal", () -> caption().equals("Всего: 4 Болеет: 0 Опоздали: 0 Не пришёл: 0"));
        // Removing the mark deletes the record on the server.
        assertNull(absenceOf(102));
        RecyclerView again = reopen();
        assertEquals(View.INVISIBLE, card(again, "Дарья Кузнецова").findViewById(R.id.tvStatus).getVisibility());

        // The toolbar's arrow closes the class and the overview counts 7А anew: none away.
        ListView leader = main.findViewById(R.id.classLeaderList);
        // Index 4 of an overview row is the away count, as in the 7Б row (name, total, boys,
        // girls, away). It still shows 1 because the overview has not reloaded yet.
        assertEquals("1", texts(leader.getChildAt(0)).get(4));
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is its ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(detail.isFinishing());
        // Robolectric does not pass the result back by itself. The test feeds the class activity's
        // result code to the main activity, which then recounts 7А.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitFor("7А's count", () -> leader.getChildAt(0) != null && texts(leader.getChildAt(0)).get(4).equals("0"));
    }

    @Test
    public void aFutureDayIsMarkedOnThatDay() {
        RecyclerView cards = openKlass();
        useTestClock();
        // The calendar icon opens the same date picker.
        detail.findViewById(R.id.ivDate).performClick();
        idle(100);
        DatePickerDialog picker = (DatePickerDialog) detail.getFragmentManager().findFragmentByTag("Datepickerdialog");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The current adapter is kept so the wait can tell when tomorrow's cards have replaced it.
        RecyclerView.Adapter<?> today = cards.getAdapter();
        picker.onDayOfMonthSelected(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.notifyOnDateListener();
        assertEquals(tomorrow.format(SHOWN), ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
        waitFor("tomorrow's cards", () -> cards.getAdapter() != today && card(cards, "Полина Морозова") != null);
        card(cards, "Полина Морозова").findViewById(R.id.card).performClick();
        countDown();
        // where() reads the raw store, whatever the day.
        waitFor("the absence", () -> !server.where("absences", "student_id", 104).isEmpty());
        assertEquals(tomorrow.toString(), server.where("absences", "student_id", 104).get(0).get("start").getAsString());
        // absenceOf(104) finds nothing, even though the store holds 104's record for tomorrow.
        assertNull(absenceOf(104));
    }

    /** Leaves the class and opens it again (a fresh load). */
    private RecyclerView reopen() {
        // The same intent is reused so the new activity opens the same class. setup() drives it
        // through to resumed, and it must load its cards afresh.
        Intent intent = detail.getIntent();
        detail.finish();
        detail = Robolectric.buildActivity(AttenDetailKlassActivity.class, intent).setup().get();
        RecyclerView cards = detail.findViewById(R.id.learnerRecyclerView);
        waitFor("the learners", () -> count(cards) == 4 && card(cards, "Алексей Иванов") != null);
        return cards;
    }
}
