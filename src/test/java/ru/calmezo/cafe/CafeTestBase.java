package ru.calmezo.cafe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import ru.calmezo.AppTestBase;
import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.cafeteria.CafeteriaBaseFragment;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

/** The cafeteria from the main screen: the section popup, dialogs and the seeded ledger of the teacher. */
@Config(qualifiers = "w1000dp-h3000dp")
public abstract class CafeTestBase extends AppTestBase {
    protected MainActivity main;
    protected String token;

    /** Signs in, starts the app and waits for the cafeteria tab (the class tickets page). */
    protected MainActivity openMain() {
        token = signIn();
        Activity activity = launch();
        assertTrue("main screen, not " + activity, activity instanceof MainActivity);
        main = (MainActivity) activity;
        waitFor("the cafeteria tab", () -> currentFragment(main) instanceof CafeteriaBaseFragment);
        return main;
    }

    /** The cafeteria page shown now. */
    protected CafeteriaBaseFragment page() {
        return (CafeteriaBaseFragment) currentFragment(main);
    }

    /** Taps the page title, then the popup row (0 menu, 1 orders, 2 purchases, 3 finances, 4 tickets). */
    protected <T extends Fragment> T openSection(int row, Class<T> type) {
        CafeteriaBaseFragment from = page();
        ListPopupWindow popup = showPopup();
        popup.performItemClick(row);
        waitFor(type.getSimpleName(), () -> currentFragment(main) != from && type.isInstance(currentFragment(main))
                && currentFragment(main).isResumed() && currentFragment(main).getView() != null);
        idle(0);
        return type.cast(currentFragment(main));
    }

    /** Opens the menu page with the sale point 1 kept in Prefs and waits for its dish cards. */
    protected CafeteriaMenuPageFragment openMenu() {
        Prefs.putInt("DELIVERY_POINT_ID", 1);
        openMain();
        CafeteriaMenuPageFragment menu = openSection(0, CafeteriaMenuPageFragment.class);
        waitFor("dish cards", () -> card(menu.getView(), "Борщ") != null);
        return menu;
    }

    protected ListPopupWindow showPopup() {
        CafeteriaBaseFragment from = page();
        idle(0); // ButterKnife takes the next click only after the main looper ran
        from.getView().findViewById(R.id.layoutMenu).performClick();
        idle(0);
        ListPopupWindow popup = popup(from);
        assertTrue("section popup shown", popup != null && popup.isShowing());
        return popup;
    }

    protected static ListPopupWindow popup(CafeteriaBaseFragment fragment) {
        try {
            Field f = CafeteriaBaseFragment.class.getDeclaredField("listPopupWindow");
            f.setAccessible(true);
            return (ListPopupWindow) f.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---- views ---------------------------------------------------------------------------------------------

    /** The first shown view under root that is a TextView with exactly this text. */
    protected static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The dish card (a child of the list) whose title is the text. */
    protected static View card(View page, String title) {
        RecyclerView list = page.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (find(c, title) != null) return c;
        }
        return null;
    }

    protected void tapCard(View page, String title, int times) {
        for (int i = 0; i < times; i++) {
            View card = card(page, title);
            assertNotNull("card " + title, card);
            card.findViewById(R.id.mainCard).performClick();
            idle(0);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Long-presses a group row of an expandable list, as AbsListView reports it. */
    protected static void longPressGroup(ExpandableListView lv, int group) {
        int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(flat), flat, lv.getItemIdAtPosition(flat));
        idle(0);
    }

    /** Taps a row of a list. */
    protected static void tapRow(AbsListView lv, int position) {
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, lv.getItemIdAtPosition(position));
        idle(0);
    }

    /** The month picker label of a date ("Декабрь 2026"). */
    protected static String monthLabel(LocalDate d) {
        return MONTHS[d.getMonthValue() - 1] + " " + d.getYear();
    }

    private static final String[] MONTHS = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август",
            "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};

    // ---- dialogs -------------------------------------------------------------------------------------------

    /** The material dialog shown last, once it is showing. */
    protected static MaterialDialog dialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog with this title. */
    protected static MaterialDialog dialog(String title) {
        waitFor("dialog " + title, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing() && find(d.getWindow().getDecorView(), title) != null;
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static void press(MaterialDialog d, DialogAction which) {
        d.getActionButton(which).performClick();
        idle(0);
    }

    /** Taps the row of a list dialog that reads text. */
    protected static void choose(MaterialDialog d, String text) {
        idle(0);
        RecyclerView rv = d.getRecyclerView();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) {
                rv.getChildAt(i).performClick();
                idle(0);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(d.getWindow().getDecorView()));
    }

    // ---- other screens -------------------------------------------------------------------------------------

    /** Waits for the app to start an activity of this class and resumes it. */
    protected Activity next(Class<? extends Activity> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) {
                System.err.println("[cafe test] started without a component: " + i);
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return i != null && type.getName().equals(i.getComponent().getClassName());
        });
        Activity a = follow();
        waitFor("texts of " + type.getSimpleName(), () -> texts(a).size() > 0);
        return a;
    }

