/*
 * Drives the mailing screens against the stub backend through the shared mail helpers. Each test
 * builds a mailing in the editor and leaves it by the back dialog, by the send confirmation or by
 * destroying the activity. It then checks the mailing list, the viewer and the server's record. A
 * draft is stored with status "sketch" and keeps its id when later sent. An unsent editor's
 * content survives activity recreation in the "saved_mail" pref, and the classes and students
 * screens open the editor with receivers preset.
 */
package ru.calmezo.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.classes.view.ClassesPhoneFragment;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.sections.mail_viewer.view.MailViewerFragment;
import ru.calmezo.sections.mailing.view.MailingFragment;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

/** The mailings: drafts (save, edit and send, delete), the unsent mail kept on the device, presets. */
public class MailDraftsTest extends MailTestBase {

    @Test
    public void saveADraftFromTheBackDialogThenEditAndSendIt() {
        openMailing();
        View v = newMail().getView();
        tapRow(R.id.receiversList, "Сотрудники");
        // Choosing staff as receivers shows the staff section and hides the class section.
        assertTrue(visible(v, R.id.tvTeacherTitle));
        assertFalse(visible(v, R.id.tvKlassTitle));
        tapRow(R.id.teacherList, "Все сотрудники");
        waitFor("the staff picker", () -> dialog().getTitleView().getText().toString().equals("Выберите сотрудников"));
        pick("Все сотрудники", "Белова Елена Викторовна", "Волкова Ирина Павловна");
        // The chosen staff are listed in an order other than the picking order.
        assertEquals(List.of("Волкова Ирина Павловна", "Белова Елена Викторовна"), texts(v.findViewById(R.id.teacherList)));
        tap(v, R.id.tvNotifyTypeEmail);
        ((EditText) v.findViewById(R.id.editTextMessage)).setText("Педсовет в среду");

        ((MailCreatingFragment) currentFragment(main)).onBackNavigation();
        assertEquals("Закрыть создание рассылки?", dialog().getContentView().getText().toString());
        // The negative answer to closing keeps the mailing as a draft rather than discarding it.
        press(dialog(), DialogAction.NEGATIVE);
        screen(MailingFragment.class);
        // The newest mailing is expected at the top of the list.
        waitFor("the draft on top", () -> list().getChildCount() > 0
                && "Педсовет в среду".equals(text(list().getChildAt(0), R.id.tvText)));
        assertEquals("Черновик", text(list().getChildAt(0), R.id.tvStatus));
        JsonObject m = mailing("Педсовет в среду");
        assertEquals("sketch", m.get("status").getAsString());
        // Receivers and channels are stored as JSON arrays and compared through their JSON text.
        assertEquals("[4,6]", m.get("employee_ids").toString());
        assertEquals("[\"email\"]", m.get("notification_types").toString());

        tapRow(R.id.list, "Педсовет в среду");
        tap(screen(MailViewerFragment.class).getView(), R.id.ivEdit);
        v = editor().getView();
        // The editor fills in the draft's staff after it opens, so the test waits before reading
        // its fields.
        waitFor("the draft's staff", () -> texts(((RecyclerView) currentFragment(main).getView().findViewById(R.id.teacherList)))
                .contains("Белова Елена Викторовна"));
        assertEquals("Педсовет в среду", text(v, R.id.editTextMessage));
        ((EditText) v.findViewById(R.id.editTextMessage)).setText("Педсовет в четверг");
        tap(v, R.id.ivSend);
        // Sending asks for confirmation; the positive answer sends.
        press(dialog(), DialogAction.POSITIVE);
        screen(MailingFragment.class);
        waitFor("the sent mailing", () -> list().getChildCount() > 0
                && "Отправлено".equals(text(list().getChildAt(0), R.id.tvStatus)));
        assertEquals("Педсовет в четверг", text(list().getChildAt(0), R.id.tvText));
        // The list row counts the staff receivers.
        assertEquals("Сотрудникам: 2", text(list().getChildAt(0), R.id.tvReceivers));
        // Sending a draft updates the draft's own record, so the id stays the same.
        assertEquals(m.get("id"), mailing("Педсовет в четверг").get("id"));
    }

