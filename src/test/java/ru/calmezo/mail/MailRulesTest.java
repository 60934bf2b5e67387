/*
 * These tests drive the mail editor through the helpers of MailTestBase against the stub backend
 * in `server`, then find the stored mailing by its text to check what was sent. One test sends
 * step by step and checks that each missing field has its own message and that nothing is stored.
 * Two tests check which id lists a choice of receivers fills. The file test registers PickedFiles
 * under the authority ru.calmezo.test.picked, so that `attach` can answer the system picker with a
 * content URI that resolves to a file in a temporary folder.
 */
package ru.calmezo.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.mailing.view.MailingFragment;

/** The editor's rules: the validation messages, which ids a choice of receivers sends, the file rules. */
public class MailRulesTest extends MailTestBase {

    @Test
    public void eachMissingFieldHasItsMessage() {
        // Each test starts from a signed-in main screen on the mailings tab. newMail then waits
        // until the editor's presenter has its classes.
        openMailing();
        View v = newMail().getView();
        // With an empty editor, the text is the field reported first.
        tap(v, R.id.ivSend);
        assertEquals("Пожалуйста, введите текст рассылки", dialog().getContentView().getText().toString());
        // The dialog is closed before the next tap. dialog() asserts that the latest dialog is
        // showing, so each check reads the newly shown one.
        press(dialog(), DialogAction.POSITIVE);
        ((EditText) v.findViewById(R.id.editTextMessage)).setText("Текст");
        tap(v, R.id.ivSend);
        assertEquals("Для создания рассылки необходимо выбрать получателей", dialog().getContentView().getText().toString());
        press(dialog(), DialogAction.POSITIVE);
        // With text and receivers set, only the notification type is still missing.
        tapRow(R.id.receiversList, "Дети");
        tap(v, R.id.ivSend);
        assertEquals("Для создания рассылки необходимо выбрать способ уведомления", dialog().getContentView().getText().toString());
        // mailing() returns null when no stored mailing has this text, so none of the three
        // rejected sends reached the store.
        assertNull(mailing("Текст"));
    }

    @Test
    public void allThreeReceiverKindsAreTheWholeSchoolWithoutIds() {
        openMailing();
        View v = newMail().getView();
        // A class is chosen for parents first, and then the other two kinds are added. This checks
        // that choosing all three drops the class choice.
        tapRow(R.id.receiversList, "Родители");
        tapRow(R.id.klassessList, "Все классы");
        pick("Все классы", "7А");
        tapRow(R.id.receiversList, "Дети");
        tapRow(R.id.receiversList, "Сотрудники");
        for (int id : new int[]{R.id.tvKlassTitle, R.id.klassessList, R.id.tvChangeKlasses, R.id.tvTeacherTitle,
                R.id.teacherList, R.id.tvChangeStudents}) {
            // The view's resource entry name is the failure message, so a failing run names the
            // view that is still visible.
            assertFalse(v.getResources().getResourceEntryName(id), visible(v, id));
        }
        tap(v, R.id.tvNotifyTypePush);
        ((EditText) v.findViewById(R.id.editTextMessage)).setText("С Новым годом!");
        tap(v, R.id.ivSend);
        // POSITIVE on the confirmation dialog sends the mailing.
        press(dialog(), DialogAction.POSITIVE);
        screen(MailingFragment.class);
        waitFor("the sent mailing", () -> list().getChildCount() > 0 && "С Новым годом!".equals(text(list().getChildAt(0), R.id.tvText)));
        JsonObject m = mailing("С Новым годом!");
        // Both id lists are empty even though 7А was picked earlier. The whole school is addressed
        // without ids.
        assertEquals("[]", m.get("class_ids").toString());
        assertEquals("[]", m.get("employee_ids").toString());
        // The expected total is every student, every employee and every parent record in the
        // store. parentsOfAllStudents counts all parents.
        int everyone = server.list("students").size() + server.list("employees").size() + parentsOfAllStudents();
        assertEquals(everyone, m.get("sent_students").getAsInt() + m.get("sent_parents").getAsInt() + m.get("sent_employees").getAsInt());
        // The list row reports the same total under the whole-school label.
        assertEquals("Всей школе: " + everyone, text(list().getChildAt(0), R.id.tvReceivers));
    }

    @Test
    public void studentIdsAreSentOnlyForOneChosenClass() {
        openMailing();
        View v = newMail().getView();
        tapRow(R.id.receiversList, "Дети");
        tapRow(R.id.klassessList, "Все классы");
        pick("Все классы", "7А");
        // Tapping the "Все учащиеся" row opens the students picker. The picker fills in
        // asynchronously, so the test waits for its title.
        tapRow(R.id.studentsList, "Все учащиеся");
        waitFor("the students picker", () -> dialog().getTitleView().getText().toString().equals("Выберите учащихся"));
        // The first student of class id 1 is used, which is the id the sends to 7А store. The name
        // is built as last name, then first name, the form the picker rows show.
        JsonObject student = server.where("students", "class_id", 1).get(0);
        String name = student.get("last_name").getAsString() + " " + student.get("first_name").getAsString();
        // Tapping "Все учащиеся" and then one student leaves just that student chosen, as the next
        // assertion checks.
        pick("Все учащиеся", name);
        assertEquals(List.of(name), texts(v.findViewById(R.id.studentsList)));
        tap(v, R.id.tvNotifyTypeEmail);
        ((EditText) v.findViewById(R.id.editTextMessage)).setText("Лично");
        tap(v, R.id.ivSend);
        press(dialog(), DialogAction.POSITIVE);
        screen(MailingFragment.class);
        // The row can appear before the send finishes, so the test waits for the stored status to
        // turn to "sent".
        waitFor("sent", () -> mailing("Лично") != null && mailing("Лично").get("status").getAsString().equals("sent"));
        JsonObject m = mailing("Лично");
        // Exactly one student id is sent, and the server counts one student as notified.
        assertEquals("[" + student.get("id") + "]", m.get("student_ids").toString());
        assertEquals(1, m.get("sent_students").getAsInt());
    }

