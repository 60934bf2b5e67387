/*
 * Checks how the messaging service handles push tokens and data messages by looking only at what
 * it leaves behind: the token in Prefs, the server's push_tokens list and request log, the event's
 * delivered mark, and the notifications held by Robolectric's NotificationManager. Messages go in
 * through deliver, which calls handleIntent on its own thread and waits for it to finish. A
 * signed-out run must leave no trace on the server.
 */
package ru.calmezo.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.calmezo.AppTestBase;
import ru.calmezo.fcm.MyFirebaseMessagingService;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.events.view.EventsFragment;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

/** Push messages of the events: the token, a message while signed in (notification, delivery, count, tap), signed out. */
public class PushTest extends AppTestBase {
    /**
     * Compared whole with each entry of server.requests(), so the method and the path must both
     * match exactly.
     */
    private static final String COUNT = "GET /mobile/argus/teacher/events/unread/count";

    /** The intent Android delivers for a data message about event id (the library passes it to handleIntent). */
    private static Intent message(String id) {
        // Every extra is a string: the id, the subject's JSON, and even the absent date, written
        // as the text null.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("id", id)
                .putExtra("subject", "{\"id\":102,\"type\":\"student\"}")
                .putExtra("message", "Новая оценка: Кузнецова Дарья, алгебра — 5")
                .putExtra("type", "dnevnik")
                .putExtra("date", "null")
                .putExtra("datetime", "2026-12-15T12:40:00");
    }

    /** Hands the message to the service as the library does: handleIntent on a worker thread. */
    private static void deliver(Intent message) throws InterruptedException {
        // A fresh service is built per call. join makes deliver return only after handleIntent has
        // finished.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Thread worker = new Thread(() -> service.handleIntent(message));
        worker.start();
        worker.join();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private boolean tokenStored(String token) {
        // Quoting the token makes the match exact within the list's JSON text, so fcm-token-1
        // would not match fcm-token-10.
        return server.list("push_tokens").toString().contains("\"" + token + "\"");
    }

    @Test
    public void aTokenIsKeptWhileSignedOutAndSentOnceSignedIn() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // While signed out the token is only kept in Prefs under PUSH_TOKEN, and nothing is sent.
        service.onNewToken("fcm-token-1");
        idle(100);
        assertEquals("fcm-token-1", Prefs.getString(App.getContext(), "PUSH_TOKEN", null));
        assertTrue(server.list("push_tokens").isEmpty());

        signIn();
        assertTrue(launch() instanceof MainActivity);
        // Main start sends the kept token. A later token goes straight to the server while signed
        // in.
        waitFor("the kept token sent at main start", () -> tokenStored("fcm-token-1"));
        service.onNewToken("fcm-token-2");
        waitFor("a new token sent at once", () -> tokenStored("fcm-token-2"));
    }

    @Test
    public void aMessageWhileSignedInNotifiesConfirmsAndOpensTheEvents() throws InterruptedException {
        signIn();
        Activity main = launch();
        // The unread-count request marks the end of main start. counts holds how many have come so
        // far, so a new one can be told apart.
        waitFor("main start done", () -> server.requests().contains(COUNT));
        int counts = (int) server.requests().stream().filter(COUNT::equals).count();

        deliver(message("4"));
        waitFor("the notification", () -> notifications().size() == 1);
        Notification n = notifications().get(0);
        assertEquals("Новое событие", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Новая оценка: Кузнецова Дарья, алгебра — 5", n.extras.getString(Notification.EXTRA_TEXT));
        // The message makes the app ask for the unread count again.
        waitFor("the count asked again", () -> server.requests().stream().filter(COUNT::equals).count() > counts);
        idle(2600);
        // The server marks event 4, the message's id, as delivered once the app confirms it.
        waitFor("delivery confirmed", () -> server.byId("events", 4).has("delivered"));

        // The notification's PendingIntent is read back as the intent it saves, and starting
        // MainActivity with that intent opens the events list.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitFor("the events list", () -> currentFragment(opened) instanceof EventsFragment);
        // Rows shown after the tap are marked read, as in the feed. The idle and sleep that follow
        // let the delayed read marks land inside this test.
        waitFor("the shown events read", () -> server.byId("events", 5).get("read").getAsBoolean());
        idle(4500);
        Thread.sleep(4500);
        idle(0);
    }

    @Test
    public void aMessageWhileSignedOutIsDropped() throws InterruptedException {
        // Signed out, the message leaves no notification and no request at all.
        deliver(message("4"));
        idle(3000);
        assertTrue(notifications().isEmpty());
        assertTrue(server.requests().isEmpty());
    }
}
