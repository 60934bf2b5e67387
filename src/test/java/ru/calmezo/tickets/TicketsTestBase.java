package ru.calmezo.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ru.calmezo.AppTestBase;
import ru.calmezo.R;
import ru.calmezo.activity.start_screen.StartScreenActivity;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketHistoryFragment;

/**
 * Signs in, opens the cafeteria tab (the class tickets) and drives its dialogs and screens as a user would, on a
 * screen tall enough for a month's tickets.
 */
@Config(qualifiers = "w480dp-h900dp")
abstract class TicketsTestBase extends AppTestBase {
    static final String[] MONTHS = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август",
            "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

    ActivityController<? extends Activity> mainController;
    Activity main;

    /** Signed in, the main screen, the cafeteria tab: the tickets of the first class (7А) this month. */
    Activity openTickets() {
        signIn();
        Robolectric.buildActivity(StartScreenActivity.class).setup();
        idle(1600);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash opened nothing", intent);
        mainController = Robolectric.buildActivity(activityClass(intent), intent).setup();
        main = mainController.get();
        idle(0);
        find(main.getWindow().getDecorView(), BottomNavigationView.class).setSelectedItemId(R.id.menu_cafeteria);
        waitFor("the tickets page", () -> currentFragment(main) instanceof CafeteriaPageTicketHistoryFragment);
        waitShows(main, "7А, " + monthTitle(new DateTime()));
        return main;
    }

    /** Picks another class of the tickets page. */
    void pickClass(String title) {
        click(main, R.id.ivPickClass);
        pick(dialog("Выберите класс"), title);
        waitShows(main, title + ", " + monthTitle(new DateTime()));
    }

    static String monthTitle(DateTime date) {
        return MONTHS[date.getMonthOfYear() - 1] + " " + date.toString("yyyy");
    }

    /** dd.MM.yyyy of a day of the current month, as the list shows it. */
    static String day(int dayOfMonth) {
        return new DateTime().withDayOfMonth(dayOfMonth).toString("dd.MM.yyyy");
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity of that class, then creates and shows it. */
    <T extends Activity> ActivityController<T> next(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, nextIntent(cls)).setup();
        idle(0);
        return controller;
    }

    /** The intent of the activity the app started next (not created); system requests (permissions) are skipped. */
    Intent nextIntent(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) found[0] = intent;
            return found[0] != null;
        });
        assertEquals(cls.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** Back on the tickets page after another screen: it resumes and reloads if a ticket changed. */
    void backToTickets() {
        mainController.pause().resume();
        idle(0);
    }

    static void waitShows(Activity activity, String text) {
        waitFor("\"" + text + "\" shown", () -> shows(activity, text));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** The dialog shown last, once it shows that text (or a text containing it). */
    static MaterialDialog dialog(String title) {
        waitFor("dialog \"" + title + "\"", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing()
                    && texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(title));
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle(0);
    }

    /** Taps the row of a list dialog that shows the text. */
    static void pick(MaterialDialog dialog, String item) {
        idle(0);
        row(dialog.getWindow().getDecorView(), item).performClick();
        idle(0);
    }

    /** The row (a direct child of a RecyclerView) that shows the text. */
    static View row(View root, String text) {
        TextView view = shownText(root, text);
        View child = view;
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView)) {
            if (parent == null) fail("\"" + text + "\" is in no list");
            child = (View) parent;
            parent = parent.getParent();
        }
        return child;
    }

    static TextView textView(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView shownText(View root, String text) {
        TextView view = textView(root, text);
        if (view == null) fail("\"" + text + "\" is not shown; shown: " + texts(root));
        return view;
    }

    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the grid cell of a student (row) and a complex (column), scrolling the grid to it first. */
    static void cell(Activity editor, int student, int complex, int complexes) {
        RecyclerView checks = editor.findViewById(R.id.rvChecks);
        checks.scrollBy(-100000, -100000);
        idle(0);
        checks.scrollBy(checks.getChildAt(0).getWidth() * complex, checks.getChildAt(0).getHeight() * student);
        idle(0);
        checks.findViewHolderForAdapterPosition(student * complexes + complex).itemView.performClick();
        idle(0);
    }

    /** A ticket of the replacement's state by number. */
    JsonObject ticket(int number) {
        for (JsonElement e : server.list("tickets"))
            if (e.getAsJsonObject().get("number").getAsInt() == number) return e.getAsJsonObject();
        return null;
    }

    /** The last ticket of the replacement's state. */
    JsonObject lastTicket() {
        return server.list("tickets").get(server.list("tickets").size() - 1).getAsJsonObject();
    }
}