    @Test
    public void filesAreCheckedForExtensionSizeAndCountThenUploaded() throws IOException {
        // The temporary folder is stored in a static field before the provider is set up.
        // Robolectric creates the provider instance itself, and query and openFile resolve names
        // in this folder.
        File dir = Files.createTempDirectory("picked").toFile();
        PickedFiles.dir = dir;
        Robolectric.setupContentProvider(PickedFiles.class, "ru.calmezo.test.picked");
        // Only the extension matters here; the contents are just two bytes.
        Files.writeString(new File(dir, "tool.exe").toPath(), "MZ");
        // setLength sizes the file without writing data: 6 × 1024 × 1024 = 6,291,456 bytes, which
        // is above the 5 MB the error message names.
        try (RandomAccessFile big = new RandomAccessFile(new File(dir, "big.pdf"), "rw")) {
            big.setLength(6 * 1024 * 1024);
        }
        // Four small files are created. The fourth is one past the limit of three attachments.
        for (String name : new String[]{"a.pdf", "b.png", "c.txt", "d.doc"}) Files.writeString(new File(dir, name).toPath(), name);

        openMailing();
        View v = newMail().getView();
        attach(v, "tool.exe");
        assertEquals("Нельзя прикрепить файл с расширением .exe", dialog().getContentView().getText().toString());
        press(dialog(), DialogAction.POSITIVE);
        attach(v, "big.pdf");
        assertEquals("Файл big.pdf имеет слишком большой размер. Максимальный размер файла 5мб.",
                dialog().getContentView().getText().toString());
        press(dialog(), DialogAction.POSITIVE);
        // Each upload is awaited before the next attach, so the file list grows one name at a
        // time.
        for (String name : new String[]{"a.pdf", "b.png", "c.txt"}) {
            attach(v, name);
            waitFor(name + " uploaded", () -> texts(v.findViewById(R.id.listFiles)).contains(name));
        }
        // The toast reports the finished upload after the third file.
        assertEquals("Загрузка файлов завершена", ShadowToast.getTextOfLatestToast());
        attach(v, "d.doc");
        // The fourth file is rejected by count before any upload starts.
        assertEquals("К рассылке можно прикрепить не более 3 файлов", dialog().getContentView().getText().toString());
        // Only the three accepted files reached the server. The first one uploaded got id 1.
        assertEquals(3, server.list("mail_files").size());
        assertEquals("a.pdf", server.byId("mail_files", 1).get("name").getAsString());

        tapRow(R.id.receiversList, "Родители");
        tap(v, R.id.tvNotifyTypePush);
        ((EditText) v.findViewById(R.id.editTextMessage)).setText("С файлами");
        tap(v, R.id.ivSend);
        // The confirmation dialog repeats the attachment count.
        assertEquals("3", text(dialog().getCustomView(), R.id.tvAttachFilesCount));
        // NEGATIVE leaves the confirmation without sending. The test then expects the mailing to
        // be stored as a draft with its three files.
        press(dialog(), DialogAction.NEGATIVE);
        waitFor("the draft", () -> mailing("С файлами") != null);
        assertEquals(3, mailing("С файлами").getAsJsonArray("files").size());
    }

    /** Taps "attach" and answers the system picker with the named file. */
    private void attach(View v, String name) {
        // The tap must start an activity for result. The shadow returns that pending request so
        // the test can answer it.
        tap(v, R.id.tvUploadFile);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.getAction());
        // The result carries a content URI whose last segment is the file name, which PickedFiles
        // looks up in its folder.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://ru.calmezo.test.picked/" + name)));
        // Runs the main looper so the app handles the picker result before the test goes on.
        idle(0);
    }

    /**
     * Counts every parent record in the store, whether or not it is linked to a student.
     */
    private int parentsOfAllStudents() {
        return server.list("parents").size();
    }

    /** The documents the system picker offers: files of a folder by name. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Must be set before the provider is queried. Otherwise new File(null, name) resolves
         * against the working directory.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort are ignored. Every query returns one row holding the
            // display name and size columns that clients of a picked document read.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            File f = new File(dir, uri.getLastPathSegment());
            // File.length() is 0 for a file that does not exist, so an unknown name reports an
            // empty file rather than failing.
            c.addRow(new Object[]{f.getName(), f.length()});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the file read-only. A missing name throws FileNotFoundException to the app.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported. Insert, delete and update change nothing and report no
            // result.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
