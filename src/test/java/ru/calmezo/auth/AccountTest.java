/*
 * Drives the teacher's profile screen and its editors as a user would, through taps on the app's
 * views. Each change is then checked on both sides: on the screen, and in the backend replacement
 * itself. The server side is reached through raw HTTP calls that bypass the app: signInStatus
 * posts to auth, and getAccount reads the account with the app's stored token. One path signs out
 * instead, and the test checks that the token is cleared from both Prefs and App.
 */
package ru.calmezo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.sections.account.view.ChangeLogEmailFragment;
import ru.calmezo.sections.account.view.ChangePasswordFragment;
import ru.calmezo.sections.account.view.ProfileFragment;
import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

/** The teacher's account: signed in, "more" → "Мой профиль", against the backend replacement. */
public class AccountTest extends AuthTestBase {

    @Test
    public void theProfileShowsPhoneAndMailAndOpensItsEditors() {
        Activity main = profile();
        assertEquals("79001112233", text(main, R.id.tvPhone));
        assertEquals("teacher@example.org", text(main, R.id.tvMail));

        tap(main, R.id.tvChangePassword);
        waitForScreen(main, ChangePasswordFragment.class);
        // Back pops the editor, and waitForScreen waits until ProfileFragment is on top again with
        // its view created.
        main.onBackPressed();
        waitForScreen(main, ProfileFragment.class);

        tap(main, R.id.tvPhone);
        waitForScreen(main, ChangeLogEmailFragment.class);
        // The same fragment class serves both the phone and the mail editors, so the title shown
        // tells them apart.
        assertTrue(shows(main, "Изменение телефона"));
        main.onBackPressed();
        waitForScreen(main, ProfileFragment.class);

        tap(main, R.id.tvMail);
        waitForScreen(main, ChangeLogEmailFragment.class);
        assertTrue(shows(main, "Изменение e-mail"));
        main.onBackPressed();
        waitForScreen(main, ProfileFragment.class);
    }

    @Test
    public void changeThePassword() {
        Activity main = profile();
        tap(main, R.id.tvChangePassword);
        waitForScreen(main, ChangePasswordFragment.class);
        type(main, R.id.etCurrentPass, TEACHER_PASSWORD);
        type(main, R.id.etPass1, "Renewed9Pass");
        type(main, R.id.etPass2, "Renewed9Pass");
        assertTrue(view(main, R.id.bEnter).isEnabled());
        tap(main, R.id.bEnter);

        // nextStarted removes the intent it returns from Robolectric's queue. The lambda therefore
        // checks it at once, and returns false only while nothing has been started yet.
        waitFor("the success screen", () -> {
            Intent next = nextStarted();
            if (next == null) return false;
            assertEquals(ActionCompleteActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Пароль успешно изменен", next.getStringExtra("title"));
            return true;
        });
        waitForScreen(main, ProfileFragment.class);
        // Only the new password signs in from now on.
        assertEquals(401, signInStatus(TEACHER_PASSWORD));
        assertEquals(200, signInStatus("Renewed9Pass"));
    }

    @Test
    public void forgotTheCurrentPasswordSignsOut() {
        Activity main = profile();
        tap(main, R.id.tvChangePassword);
        waitForScreen(main, ChangePasswordFragment.class);
        tap(main, R.id.tvRestorePass);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Для восстановления пароля нужно выйти из учетной записи. Выйти?",
                String.valueOf(dialog.getContentView().getText()));
        // Confirms the dialog, then runs the main looper so that the sign-out and the start of the
        // next activity take place.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);

        assertTrue(main.isFinishing());
        assertNull(Prefs.getString(App.getContext(), "authToken"));
        assertNull(App.getAuthToken());
        // follow builds the activity the sign-out started, which must be the auth container.
        Activity auth = follow();
        assertEquals(AuthContainerActivity.class, auth.getClass());
    }

    @Test
    public void changeTheMailAndThePhoneByCode() {
        Activity main = profile();
        tap(main, R.id.tvMail);
        waitForScreen(main, ChangeLogEmailFragment.class);
        // Before any code has been requested, the done button is disabled.
        assertTrue(!view(main, R.id.bDone).isEnabled());
        type(main, R.id.etLogin, "anna.petrova@example.org");
        tap(main, R.id.bSend);
        waitFor("the code panel", () -> view(main, R.id.layoutCode).getVisibility() == View.VISIBLE);
        assertEquals("Ожидайте письмо с кодом", text(main, R.id.tvWaitSMS));
        // A second of looper time lets the countdown write its first line into the code info text.
        idle(1000);
        assertTrue(text(main, R.id.tvCodeInfo), text(main, R.id.tvCodeInfo)
                .startsWith("Код отправлен на e-mail: anna.petrova@example.org\n Повторный запрос через 11"));
        // The code is read from the server's record, standing in for the mail the user would
        // receive.
        type(main, R.id.etCode, server.lastCode("anna.petrova@example.org"));
        tap(main, R.id.bDone);
        waitForScreen(main, ProfileFragment.class);
        assertEquals("anna.petrova@example.org", text(main, R.id.tvMail));

        tap(main, R.id.tvPhone);
        waitForScreen(main, ChangeLogEmailFragment.class);
        type(main, R.id.etLogin, "89004445566");
        tap(main, R.id.bSend);
        waitFor("the code panel", () -> view(main, R.id.layoutCode).getVisibility() == View.VISIBLE);
        assertEquals("Ожидайте SMS с кодом", text(main, R.id.tvWaitSMS));
        // A phone number gets an SMS wording, and its code is likewise taken from the server.
        type(main, R.id.etCode, server.lastCode("89004445566"));
        tap(main, R.id.bDone);
        waitForScreen(main, ProfileFragment.class);
        assertEquals("89004445566", text(main, R.id.tvPhone));
        // What GET account answers from now on.
        JsonObject account = getAccount();
        assertEquals("89004445566", account.get("phone").getAsString());
        assertEquals("anna.petrova@example.org", account.get("email").getAsString());
    }

    /** The status POST auth answers for the teacher's login and this password. */
    private int signInStatus(String password) {
        try {
            // Any IOException is turned into an AssertionError, so the test fails rather than
            // erroring out. Only the status code is read, and the response body is ignored.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "mobile/argus/auth").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            JsonObject body = new JsonObject();
            body.addProperty("login", TEACHER_LOGIN);
            body.addProperty("password", password);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return c.getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** GET account with the app's token, as the app's Kotlin API asks it. */
    private JsonObject getAccount() {
        try {
            // The request is sent with the app's current token in the Argus-Auth-Token header. The
            // answer is parsed as a single JSON object.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "mobile/argus/account").openConnection();
            c.setRequestProperty("Argus-Auth-Token", App.getAuthToken());
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
