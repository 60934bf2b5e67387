package ru.calmezo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.calmezo.activity.start_screen.StartScreenActivity;
import ru.calmezo.stubserver.BackendServer;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

/**
 * Runs the app under Robolectric against the backend replacement (stubs/server), started afresh for each test on
 * one port per JVM, the app pointed at it through the "calmezo.backend" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String TEACHER_LOGIN = "teacher@example.org";
    public static final String TEACHER_PASSWORD = "Passw0rd";

    private static int port;
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(port);
        port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("calmezo.backend", server.url());
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "ru.calmezo.com.squareup.picasso");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Keeps a token of the seeded teacher as the app does after signing in (Prefs "authToken" and App). */
    protected String signIn() {
        String token = server.issueToken(server.accountByLogin(TEACHER_LOGIN).get("id").getAsInt());
        Prefs.putString(App.getContext(), "authToken", token);
        App.setAuthToken(token);
        return token;
    }

    /** Starts the launcher activity, lets the splash move on and returns the activity it opens. */
    protected Activity launch() {
        Activity splash = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        idle(1600);
        Activity next = follow();
        if (next == null) fail("the splash opened nothing");
        return next;
    }

    /** Creates and resumes the activity the app started last, or null if it started none. */
    protected Activity follow() {
        Intent intent;
        do {  // a system screen (a permission request, a view or share intent) is not the app's: passed over
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) return null;
        } while (intent.getComponent() == null);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time (posted and delayed tasks due by then run). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The fragment shown last in the activity (as MainActivity.getCurrentFragment() sees it). */
    protected static Fragment currentFragment(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** The texts of the shown text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The texts an activity shows. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Whether the activity shows the text (exactly) somewhere. */
    protected static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }
}
