/*
 * UI tests for each way into the app from the launcher while signed out. Each test walks the
 * fragments of the sign-in activity, typing and tapping views and waiting for the expected
 * fragment before touching its views. It then checks the account record held by `server`, or the
 * stored token, to prove the step reached the backend. The per-login routing (agreement,
 * activation, forced password or login change) comes from how `server` has each login's account
 * set up. `setNewPassword` is the shared last step of the four flows that end on
 * `CreateNewPasswordFragment`.
 */
package ru.calmezo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import ru.calmezo.R;
import ru.calmezo.activity.BrowserActivity;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.auth.view.activate_account.ActivateFragment;
import ru.calmezo.sections.auth.view.auth.CheckAgreementFragment;
import ru.calmezo.sections.auth.view.auth.EnterPasswordFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.CheckLicenseForPasswordFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.CreateNewPasswordFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.EnterCodeFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.NewLoginFragment;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

/** The ways into the app, each from the launcher, signed out, against the backend replacement. */
public class SignInTest extends AuthTestBase {

    /** Login → GET auth/terms → password → POST auth → token kept → MainActivity. */
    @Test
    public void signInWithLoginAndPassword() {
        Activity auth = loginScreen();
        enterLogin(auth, TEACHER_LOGIN);
        // `TEACHER_LOGIN` goes straight to the password screen, which shows the login that was
        // typed in `tvLogin`.
        waitForScreen(auth, EnterPasswordFragment.class);
        assertEquals(TEACHER_LOGIN, ((TextView) view(auth, R.id.tvLogin)).getText().toString());

        type(auth, R.id.editTextPassword, TEACHER_PASSWORD);
        tap(auth, R.id.buttonNext);
        // The sign-in activity finishing marks the end of the flow, and only then is the token
        // checked and the next started activity followed.
        waitFor("the sign-in screens to close", auth::isFinishing);
        // The token must be both stored in Prefs under "authToken" and held by App, and the two
        // must be equal.
        assertNotNull(Prefs.getString(App.getContext(), "authToken"));
        assertEquals(Prefs.getString(App.getContext(), "authToken"), App.getAuthToken());
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
    }

    /** The terms screen opens the document, refuses without the tick, then accepts and asks the password. */
    @Test
    public void acceptTheAgreementBeforeThePassword() {
        // This login's account has not accepted the terms, so the agreement screen comes before
        // the password screen.
        String login = "terms@example.org";
        Activity auth = loginScreen();
        enterLogin(auth, login);
        waitForScreen(auth, CheckAgreementFragment.class);

        // The license label opens `BrowserActivity` on the terms page of the same server, at
        // `server.url()` plus "docs/terms.html".
        tap(auth, R.id.licenseLabel);
        Activity browser = follow();
        assertEquals(BrowserActivity.class, browser.getClass());
        assertEquals(server.url() + "docs/terms.html", browser.getIntent().getStringExtra("url"));
        assertTrue(shows(browser, "Пользовательское соглашение"));

        // Without the tick, pressing next only shows a warning dialog, and the server still
        // records the terms as not accepted.
        tap(auth, R.id.nextButton);
        waitForDialog("Необходимо принять пользовательское соглашение");
        assertFalse(server.accountByLogin(login).get("accepted").getAsBoolean());

        // Acceptance reaches the server when next is pressed with the box ticked, before the
        // password screen appears.
        tick(auth, R.id.checkbox);
        tap(auth, R.id.nextButton);
        waitForScreen(auth, EnterPasswordFragment.class);
        assertTrue(server.accountByLogin(login).get("accepted").getAsBoolean());

        type(auth, R.id.editTextPassword, "Passw0rd");
        tap(auth, R.id.buttonNext);
        assertSignedIn(auth);
    }

    /** A new account accepts the terms, gets a code, sets a password and is signed in. */
    @Test
    public void activateANewAccount() {
        String login = "new.teacher@example.org";
        Activity auth = loginScreen();
        enterLogin(auth, login);
        // A login that still needs activation lands on `ActivateFragment`, where the get-code
        // button stays disabled until the checkbox is ticked.
        waitForScreen(auth, ActivateFragment.class);
        assertFalse(view(auth, R.id.bGetCode).isEnabled());

        tick(auth, R.id.checkbox);
        tap(auth, R.id.bGetCode);
        waitForScreen(auth, EnterCodeFragment.class);
        // The code is read from what the server generated for this login, so the test can type it
        // as a user would.
        String code = server.lastCode(login);
        assertNotNull("no code sent", code);

        type(auth, R.id.editTextCode, code);
        tap(auth, R.id.codeActivate);
        waitForScreen(auth, CreateNewPasswordFragment.class);
        setNewPassword(auth, "Activ8Me!");
        assertSignedIn(auth);

        // The server's record shows all three effects of activation: the password is stored as
        // given, the terms are accepted, and `require_activation` is cleared.
        JsonObject account = server.accountByLogin(login);
        assertEquals("Activ8Me!", account.get("password").getAsString());
        assertTrue(account.get("accepted").getAsBoolean());
        assertFalse(account.get("require_activation").getAsBoolean());
    }

