/*
 * These tests cover the mailings screens against the stub backend: the paged list, the viewer for
 * one mailing, and writing and sending from the editor. The store is seeded with a draft and a
 * mailing sent to five parents, and the tests locate both by their text. The viewer tests attach
 * files to the sent mailing before the app loads it. Each test opens the tab through MailTestBase
 * and then reads back the stored mailing to check what the app sent.
 */
package ru.calmezo.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.calmezo.stubserver.BackendServer.obj;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.mail_viewer.view.MailViewerFragment;
import ru.calmezo.sections.mailing.view.MailingFragment;

/** The mailings: the list page by page, reading one, writing and sending. */
public class MailingTest extends MailTestBase {

    @Test
    public void listShowsMyMailingsPageByPage() {
        // Twelve more sent mailings are added, with ids 101–112 and dates 2026-10-01 to 2026-10-12
        // (%02d pads the day), so the store holds 2 + 12 = 14.
        for (int i = 1; i <= 12; i++) {
            server.list("mailings").add(obj("id", 100 + i, "author_id", 1,
                    "date_time", String.format("2026-10-%02dT08:00:00+0000", i), "status", "sent",
                    "receiver_types", List.of("employees"), "class_ids", List.of(), "student_ids", List.of(),
                    "employee_ids", List.of(), "notification_types", List.of("email"), "text", "Объявление " + i,
                    "sent_parents", null, "sent_students", null, "sent_employees", 6, "files", new JsonArray()));
        }
        openMailing();
        // The first page stops at 10 of the 14 mailings.
        assertEquals(10, list().getAdapter().getItemCount());
        idle(0);
        // The two seeded mailings take the first two rows, ahead of the October ones.
        View draft = list().getChildAt(0);
        assertEquals("Черновик", text(draft, R.id.tvStatus));
        // Before sending, a draft shows a placeholder instead of a receiver count.
        assertEquals("Количество получателей после отправки рассылки", text(draft, R.id.tvReceivers));
        assertEquals("Черновик: график дежурств на декабрь.", text(draft, R.id.tvText));
        View sent = list().getChildAt(1);
        assertEquals("Отправлено", text(sent, R.id.tvStatus));
        assertEquals("Родителям: 5", text(sent, R.id.tvReceivers));
        // Only the date prefix is compared; the time follows it.
        assertTrue(text(sent, R.id.tvTime).startsWith("20.11.2026."));
        assertEquals("0", text(sent, R.id.tvAttachFilesCount));

        // Scrolling to the last row of the first page makes the list fetch the next page, which
        // brings the count to 14.
        list().scrollToPosition(9);
        waitFor("the second page", () -> list().getAdapter().getItemCount() == 14);
        // Scrolling to the end again must not add rows once all 14 are loaded. The idle gives any
        // further load time to show up.
        list().scrollToPosition(13);
        idle(200);
        assertEquals(14, list().getAdapter().getItemCount());
    }

    @Test
    public void openingAMailingShowsItsFilesAndOffersEditOnlyForDrafts() {
        // The file is added to the stored mailing before the app starts, so the list and viewer
        // load it with the mailing.
        JsonObject sent = server.byId("mailings", 1);
        String url = server.storeFile("plan.pdf", "application/pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        sent.getAsJsonArray("files").add(obj("id", 50, "name", "plan.pdf", "url", url));
        openMailing();
        tapRow(R.id.list, "Уважаемые родители! Собрание 7А в четверг в 18:00.");
        MailViewerFragment viewer = screen(MailViewerFragment.class);
        View v = viewer.getView();
        assertTrue(texts(v).containsAll(List.of("Просмотр рассылки", "Отправлено", "Родителям: 5", "plan.pdf")));
        // A sent mailing offers neither edit nor remove.
        assertFalse(visible(v, R.id.ivEdit));
        assertFalse(visible(v, R.id.ivRemove));
        assertFalse(visible(v, R.id.tvAttachFilesCount));

        // Tapping the file row must open a VIEW intent. The expected link is the online viewer's
        // address followed by the stored file URL.
        tapRow(R.id.rvFiles, "plan.pdf");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url, open.getDataString());

        // The viewer's own back handler is called directly.
        viewer.onBackNavigation();
        screen(MailingFragment.class);
        waitFor("the list again", () -> list().getChildCount() > 0);
        tapRow(R.id.list, "Черновик: график дежурств на декабрь.");
        v = screen(MailViewerFragment.class).getView();
        // A draft gets edit and remove. The test's message names the count view as the label shown
        // when there are no files.
        assertTrue(visible(v, R.id.ivEdit));
        assertTrue(visible(v, R.id.ivRemove));
        assertTrue("no files label", visible(v, R.id.tvAttachFilesCount));
    }

