/*
 * Tests the "more" menu reached by the last bottom tab. openMoreMenu waits until the rights chain
 * has cached its model, so the menu is built with account data. tapRow then clicks a row by its
 * title. The tests cover the header name, opening events and the profile, and logging out. Logging
 * out is covered both when confirmed and when declined.
 */
package ru.calmezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.account.view.ProfileFragment;
import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.sections.events.view.EventsFragment;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;
import ru.calmezo.sections.journal_marks.models.RightsModel;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

public class ExtraMenuTest extends MainTestBase {

    /**
     * Only laid-out rows are searched; a missing title fails the test and lists the visible texts.
     */
    private static void tapRow(Activity main, String title) {
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                // The click is followed by a short idle so the next screen has started.
                idle(300);
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    private MainActivity openMoreMenu() {
        MainActivity main = startMain();
        waitFor("the account chain", () -> RightsModel.Companion.getCacheRightsModel() != null);
        tapTab(main, R.id.menu_add_items);
        waitForScreen(main, ExtraMenuFragment.class);
        return main;
    }

    @Test
    public void moreMenuShowsTheTeacherAndOpensEventsAndProfile() {
        MainActivity main = openMoreMenu();
        // The header shows the account's full name.
        assertTrue(shows(main, "Анна Петрова"));

        tapRow(main, "События");
        waitForScreen(main, EventsFragment.class);
        // Back from events returns to the menu.
        main.onBackPressed();
        waitForScreen(main, ExtraMenuFragment.class);

        main.findViewById(R.id.tvMyProfile).performClick();
        waitForScreen(main, ProfileFragment.class);
        // The profile opens under the "more" tab.
        assertTab(main, R.id.menu_add_items);
    }

    @Test
    public void logoutAsksFirstThenForgetsTheTokenAndTheNextStartSignsIn() {
        MainActivity main = openMoreMenu();
        tapRow(main, "Выход");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Выйти из аккаунта?", dialog.getContentView().getText().toString());
        // The positive button confirms the logout.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);

        // The token is cleared both in memory and in stored preferences.
        assertNull(App.getAuthToken());
        assertNull(Prefs.getString(App.getContext(), "authToken"));
        assertTrue(main.isFinishing());
        // The activity started on logout is the sign-in one, and a fresh launch also opens
        // sign-in.
        assertEquals(AuthContainerActivity.class, track(follow()).getClass());
        assertEquals(AuthContainerActivity.class, track(launch()).getClass());
    }

    @Test
    public void logoutDeclinedKeepsTheSession() {
        MainActivity main = openMoreMenu();
        tapRow(main, "Выход");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle(0);
        // Declining keeps the token and leaves the activity open on the menu.
        assertTrue(App.getAuthToken() != null && !main.isFinishing());
        assertTrue(currentFragment(main) instanceof ExtraMenuFragment);
    }
}