    /** The framework dialog fragment (a date or time picker) the page showed under this tag. */
    protected android.app.Fragment picker(String tag) {
        waitFor(tag, () -> main.getFragmentManager().findFragmentByTag(tag) != null);
        return main.getFragmentManager().findFragmentByTag(tag);
    }

    /** Sets a time on the shown time picker as its OK button reports it. */
    protected void pickTime(int hour, int minute) {
        TimePickerDialog tpd = (TimePickerDialog) picker("timepickerdialog");
        try {
            Field f = TimePickerDialog.class.getDeclaredField("mCallback");
            f.setAccessible(true);
            ((TimePickerDialog.OnTimeSetListener) f.get(tpd)).onTimeSet(null, hour, minute, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        tpd.dismiss();
        idle(0);
    }

    /** Turns the device's network off or on (SystemUtils.isOnline). */
    protected static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager scm = shadowOf(cm);
        scm.setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    // ---- the teacher's ledger on the backend replacement -------------------------------------------------------

    protected JsonObject cafe() {
        return server.data().getAsJsonObject("cafe");
    }

    protected JsonObject ledger() {
        return cafe().getAsJsonArray("ledgers").get(0).getAsJsonObject();
    }

    /** GET or POST (body != null) on the backend replacement as the signed-in teacher; must answer 200. */
    protected String call(String path, String body) {
        HttpResponse<String> r = send(path, body);
        if (r.statusCode() != 200) throw new AssertionError(path + " -> " + r.statusCode() + " " + r.body());
        return r.body();
    }

    protected int status(String path, String body) {
        return send(path, body).statusCode();
    }

    private HttpResponse<String> send(String path, String body) {
        try {
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.url() + "mobile/argus/" + path))
                    .header("Argus-Auth-Token", App.getAuthToken()).header("Content-type", "application/json");
            if (body != null) b.POST(HttpRequest.BodyPublishers.ofString(body));
            return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected double available() {
        return com.google.gson.JsonParser.parseString(call("teacher/cafeteria/purchases/daily/total?date=" + LocalDate.now(), null))
                .getAsJsonObject().get("available").getAsDouble();
    }

    /** Places a waiting order of today (2 × Борщ) as the teacher would from another device. */
    protected void placeWaitingOrder(String guid) {
        call("teacher/cafeteria/purchases", "{\"guid\":\"" + guid + "\",\"status\":0,\"presale_time\":null,\"date\":\""
                + LocalDate.now() + "\",\"building_id\":1,\"sale_point_id\":1,\"items\":[{\"n\":2,\"guid\":\"d-101\",\"cost\":45.5,\"type\":0}]}");
    }

    /** The stored orders of the teacher with this status. */
    protected List<JsonObject> orders(int status) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : cafe().getAsJsonArray("purchases")) {
            if (e.getAsJsonObject().get("status").getAsInt() == status) out.add(e.getAsJsonObject());
        }
        return out;
    }
}
