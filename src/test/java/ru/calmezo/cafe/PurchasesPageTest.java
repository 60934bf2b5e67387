/*
 * Tests the "my purchases" section (index 2) and the detail screen for one day. openPurchases puts
 * two orders on today: the waiting order {w} for 91.00, and a posted order {c} with one item
 * costing 90. It then waits for the month's day rows. The day list is checked for sums and for
 * clearing on an empty month. The detail screen is reached by tapping the first day.
 */
package ru.calmezo.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.view.CafeteriaPurchasesPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_purchase.view.PurchaseByDayDetailActivity;

/** J11, J12: purchases by day of a month, and one day's purchases. */
public class PurchasesPageTest extends CafeTestBase {
    /**
     * Computed once when the class loads, in the same day.month.year form the rows show.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));

    private ListView openPurchases() {
        openMain();
        placeWaitingOrder("{w}");
        // The second order is posted with status 0, dated today, at building 1 and sale point 1.
        call("teacher/cafeteria/purchases", "{\"guid\":\"{c}\",\"status\":0,\"date\":\"" + LocalDate.now()
                + "\",\"building_id\":1,\"sale_point_id\":1,\"items\":[{\"n\":1,\"guid\":\"c-502\",\"cost\":90,\"type\":1}]}");
        ListView lv = openSection(2, CafeteriaPurchasesPageFragment.class).getView().findViewById(R.id.lvMonth);
        waitFor("days", () -> lv.getChildCount() > 0);
        return lv;
    }

    @Test
    public void daysOfTheMonthWithTheirSums() {
        ListView lv = openPurchases();
        View v = page().getView();
        assertEquals(TODAY, text(lv.getChildAt(0), R.id.tvDay));
        // The day's sum is 91.00 + 90.00 = 181.00.
        assertEquals("181.00 ₽", text(lv.getChildAt(0), R.id.tvCost));

        v.findViewById(R.id.tvMonth).performClick();
        // A month eleven months back is expected to be empty.
        choose(dialog("Выберите месяц"), monthLabel(LocalDate.now().minusMonths(11)));
        waitFor("an empty month", () -> v.findViewById(R.id.tvNotFound).getVisibility() == View.VISIBLE);
        // Checking the adapter count, not just the "not found" view, makes sure the earlier rows
        // were dropped.
        assertEquals("no days of the previous month left", 0, lv.getAdapter().getCount());
    }

    @Test
    public void oneDayShowsItsPurchasesAndTotal() {
        ListView lv = openPurchases();
        tapRow(lv, 0);
        Activity day = next(PurchaseByDayDetailActivity.class);
        assertTrue(shows(day, "Покупки за " + TODAY));
        ExpandableListView groups = day.findViewById(R.id.lvPurchase);
        // Exactly two groups are expected, one per kind of purchase.
        waitFor("groups", () -> groups.getChildCount() == 2);
        assertEquals(List.of("Индивидуальные покупки"), texts(groups.getChildAt(0)));
        assertEquals(List.of("Комплексное питание"), texts(groups.getChildAt(1)));
        // With group 0 expanded, its first child row sits at index 1.
        groups.expandGroup(0);
        idle(0);
        List<String> shown = texts(groups.getChildAt(1));
        assertTrue(shown.toString(), shown.containsAll(List.of("№5", "Борщ", "2", "91.00 ₽", "ИТОГО")));
        // The buyer line is matched by its start only, since more text follows the comma.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Петрова А.С.,")));
    }
}
