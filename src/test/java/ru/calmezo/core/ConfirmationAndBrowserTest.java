/*
 * Tests two activities started from the main one. The confirmation screen shows the given title
 * and text and finishes when its exit button is tapped. The browser shows a page under its toolbar
 * title. A PDF address is not loaded there: it is handed to an outside viewer through an
 * ACTION_VIEW intent instead.
 */
package ru.calmezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.activity.BrowserActivity;
import ru.calmezo.main.MainActivity;

public class ConfirmationAndBrowserTest extends MainTestBase {

    @Test
    public void confirmationShowsItsTitleAndTextAndClosesOnItsButton() {
        MainActivity main = startMain();
        // Arguments are the message and then the title, as the two checks that follow show.
        ActionCompleteActivity.startIntent(main, "Заявка отправлена в столовую", "Готово");
        Activity done = track(follow());
        assertTrue(shows(done, "Готово"));
        assertTrue(shows(done, "Заявка отправлена в столовую"));
        done.findViewById(R.id.exit).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void browserShowsAPageUnderItsTitleAndHandsPdfToAViewer() {
        MainActivity main = startMain();
        String page = server.url() + "docs/terms.html";
        BrowserActivity.start(main, page, "Пользовательское соглашение");
        Activity browser = track(follow());
        assertEquals("Пользовательское соглашение", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle().toString());
        // The WebView must have loaded exactly the address passed in.
        assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        BrowserActivity.start(main, "http://127.0.0.1/files/plan.pdf", "План");
        // No browser activity is expected here; the next started intent is the viewer.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The PDF address is added unencoded as the viewer's url parameter.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=http://127.0.0.1/files/plan.pdf",
                viewer.getDataString());
    }
}
