/*
 * Checks where a signed-out start ends up. No token is stored, so the splash must hand over to
 * AuthContainerActivity, and its last fragment must be NewAuthFragment.
 */
package ru.calmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import ru.calmezo.sections.auth.view.AuthContainerActivity;
import ru.calmezo.sections.auth.view.auth.NewAuthFragment;

public class StartTest extends AppTestBase {

    @Test
    public void signedOutStartEndsOnTheLoginScreen() {
        Activity activity = launch();
        assertEquals(AuthContainerActivity.class, activity.getClass());
        assertTrue(currentFragment(activity) instanceof NewAuthFragment);
    }
}
