/*
 * Helpers that drive the app's screens the way a user would, on top of AppTestBase's backend and
 * looper control. Each action (type, tap, tick) runs the main looper once afterwards, so work
 * posted by listeners has run before the next step. tap records the toast count first, and
 * waitForToast only accepts a toast shown after that tap. Screens are awaited by the class of the
 * last fragment, and profile() chains sign-in, launch and the "more" tab to reach the profile.
 */
package ru.calmezo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.calmezo.AppTestBase;
import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.account.view.ProfileFragment;
import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

/** Drives the sign-in screens as a user: type into fields, tap, wait for the next screen. */
abstract class AuthTestBase extends AppTestBase {

    /** The app started signed out: the login screen of AuthContainerActivity. */
    protected Activity loginScreen() {
        // launch fails the test if the splash starts nothing. This method also requires that what
        // it starts is the auth container.
        Activity activity = launch();
        assertEquals(AuthContainerActivity.class, activity.getClass());
        return activity;
    }

    protected static View view(Activity activity, int id) {
        // A missing view fails with its resource name, which is easier to read than a later
        // NullPointerException.
        View v = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    /**
     * setText fires the field's text watchers; the idle that follows runs any work they posted.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
        idle(0);
    }

    /** Toasts shown before the last tap: a toast awaited after a tap must be a new one. */
    private static int toastsBeforeTap;

    protected static void tap(Activity activity, int id) {
        // Counted before the click, because a local check can show its toast while performClick is
        // still running.
        toastsBeforeTap = ShadowToast.shownToastCount();
        view(activity, id).performClick();
        idle(0);
    }

    /**
     * Only ever checks the box; it never unchecks it.
     */
    protected static void tick(Activity activity, int id) {
        ((CheckBox) view(activity, id)).setChecked(true);
        idle(0);
    }

    protected static <T extends Fragment> T waitForScreen(Activity activity, Class<T> screen) {
        // Requiring a created view means the fragment's layout exists, so view() can find its ids
        // right after this returns.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(currentFragment(activity))
                && currentFragment(activity).getView() != null);
        return screen.cast(currentFragment(activity));
    }

    protected static void waitForToast(String text) {
        // Comparing the count keeps an earlier toast with the same text from satisfying the wait.
        // For example, after two equal refusals in a row, the second wait needs a toast newer than
        // the second tap.
        waitFor("toast " + text, () -> ShadowToast.shownToastCount() > toastsBeforeTap
                && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The content of the dialog shown last (a MaterialDialog). */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is of another kind or has been dismissed, so
        // waitForDialog keeps polling.
        if (!(dialog instanceof MaterialDialog) || !dialog.isShowing()) return null;
        return String.valueOf(((MaterialDialog) dialog).getContentView().getText());
    }

    protected static void waitForDialog(String text) {
        waitFor("dialog " + text, () -> text.equals(dialogText()));
    }

    protected static Intent nextStarted() {
        // Robolectric hands back each started intent only once, so a second call returns the next
        // intent in the queue, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The login screen's first step: login typed, "Далее" tapped. */
    protected static void enterLogin(Activity activity, String login) {
        type(activity, R.id.editTextLogin, login);
        tap(activity, R.id.nextButton);
    }

    /** After a successful sign-in: the auth screens closed, MainActivity started, the token kept. */
    protected void assertSignedIn(Activity activity) {
        // The auth activity must finish first; only then are the started intent and the stored
        // token checked.
        waitFor("the sign-in screens to close", activity::isFinishing);
        Intent next = nextStarted();
        assertNotNull("nothing started after sign-in", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String token = Prefs.getString(App.getContext(), "authToken");
        assertNotNull("token not stored", token);
        assertEquals(token, App.getAuthToken());
    }

    /** Signed in, the app opened from the launcher, the profile reached through the "more" tab. */
    protected Activity profile() {
        // The token is stored before launch so that the splash takes the signed-in path to
        // MainActivity.
        signIn();
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        ((BottomNavigationView) view(main, R.id.bottomNavigation)).setSelectedItemId(R.id.menu_add_items);
        waitForScreen(main, ExtraMenuFragment.class);
        // The menu's name appears only after the server's answer, so the profile row is tapped
        // once that answer has arrived.
        waitFor("the teacher's name", () -> shows(main, "Анна Петрова"));
        tap(main, R.id.tvMyProfile);
        waitForScreen(main, ProfileFragment.class);
        return main;
    }

    protected static String text(Activity activity, int id) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((TextView) view(activity, id)).getText());
    }
}
