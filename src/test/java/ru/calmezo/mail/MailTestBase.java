package ru.calmezo.mail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import ru.calmezo.AppTestBase;
import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.mail_creating.presenter.MailCreatingPresenter;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.sections.mailing.view.MailingFragment;

/** Mailings from the main screen: the bottom tab, list rows, the editor's chips and dialogs. */
public abstract class MailTestBase extends AppTestBase {
    protected MainActivity main;

    /** Signs in, starts the app from its launcher and opens the mailings tab. */
    protected MailingFragment openMailing() {
        signIn();
        Activity activity = launch();
        assertTrue("main screen, not " + activity, activity instanceof MainActivity);
        main = (MainActivity) activity;
        waitFor("the first tab", () -> currentFragment(main) != null);
        return tab(main);
    }

    /** Taps the mailings tab of a main screen and waits for the list's first page. */
    protected MailingFragment tab(MainActivity activity) {
        main = activity;
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_mailing);
        waitFor("the mailings", () -> currentFragment(main) instanceof MailingFragment && currentFragment(main).getView() != null
                && (list().getAdapter().getItemCount() > 0 || shows(main, "Рассылок пока нет")));
        return (MailingFragment) currentFragment(main);
    }

    protected RecyclerView list() {
        return currentFragment(main).getView().findViewById(R.id.list);
    }

    /** The "new" action of the list: the editor, with the classes loaded. */
    protected MailCreatingFragment newMail() {
        tap(currentFragment(main).getView(), R.id.ivCreateNew);
        return editor();
    }

    protected MailCreatingFragment editor() {
        waitFor("the editor", () -> currentFragment(main) instanceof MailCreatingFragment
                && presenter() != null && presenter().getAllClasses().size() > 0);
        return (MailCreatingFragment) currentFragment(main);
    }

    /** The editor's presenter (its state: what the user has chosen). */
    protected MailCreatingPresenter presenter() {
        try {
            Field f = MailCreatingFragment.class.getDeclaredField("presenter");
            f.setAccessible(true);
            return (MailCreatingPresenter) f.get(currentFragment(main));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a screen of the given type to be shown. */
    protected <T extends Fragment> T screen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(currentFragment(main)) && currentFragment(main).getView() != null);
        idle(0);
        return type.cast(currentFragment(main));
    }

    /** Clicks the row of a list (a RecyclerView id under the current screen) showing the text. */
    protected void tapRow(int listId, String text) {
        RecyclerView rv = currentFragment(main).getView().findViewById(listId);
        tapRow(rv, text);
    }

    protected static void tapRow(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                rv.scrollToPosition(i);
                idle(0);
                holder = rv.findViewHolderForAdapterPosition(i);
            }
            if (holder != null && texts(holder.itemView).contains(text)) {
                holder.itemView.performClick();
                idle(0);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    /** The dialog shown last (a MaterialDialog here). */
    protected static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        assertTrue("dialog is showing", d.isShowing());
        return (MaterialDialog) d;
    }

    /** Ticks rows of the picker dialog shown last by their titles, then presses OK. */
    protected static void pick(String... titles) {
        MaterialDialog d = dialog();
        for (String title : titles) {
            tapRow(d.getRecyclerView(), title);
            idle(10);
        }
        press(d, DialogAction.POSITIVE);
    }

    protected static void press(MaterialDialog d, DialogAction action) {
        d.getActionButton(action).performClick();
        idle(0);
    }

    /** Clicks a view, then lets the main looper run (ButterKnife's click listeners take one click per frame). */
    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The stored mailing with this text. */
    protected JsonObject mailing(String text) {
        return server.read(() -> {
            for (var e : server.list("mailings")) {
                JsonObject m = e.getAsJsonObject();
                if (text.equals(m.get("text").getAsString())) return m;
            }
            return null;
        });
    }
}
