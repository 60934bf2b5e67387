/*
 * Tests the bottom navigation of the main activity. Each tab must open its screen and become
 * selected. The selection must also follow a screen that was opened from another tab. While a new
 * mailing is being written, a tab switch waits for a confirm dialog, and the switch goes ahead
 * only once the user agrees to close.
 */
package ru.calmezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.calmezo.R;
import ru.calmezo.main.MainActivity;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketHistoryFragment;
import ru.calmezo.sections.classes.view.ClassesPhoneFragment;
import ru.calmezo.sections.events.view.EventsFragment;
import ru.calmezo.sections.extra_menu.view.ExtraMenuFragment;
import ru.calmezo.sections.mail_creating.view.MailCreatingFragment;
import ru.calmezo.sections.mailing.view.MailingFragment;

public class BottomMenuTest extends MainTestBase {

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity main = startMain();
        tapTab(main, R.id.menu_classes);
        waitForScreen(main, ClassesPhoneFragment.class);
        assertTab(main, R.id.menu_classes);
        tapTab(main, R.id.menu_mailing);
        waitForScreen(main, MailingFragment.class);
        assertTab(main, R.id.menu_mailing);
        tapTab(main, R.id.menu_add_items);
        waitForScreen(main, ExtraMenuFragment.class);
        assertTab(main, R.id.menu_add_items);
        tapTab(main, R.id.menu_cafeteria);
        // The cafeteria tab lands on the ticket history screen.
        waitForScreen(main, CafeteriaPageTicketHistoryFragment.class);
        assertTab(main, R.id.menu_cafeteria);
    }

    @Test
    public void selectedTabFollowsAScreenOpenedFromAnotherTab() {
        MainActivity main = startMain();
        tapTab(main, R.id.menu_classes);
        // The events icon of the classes toolbar opens the events list, which belongs to "more".
        tapToolbarNavigation(waitForScreen(main, ClassesPhoneFragment.class));
        waitForScreen(main, EventsFragment.class);
        // The events screen belongs to "more", so that tab is selected, not classes.
        assertTab(main, R.id.menu_add_items);
    }

    @Test
    public void unsavedNewMailingHoldsTheTabSwitchUntilTheUserClosesIt() {
        MainActivity main = startMain();
        tapTab(main, R.id.menu_mailing);
        waitForScreen(main, MailingFragment.class);
        main.findViewById(R.id.ivCreateNew).performClick();
        waitForScreen(main, MailCreatingFragment.class);

        tapTab(main, R.id.menu_cafeteria);
        // The tab tap is held back: the mailing editor stays on screen and its tab stays selected.
        assertTrue(currentFragment(main) instanceof MailCreatingFragment);
        assertTab(main, R.id.menu_mailing);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Закрыть создание рассылки?", dialog.getContentView().getText().toString());

        // Confirming the close lets the held tab switch go through to the cafeteria.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitForScreen(main, CafeteriaPageTicketHistoryFragment.class);
        assertTab(main, R.id.menu_cafeteria);
    }
}
