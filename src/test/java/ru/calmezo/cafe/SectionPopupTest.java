/*
 * Tests the title popup that switches between the five cafeteria sections. The popup's row
 * positions 0 to 4 match the indexes passed to openSection. `highlighted` finds the one row whose
 * title is drawn in the primary colour, and that row must match the section now shown. The main
 * screen opens on the last section.
 */
package ru.calmezo.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import org.junit.Test;

import java.util.Arrays;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_finances.view.CafeteriaFinancesPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_orders.view.CafeteriaOrdersPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.view.CafeteriaPurchasesPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketHistoryFragment;

/** J1: the title popup switches the cafeteria sections, the current one drawn in the primary colour. */
public class SectionPopupTest extends CafeTestBase {

    @Test
    public void titlePopupSwitchesSectionsAndMarksTheCurrentOne() {
        openMain();
        ListPopupWindow popup = showPopup();
        assertEquals(Arrays.asList("Меню столовой", "Мои заказы", "Мои покупки", "Мои финансы", "Заявки на класс"),
                texts(popup.getListView()));
        // The cafeteria section opens on its fifth entry, so row 4 is marked.
        assertEquals(4, highlighted(popup));

        // Clicking row 1 switches to the orders section.
        popup.performItemClick(1);
        waitFor("orders page", () -> page() instanceof CafeteriaOrdersPageFragment);
        popup = showPopup();
        assertEquals(1, highlighted(popup));
        idle(0);
        page().getView().findViewById(R.id.layoutMenu).performClick();
        // A tap on the title area while the popup is open closes it.
        assertFalse("a second tap closes the popup", popup.isShowing());

        openSection(2, CafeteriaPurchasesPageFragment.class);
        assertEquals(2, highlighted(showPopup()));
        // Each popup is dismissed before the next section opens, so every showPopup starts closed.
        popup(page()).dismiss();
        openSection(3, CafeteriaFinancesPageFragment.class);
        assertEquals(3, highlighted(showPopup()));
        popup(page()).dismiss();
        openSection(4, CafeteriaPageTicketHistoryFragment.class);
    }

    /** The only row whose title is in the primary colour. */
    private int highlighted(ListPopupWindow popup) {
        idle(0);
        ListView list = popup.getListView();
        int primary = ContextCompat.getColor(main, R.color.primaryColor);
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row without a laid-out child is built from the adapter, so rows off screen are
            // checked too.
            View row = list.getChildAt(i) != null ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tvTitle)).getCurrentTextColor() == primary) {
                // A second highlighted row fails the test; if none is found, -1 is returned.
                assertEquals("one row highlighted", -1, found);
                found = i;
            }
        }
        return found;
    }
}