    @Test
    public void saveADraftFromTheConfirmationThenDeleteIt() {
        openMailing();
        View v = newMail().getView();
        tapRow(R.id.receiversList, "Дети");
        tap(v, R.id.tvNotifyTypePush);
        ((EditText) v.findViewById(R.id.editTextMessage)).setText("Экскурсия");
        tap(v, R.id.ivSend);
        // The negative answer to the send confirmation saves a draft instead of sending.
        press(dialog(), DialogAction.NEGATIVE);
        screen(MailingFragment.class);
        waitFor("the draft", () -> list().getChildCount() > 0 && "Экскурсия".equals(text(list().getChildAt(0), R.id.tvText)));
        assertEquals("sketch", mailing("Экскурсия").get("status").getAsString());

        tapRow(R.id.list, "Экскурсия");
        tap(screen(MailViewerFragment.class).getView(), R.id.ivRemove);
        assertEquals("Вы действительно хотите удалить данную рассылку?", dialog().getContentView().getText().toString());
        press(dialog(), DialogAction.POSITIVE);
        screen(MailingFragment.class);
        waitFor("the list without it", () -> list().getChildCount() > 0 && !texts(list()).contains("Экскурсия"));
        // Deleting from the viewer removes the record from the server too.
        assertNull(mailing("Экскурсия"));
    }

    @Test
    public void anUnsentMailIsKeptOnTheDeviceUntilClosed() {
        signIn();
        // The activity is built by hand so it can be taken through pause, stop and destroy.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        tab(first.get());
        View v = newMail().getView();
        tapRow(R.id.receiversList, "Родители");
        ((EditText) v.findViewById(R.id.editTextMessage)).setText("Не забудьте сменную обувь");
        first.pause().stop().destroy();
        // Destroying the activity with an unsent mail writes it to the "saved_mail" pref.
        assertTrue(Prefs.getString(App.getContext(), "saved_mail", "").contains("Не забудьте сменную обувь"));

        // A fresh activity restores the kept text and receiver in a new editor.
        tab(Robolectric.buildActivity(MainActivity.class).setup().get());
        v = newMail().getView();
        assertEquals("Не забудьте сменную обувь", text(v, R.id.editTextMessage));
        assertTrue("receiver kept", presenter().selectedChildrenOrParents());
        ((MailCreatingFragment) currentFragment(main)).onBackNavigation();
        // Confirming the close discards the mail, which removes the pref; hence the null default
        // reads null.
        press(dialog(), DialogAction.POSITIVE);
        screen(MailingFragment.class);
        assertNull(Prefs.getString(App.getContext(), "saved_mail", null));
        // With the pref gone, the next editor starts empty.
        assertEquals("", text(newMail().getView(), R.id.editTextMessage));
    }

    @Test
    public void messageAClassFromTheClassesScreen() {
        openMailing();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_classes);
        View classes = screen(ClassesPhoneFragment.class).getView();
        RecyclerView rv = classes.findViewById(R.id.rvClasses);
        waitFor("the classes", () -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only the 7А row's message icon is tapped.
            if ("7А".equals(text(rv.getChildAt(i), R.id.tvKlassName))) tap(rv.getChildAt(i), R.id.ivMessages);
        }
        View v = editor().getView();
        // Opening from a class presets that class with children and parents selected.
        waitFor("the class preset", () -> texts(v.findViewById(R.id.klassessList)).equals(List.of("7А")));
        assertEquals(List.of("Дети", "Родители"), selectedReceivers());
        assertTrue(visible(v, R.id.tvStudentTitle));
    }

    @Test
    public void messageAStudentFromTheirClass() {
        openMailing();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menu_classes);
        RecyclerView rv = screen(ClassesPhoneFragment.class).getView().findViewById(R.id.rvClasses);
        waitFor("the classes", () -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if ("7А".equals(text(rv.getChildAt(i), R.id.tvKlassName))) tap(rv.getChildAt(i), R.id.tvKlassName);
        }
        // The second student of class 1 on the server, named as the student rows show it.
        JsonObject student = server.where("students", "class_id", 1).get(1);
        String name = student.get("last_name").getAsString() + " " + student.get("first_name").getAsString();
        // The class's student screen loads after the tap, so the test waits for its list.
        waitFor("the students", () -> currentFragment(main).getView() != null
                && currentFragment(main).getView().findViewById(R.id.rvStudents) != null
                && ((RecyclerView) currentFragment(main).getView().findViewById(R.id.rvStudents)).getChildCount() > 0);
        RecyclerView students = currentFragment(main).getView().findViewById(R.id.rvStudents);
        for (int i = 0; i < students.getChildCount(); i++) {
            if (texts(students.getChildAt(i)).contains(name)) tap(students.getChildAt(i), R.id.ivMessage);
        }
        View v = editor().getView();
        // A student preset also brings its class and the same two receiver kinds.
        waitFor("the student preset", () -> texts(v.findViewById(R.id.studentsList)).equals(List.of(name)));
        assertEquals(List.of("7А"), texts(v.findViewById(R.id.klassessList)));
        assertEquals(List.of("Дети", "Родители"), selectedReceivers());
    }

    private List<String> selectedReceivers() {
        // Names of the receiver kinds the editor has selected, in the presenter's order.
        return presenter().getReceiverMails().stream().filter(r -> r.isSelect()).map(r -> r.getName()).toList();
    }
}
