/*
 * Tests the back button on the main activity in three places. On the root screen, back must be
 * pressed twice to leave. On a pushed screen, back returns to the screen under it. On the "more"
 * menu, one press leaves.
 */
package ru.calmezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.classes.view.ClassesPhoneFragment;
import ru.calmezo.sections.events.view.EventsFragment;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;

public class BackNavigationTest extends MainTestBase {

    @Test
    public void rootScreenLeavesOnlyOnTheSecondBack() {
        MainActivity main = startMain();
        main.onBackPressed();
        // The first press only shows the hint toast and keeps the activity.
        assertEquals("Для выхода нажмите кнопку Назад еще раз", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press counts however late it comes.
        idle(10_000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromAPushedScreenReturnsToTheScreenUnderIt() {
        MainActivity main = startMain();
        tapTab(main, R.id.menu_classes);
        // The classes toolbar's navigation button pushes the events screen on top.
        tapToolbarNavigation(waitForScreen(main, ClassesPhoneFragment.class));
        waitForScreen(main, EventsFragment.class);

        main.onBackPressed();
        waitForScreen(main, ClassesPhoneFragment.class);
        // Returning to classes also selects the classes tab again.
        assertTab(main, R.id.menu_classes);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnTheMoreMenuLeavesAtOnce() {
        MainActivity main = startMain();
        tapTab(main, R.id.menu_add_items);
        waitForScreen(main, ExtraMenuFragment.class);
        main.onBackPressed();
        // The activity is checked for finishing only after a short idle.
        idle(300);
        assertTrue(main.isFinishing());
    }
}
