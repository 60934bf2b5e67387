package ru.calmezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.calmezo.AppTestBase;
import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketHistoryFragment;
import ru.calmezo.sections.extra_menu.models.AccountModel;
import ru.calmezo.sections.journal_marks.models.EmployeeModel;
import ru.calmezo.sections.journal_marks.models.RightsModel;

/**
 * Starts the app signed in and helps to act on the main screen as a user would.
 */
public abstract class MainTestBase extends AppTestBase {

    private final List<Activity> started = new ArrayList<>();

    @Before
    public void clearCaches() {
        // The caches are process-wide; Robolectric keeps them from one test to the next.
        AccountModel.Companion.setCachedModel(null);
        EmployeeModel.Companion.setCachedModel(null);
        RightsModel.Companion.setCacheRightsModel(null);
    }

    @After
    public void unregisterActivities() {
        for (Activity a : started) if (EventBus.getDefault().isRegistered(a)) EventBus.getDefault().unregister(a);
    }

    /** Signs in, starts the app from its launcher and waits for the cafeteria tab's screen. */
    protected MainActivity startMain() {
        signIn();
        return startMainSignedIn();
    }

    /** Starts the app from its launcher with the token already stored, and waits for the cafeteria tab's screen. */
    protected MainActivity startMainSignedIn() {
        MainActivity main = (MainActivity) launch();
        started.add(main);
        waitFor("the cafeteria screen", () -> currentFragment(main) instanceof CafeteriaPageTicketHistoryFragment);
        return main;
    }

    protected Activity track(Activity activity) {
        if (activity != null) started.add(activity);
        return activity;
    }

    protected static BottomNavigationView bottomMenu(Activity main) {
        return main.findViewById(R.id.bottomNavigation);
    }

    /** Taps a bottom menu item and lets the screen change (and the 200 ms highlight update) happen. */
    protected static void tapTab(Activity main, int itemId) {
        View item = bottomMenu(main).findViewById(itemId);
        item.performClick();
        idle(300);
    }

    protected static <T extends Fragment> T waitForScreen(Activity main, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(currentFragment(main)));
        idle(300);
        return type.cast(currentFragment(main));
    }

    protected static void assertTab(Activity main, int itemId) {
        assertEquals(main.getResources().getResourceEntryName(itemId),
                main.getResources().getResourceEntryName(bottomMenu(main).getSelectedItemId()));
    }

    /** Taps the navigation icon of the screen's toolbar. */
    protected static void tapToolbarNavigation(Fragment screen) {
        Toolbar toolbar = screen.requireView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                idle(300);
                return;
            }
        }
        fail("the toolbar has no navigation icon");
    }

    /** Asks the backend replacement directly, as the signed-in teacher. */
    protected JsonObject serverGet(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestProperty("Argus-Auth-Token", token);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
