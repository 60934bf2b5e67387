/*
 * Covers the checks the sign-in and password-restore screens make before letting a user through.
 * Format errors are found by the app and shown as a toast at once. Unknown logins, wrong
 * passwords, wrong codes and taken logins come back from the backend replacement and are awaited.
 * The new-password screen colours one label for each rule, and the test reads those colours to
 * check each rule separately. It also checks that the button stays disabled until all the rules
 * pass and both fields match.
 */
package ru.calmezo.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.calmezo.R;
import ru.calmezo.sections.auth.view.auth.EnterPasswordFragment;
import ru.calmezo.sections.auth.view.auth.NewAuthFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.CreateNewPasswordFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.EnterCodeFragment;
import ru.calmezo.sections.auth.view.change_login_and_password.NewLoginFragment;
import ru.calmezo.utils.App;
import ru.calmezo.utils.Prefs;

/** The rules the sign-in rests on: login format, unknown login, wrong password, wrong code, the password rules. */
public class SignInRulesTest extends AuthTestBase {

    /**
     * These are the text colours the rule labels must have: RED for a rule that fails and GREEN
     * for one that passes.
     */
    private static final int RED = Color.parseColor("#E53935");
    private static final int GREEN = Color.parseColor("#73AD57");

    @Test
    public void anEmptyMalformedOrUnknownLoginIsRefused() {
        Activity auth = loginScreen();
        enterLogin(auth, "");
        // An empty login and a malformed one are refused without a request, so each toast is read
        // straight after the tap.
        assertEquals("Пожалуйста, введите логин", ShadowToast.getTextOfLatestToast());
        enterLogin(auth, "12345");
        assertEquals("Логин имеет неверный формат", ShadowToast.getTextOfLatestToast());

        enterLogin(auth, "nobody@example.org");
        // The server's refusal of an unknown login is shown as text on the screen rather than as a
        // toast, and the user stays on the login step.
        waitFor("the unknown-login message", () -> shows(auth, "Данный пользователь не зарегистрирован"));
        assertTrue(currentFragment(auth) instanceof NewAuthFragment);

        // The restore screen names an unknown login its own way.
        tap(auth, R.id.restorePasswordLabel);
        waitForScreen(auth, NewLoginFragment.class);
        type(auth, R.id.tfLogin, "+79990000000");
        tap(auth, R.id.nextButton);
        // On the restore screen the same kind of refusal arrives as a toast instead, with
        // different wording.
        waitForToast("Указанный логин не существует.");
    }

