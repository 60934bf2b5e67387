/*
 * Checks the cafeteria finances page for today after a waiting order of 2 × Борщ is placed on the
 * server. The finances section is opened from row 3 of the popup. The collapsed day row must show
 * the expense in red, and the expanded day must show the balances around the purchase.
 */
package ru.calmezo.cafe;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_finances.view.CafeteriaFinancesPageFragment;

/** J14: the finances of a month, per day, with the balances. */
public class FinancesPageTest extends CafeTestBase {

    @Test
    public void dayShowsExpensesItemsAndBalances() {
        openMain();
        // The order is placed before the section opens, so the page's first load already includes
        // it.
        placeWaitingOrder("{w}");
        View v = openSection(3, CafeteriaFinancesPageFragment.class).getView();
        ExpandableListView lv = v.findViewById(R.id.lvMonth);
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        waitFor("days", () -> lv.getChildCount() > 0 && today.equals(text(lv.getChildAt(0), R.id.tvDate)));
        TextView expenses = lv.getChildAt(0).findViewById(R.id.tvExpenses);
        // 2 × 45.50 is shown as a negative 91.00 in red.
        assertEquals("-91.00 ₽", expenses.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.red_600), expenses.getCurrentTextColor());

        lv.expandGroup(0);
        idle(0);
        List<String> rows = texts(lv);
        // The rows are found by their offset from the end-of-day label. 1074.50 at the start of
        // the day minus 91.00 gives 983.50 at the end.
        int at = rows.indexOf("Баланс на конец дня:");
        assertEquals(List.of("Баланс на конец дня:", "983.50 ₽", "Покупка", "Заказ №5, Буфет"), rows.subList(at, at + 4));
        assertEquals("-91.00 ₽", rows.get(at + 5));
        assertEquals(List.of("Баланс на начало дня:", "1074.50 ₽"), rows.subList(at + 6, at + 8));
    }
}
