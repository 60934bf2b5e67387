/*
 * Checks that the profile's account editors refuse bad input, with a separate message for each
 * case. Some checks are made by the app itself, and their toast is read right after the tap.
 * Others come back from the backend replacement on another thread, and waitForToast waits for
 * those. After the server refuses, the tests check that the button works again and that the stored
 * account is unchanged.
 */
package ru.calmezo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.calmezo.R;
import ru.calmezo.sections.account.view.ChangeLogEmailFragment;
import ru.calmezo.sections.account.view.ChangePasswordFragment;

/** The error answers of the account editors, each with its own message. */
public class AccountErrorsTest extends AuthTestBase {

    @Test
    public void aWrongCurrentPasswordIsRefused() {
        Activity main = profile();
        tap(main, R.id.tvChangePassword);
        waitForScreen(main, ChangePasswordFragment.class);
        type(main, R.id.etPass1, "Renewed9Pass");
        type(main, R.id.etPass2, "Renewed9Pass");
        tap(main, R.id.bEnter);
        // With the current password left empty, the app refuses before it sends anything, so the
        // toast is already there once tap returns.
        assertEquals("Введите текущий пароль", ShadowToast.getTextOfLatestToast());

        type(main, R.id.etCurrentPass, "Wrong0Pass");
        tap(main, R.id.bEnter);
        waitForToast("Текущий пароль введен неверно");
        // After the server's refusal the button must be enabled again, or the user could not
        // retry.
        assertTrue("the button is usable again", view(main, R.id.bEnter).isEnabled());
        // The server still stores the seeded password, so the refused request changed nothing.
        assertEquals(TEACHER_PASSWORD, server.accountByLogin(TEACHER_LOGIN).get("password").getAsString());
    }

    @Test
    public void aMalformedOrTakenMailAWrongCodeAndTooManyRequests() {
        Activity main = profile();
        tap(main, R.id.tvMail);
        waitForScreen(main, ChangeLogEmailFragment.class);

        type(main, R.id.etLogin, "anna.example.org");
        tap(main, R.id.bSend);
        assertEquals("Неверный формат e-mail", ShadowToast.getTextOfLatestToast());
        // Looks like a mail to the app, not to the server (400).
        type(main, R.id.etLogin, "anna@example");
        tap(main, R.id.bSend);
        waitForToast("Неверный формат e-mail");
        // The button becomes usable again after the server's 400 answer.
        assertTrue(view(main, R.id.bSend).isEnabled());
        // Another account has it (409).
        type(main, R.id.etLogin, "terms@example.org");
        tap(main, R.id.bSend);
        waitForToast("Этот e-mail уже используется");

        type(main, R.id.etLogin, "anna.p@example.org");
        tap(main, R.id.bSend);
        waitFor("the code panel", () -> view(main, R.id.layoutCode).getVisibility() == View.VISIBLE);
        // Chooses a code that cannot match the one the server issued. If the issued code is
        // "999999", the test types "888888"; otherwise it types "999999".
        type(main, R.id.etCode, "999999".equals(server.lastCode("anna.p@example.org")) ? "888888" : "999999");
        tap(main, R.id.bDone);
        waitForToast("Неверный код подтверждения");
        // The wrong code left the account's mail as it was.
        assertFalse("anna.p@example.org".equals(server.accountByLogin(TEACHER_LOGIN).get("email").getAsString()));

        // The app's countdown ends; the server's two minutes have not: 429 with time_left.
        idle(121_000);
        // Once the app's own countdown has run out, it enables the send button again, even though
        // the server will still refuse.
        assertTrue(view(main, R.id.bSend).isEnabled());
        tap(main, R.id.bSend);
        waitForToast("Код уже отправлен");
        idle(1000);
        // The actual text is passed as the failure message, so a mismatch shows what the screen
        // said.
        assertTrue(text(main, R.id.tvCodeInfo), text(main, R.id.tvCodeInfo).startsWith("Повторный запрос через 11"));
    }

    @Test
    public void aPhoneTypedAsAMailIsRefused() {
        // The phone editor's checks are all local, so each toast is read at once without waiting.
        // An empty field, a mail address and a too-short number each get their own message.
        Activity main = profile();
        tap(main, R.id.tvPhone);
        waitForScreen(main, ChangeLogEmailFragment.class);
        tap(main, R.id.bSend);
        assertEquals("Введите логин", ShadowToast.getTextOfLatestToast());
        type(main, R.id.etLogin, "anna@example.org");
        tap(main, R.id.bSend);
        assertEquals("Неверный формат номера телефона", ShadowToast.getTextOfLatestToast());
        type(main, R.id.etLogin, "12345");
        tap(main, R.id.bSend);
        assertEquals("Логин имеет неверный формат", ShadowToast.getTextOfLatestToast());
    }
}