    @Test
    public void anEmptyOrWrongPasswordDoesNotSignIn() {
        Activity auth = loginScreen();
        enterLogin(auth, TEACHER_LOGIN);
        waitForScreen(auth, EnterPasswordFragment.class);

        tap(auth, R.id.buttonNext);
        // An empty password gets a dialog, not a toast.
        waitForDialog("Пожалуйста, введите пароль");

        // This differs from the seeded "Passw0rd" only in the case of its first letter, so the
        // check must be case-sensitive for it to fail.
        type(auth, R.id.editTextPassword, "passw0rd");
        tap(auth, R.id.buttonNext);
        waitFor("the wrong-password message", () -> shows(auth, "Неверный логин и пароль."));
        // A failed sign-in leaves the auth screen open and stores no token anywhere.
        assertFalse(auth.isFinishing());
        assertNull(Prefs.getString(App.getContext(), "authToken"));
        assertNull(App.getAuthToken());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheNewPasswordMustPassFourRules() {
        Activity auth = loginScreen();
        tap(auth, R.id.restorePasswordLabel);
        waitForScreen(auth, NewLoginFragment.class);
        type(auth, R.id.tfLogin, TEACHER_LOGIN);
        tap(auth, R.id.nextButton);
        waitForScreen(auth, EnterCodeFragment.class);
        String code = server.lastCode(TEACHER_LOGIN);

        tap(auth, R.id.codeActivate);
        assertEquals("Пожалуйста введите код подтверждения", ShadowToast.getTextOfLatestToast());
        // Chooses a code that cannot be the issued one: "111111" if the server sent "000000",
        // otherwise "000000".
        type(auth, R.id.editTextCode, code.equals("000000") ? "111111" : "000000");
        tap(auth, R.id.codeActivate);
        waitForToast("Неверный проверочный код");
        assertTrue(currentFragment(auth) instanceof EnterCodeFragment);

        type(auth, R.id.editTextCode, code);
        tap(auth, R.id.codeActivate);
        waitForScreen(auth, CreateNewPasswordFragment.class);

        // lower case and digit only, too short: upper-case and length fail
        type(auth, R.id.etPasswordText1, "abc1");
        // "abc1" has no capital letter and only four characters, so the upper-case and length
        // rules are red while the lower-case and digit rules are green.
        assertRules(auth, RED, GREEN, GREEN, RED);
        // no lower case
        type(auth, R.id.etPasswordText1, "ABCDEFG1");
        assertRules(auth, GREEN, RED, GREEN, GREEN);
        // no digit
        type(auth, R.id.etPasswordText1, "Abcdefgh");
        assertRules(auth, GREEN, GREEN, RED, GREEN);
        // seven characters
        type(auth, R.id.etPasswordText1, "Abcdef1");
        assertRules(auth, GREEN, GREEN, GREEN, RED);
        // With all rules but one met, the button still stays disabled.
        assertFalse(view(auth, R.id.bEnter).isEnabled());

        type(auth, R.id.etPasswordText1, "Abcdefg1");
        // Once all four rules pass, the "not safe" warning is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, view(auth, R.id.tvPasswordNotSafe).getVisibility());
        type(auth, R.id.etPasswordText2, "Abcdefg2");
        assertEquals("Введенные пароли не совпадают", text(auth, R.id.tvPasswordNotMatches));
        // Different confirmation text keeps the button disabled; only equal passwords enable it.
        assertFalse(view(auth, R.id.bEnter).isEnabled());
        type(auth, R.id.etPasswordText2, "Abcdefg1");
        assertEquals("Пароли совпадают", text(auth, R.id.tvPasswordNotMatches));
        assertTrue(view(auth, R.id.bEnter).isEnabled());
    }

    @Test
    public void aNewLoginTakenByAnotherAccountIsRefused() {
        Activity auth = loginScreen();
        // Signing in with this seeded account leads on to the new-login screen instead of
        // MainActivity.
        enterLogin(auth, "old.login@example.org");
        waitForScreen(auth, EnterPasswordFragment.class);
        type(auth, R.id.editTextPassword, "Temp1234");
        tap(auth, R.id.buttonNext);
        waitForScreen(auth, NewLoginFragment.class);
        type(auth, R.id.tfLogin, TEACHER_LOGIN);
        // The checkbox is ticked, so the refusal that follows is the server's answer about the
        // login, not a local check.
        tick(auth, R.id.checkbox);
        tap(auth, R.id.nextButton);
        waitForToast("Указанный логин занят другим пользователем.");
        assertTrue(currentFragment(auth) instanceof NewLoginFragment);

        // The toolbar's arrow, shown since the password screen, does what Back does.
        Toolbar toolbar = (Toolbar) view(auth, R.id.toolbar);
        // The toolbar's navigation arrow is an ImageButton child of the toolbar, so the test
        // clicks every such child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        waitForScreen(auth, NewAuthFragment.class);
    }

    /**
     * Besides the four colours, every call also requires the "not safe" warning to be visible and
     * the button to be disabled, so it is only used for passwords that break at least one rule.
     */
    private static void assertRules(Activity auth, int upper, int lower, int digit, int length) {
        assertEquals("upper case", upper, ((TextView) view(auth, R.id.tvContainsLatinUpCaseLetter)).getCurrentTextColor());
        assertEquals("lower case", lower, ((TextView) view(auth, R.id.tvContainsLatinDownCaseLetter)).getCurrentTextColor());
        assertEquals("digit", digit, ((TextView) view(auth, R.id.tvContainsNumber)).getCurrentTextColor());
        assertEquals("length", length, ((TextView) view(auth, R.id.tvLengthUp8Symbols)).getCurrentTextColor());
        assertEquals(View.VISIBLE, view(auth, R.id.tvPasswordNotSafe).getVisibility());
        assertFalse(view(auth, R.id.bEnter).isEnabled());
    }
}