    @Test
    public void aFileUrlWithItsOwnQueryReachesTheViewerWhole() {
        // The file URL carries a query of its own.
        String url = server.storeFile("plan.pdf", "application/pdf", new byte[1]) + "?v=2&s=a";
        server.byId("mailings", 1).getAsJsonArray("files").add(obj("id", 50, "name", "plan.pdf", "url", url));
        openMailing();
        tapRow(R.id.list, "Уважаемые родители! Собрание 7А в четверг в 18:00.");
        screen(MailViewerFragment.class);
        tapRow(R.id.rvFiles, "plan.pdf");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The viewer link must carry the file URL as one parameter. If it did not, the "&" would
        // start a new parameter and url would read back only up to "?v=2".
        assertEquals(url, open.getData().getQueryParameter("url"));
    }

    @Test
    public void writeAndSendToTheParentsOfOneClass() {
        openMailing();
        View v = newMail().getView();
        // The class section and the push option stay hidden until a receiver kind is chosen.
        assertFalse(visible(v, R.id.tvKlassTitle));
        assertFalse(visible(v, R.id.tvNotifyTypePush));
        tapRow(R.id.receiversList, "Родители");
        assertTrue(visible(v, R.id.tvKlassTitle));
        // The students section waits until exactly one class is chosen.
        assertFalse("one class not chosen yet", visible(v, R.id.tvStudentTitle));
        assertFalse(visible(v, R.id.tvTeacherTitle));
        assertTrue(visible(v, R.id.tvNotifyTypePush));

        tapRow(R.id.klassessList, "Все классы");
        assertEquals("Выберите классы", dialog().getTitleView().getText().toString());
        pick("Все классы", "7А");
        assertEquals(List.of("7А"), texts(v.findViewById(R.id.klassessList)));
        assertTrue("students of the one class", visible(v, R.id.tvStudentTitle));

        tap(v, R.id.tvNotifyTypePush);
        ((android.widget.EditText) v.findViewById(R.id.editTextMessage)).setText("Собрание в пятницу");
        // The counter shows the text's length. "Собрание в пятницу" is 8 + 1 + 1 + 1 + 7 = 18
        // characters.
        assertEquals("18", text(v, R.id.tvSymbolCount));
        tap(v, R.id.ivSend);
        // The confirmation dialog repeats the text before sending.
        assertTrue(texts(dialog().getCustomView()).contains("Собрание в пятницу"));
        press(dialog(), DialogAction.POSITIVE);

        screen(MailingFragment.class);
        waitFor("the sent mailing on top", () -> list().getChildCount() > 0
                && "Собрание в пятницу".equals(text(list().getChildAt(0), R.id.tvText)));
        JsonObject m = mailing("Собрание в пятницу");
        assertEquals("sent", m.get("status").getAsString());
        assertEquals("[\"parents\"]", m.get("receiver_types").toString());
        // 7А is stored as class id 1.
        assertEquals("[1]", m.get("class_ids").toString());
        assertEquals("[\"push\"]", m.get("notification_types").toString());
        // The list label must show the same parent count that the server recorded.
        int parents = m.get("sent_parents").getAsInt();
        assertTrue(parents > 0);
        assertEquals("Отправлено", text(list().getChildAt(0), R.id.tvStatus));
        assertEquals("Родителям: " + parents, text(list().getChildAt(0), R.id.tvReceivers));
    }
}