    /** Forgotten password: login → code (countdown, resend) → new password → signed in with it. */
    @Test
    public void restoreAForgottenPasswordByCode() {
        Activity auth = loginScreen();
        tap(auth, R.id.restorePasswordLabel);
        waitForScreen(auth, NewLoginFragment.class);
        type(auth, R.id.tfLogin, TEACHER_LOGIN);
        tap(auth, R.id.nextButton);
        waitForScreen(auth, EnterCodeFragment.class);
        // The first code is kept so it can be typed while the resend is still locked.
        String first = server.lastCode(TEACHER_LOGIN);
        assertNotNull(first);

        // The resend waits two minutes, counted down on the screen.
        waitFor("the countdown", () -> String.valueOf(((TextView) view(auth, R.id.tvMessage)).getText())
                .startsWith("Повторная отправка будет доступна через 01:5"));
        // The prefix "01:5" matches any reading from 01:59 down to 01:50, so the check holds
        // during the first ten seconds of the two-minute wait, while `codeSent` is disabled.
        assertFalse(view(auth, R.id.codeSent).isEnabled());

        type(auth, R.id.editTextCode, first);
        tap(auth, R.id.codeActivate);
        waitForScreen(auth, CreateNewPasswordFragment.class);
        setNewPassword(auth, "NewPassw0rd");
        assertSignedIn(auth);
        assertEquals("NewPassw0rd", server.accountByLogin(TEACHER_LOGIN).get("password").getAsString());
    }

    /** The server requires a new login: new login and the agreement → code → new password → the login has changed. */
    @Test
    public void changeTheLoginWhenTheServerRequiresIt() {
        String oldLogin = "old.login@example.org";
        String newLogin = "79007778899";
        // The old login's account is first marked as not accepted, so the final accepted check
        // proves the tick on `NewLoginFragment` was sent.
        server.accountByLogin(oldLogin).addProperty("accepted", false);
        Activity auth = loginScreen();
        enterLogin(auth, oldLogin);
        waitForScreen(auth, EnterPasswordFragment.class);
        type(auth, R.id.editTextPassword, "Temp1234");
        tap(auth, R.id.buttonNext);
        waitForScreen(auth, NewLoginFragment.class);
        // Next stays disabled until a new login is typed and the agreement is ticked.
        assertFalse(view(auth, R.id.nextButton).isEnabled());

        type(auth, R.id.tfLogin, newLogin);
        tick(auth, R.id.checkbox);
        tap(auth, R.id.nextButton);
        waitForScreen(auth, EnterCodeFragment.class);
        // The code goes to the new login, so it is looked up under `newLogin`, not `oldLogin`.
        type(auth, R.id.editTextCode, server.lastCode(newLogin));
        tap(auth, R.id.codeActivate);
        waitForScreen(auth, CreateNewPasswordFragment.class);
        setNewPassword(auth, "Chang3dLogin");
        assertSignedIn(auth);

        // The account is found under the new login, its login field has changed, and
        // `require_login_change` is cleared.
        JsonObject account = server.accountByLogin(newLogin);
        assertEquals(newLogin, account.get("login").getAsString());
        assertFalse(account.get("require_login_change").getAsBoolean());
        assertTrue("the ticked agreement is accepted", account.get("accepted").getAsBoolean());
    }

    /** The server requires a new password: terms → password → new password → signed in. */
    @Test
    public void setANewPasswordWhenTheServerRequiresIt() {
        // This login's account requires a password change, so after the temporary password the
        // flow goes to `CreateNewPasswordFragment` instead of the main screen.
        String login = "79005556677";
        Activity auth = loginScreen();
        enterLogin(auth, login);
        // A password change goes through the agreement first.
        waitForScreen(auth, CheckAgreementFragment.class);
        tick(auth, R.id.checkbox);
        tap(auth, R.id.nextButton);
        waitForScreen(auth, EnterPasswordFragment.class);
        type(auth, R.id.editTextPassword, "Temp1234");
        tap(auth, R.id.buttonNext);
        waitForScreen(auth, CreateNewPasswordFragment.class);
        setNewPassword(auth, "Str0ngerPass");
        assertSignedIn(auth);

        JsonObject account = server.accountByLogin(login);
        assertEquals("Str0ngerPass", account.get("password").getAsString());
        // `require_password_change` is cleared once the new password is stored.
        assertFalse(account.get("require_password_change").getAsBoolean());
    }

    /** Restore of an account that has not accepted the terms goes through CheckLicenseForPasswordFragment. */
    @Test
    public void restoreWithoutAcceptedTermsAsksForThemFirst() {
        // This is the same not-yet-accepted login as the agreement test, but taken through
        // restore, where the terms are asked on `CheckLicenseForPasswordFragment`.
        String login = "terms@example.org";
        Activity auth = loginScreen();
        tap(auth, R.id.restorePasswordLabel);
        waitForScreen(auth, NewLoginFragment.class);
        type(auth, R.id.tfLogin, login);
        tap(auth, R.id.nextButton);
        waitForScreen(auth, CheckLicenseForPasswordFragment.class);
        assertFalse(view(auth, R.id.bGetCode).isEnabled());
        tick(auth, R.id.checkbox);
        tap(auth, R.id.bGetCode);
        waitForScreen(auth, EnterCodeFragment.class);
        // Ticking and requesting the code both records acceptance and issues a code for this
        // login.
        assertTrue(server.accountByLogin(login).get("accepted").getAsBoolean());
        assertNotNull(server.lastCode(login));
    }

    /**
     * Types the same password into both fields, which must enable `bEnter`, then taps it. Callers
     * check the sign-in themselves.
     */
    static void setNewPassword(Activity auth, String password) {
        type(auth, R.id.etPasswordText1, password);
        type(auth, R.id.etPasswordText2, password);
        assertTrue("the four rules and the match should pass", view(auth, R.id.bEnter).isEnabled());
        tap(auth, R.id.bEnter);
    }
}
