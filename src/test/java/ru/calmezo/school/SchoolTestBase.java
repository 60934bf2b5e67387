package ru.calmezo.school;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import ru.calmezo.AppTestBase;
import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.stubserver.BackendServer;

/** Signs in, opens the main screen and helps to find rows by their text. */
abstract class SchoolTestBase extends AppTestBase {

    /** Signs the seeded teacher in, starts the app and taps a bottom tab. */
    protected Activity openTab(int itemId) {
        signIn();
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(itemId);
        idle(300);
        return main;
    }

    /** The shown row of a list whose texts include the given one, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(text)) return child;
        }
        return null;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the shown view with exactly this text, or its nearest clickable parent. */
    protected static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Picks the entry with this text in the popup shown last (a PopupMenu's list). */
    protected static void pickInPopup(String text) {
        idle(100);
        String[] names = android.view.WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View entry = find(android.view.WindowManagerGlobal.getInstance().getRootView(names[i]), text);
            if (entry == null) continue;
            View item = entry;
            while (!(item.getParent() instanceof android.widget.AdapterView)) item = (View) item.getParent();
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
            return;
        }
        throw new AssertionError("no popup shows " + text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Puts an attendance record into the backend's state, as another device would have sent it. */
    protected void absence(int studentId, String state, LocalDate start, LocalDate finish) {
        server.list("absences").add(BackendServer.obj("id", server.newId("absences"), "student_id", studentId,
                "state", state, "reason", "reasonable".equals(state) ? "1" : null, "start", start.toString(),
                "finish", finish == null ? null : finish.toString(), "notification", "delivered"));
    }

    /** The student's record covering today, or null. */
    protected JsonObject absenceOf(int studentId) {
        String today = LocalDate.now().toString();
        for (JsonObject a : server.where("absences", "student_id", studentId)) {
            if (a.get("start").getAsString().compareTo(today) <= 0 && (a.get("finish").isJsonNull()
                    ? a.get("start").getAsString() : a.get("finish").getAsString()).compareTo(today) >= 0) return a;
        }
        return null;
    }
}
