/*
 * Tests the "my orders" section (index 1) against orders placed on the test server. openOrders
 * stores point 1, places a waiting order under guid "{w}" and waits until order №5 heads the month
 * list. Cancelling and editing both start with a long press on that group row and answer its
 * dialog. The results are then read back through orders(status) and available(). The editing tests
 * share editFromOrders, which leaves the menu page in edit mode with the order's counts restored.
 */
package ru.calmezo.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_orders.view.CafeteriaOrdersPageFragment;
import ru.calmezo.utils.Prefs;

/** J9, J10, J7: my orders of a month, cancelling and editing a waiting order of today. */
public class OrdersPageTest extends CafeTestBase {

    private ExpandableListView openOrders() {
        Prefs.putInt("DELIVERY_POINT_ID", 1);
        openMain();
        placeWaitingOrder("{w}");
        View v = openSection(1, CafeteriaOrdersPageFragment.class).getView();
        ExpandableListView lv = v.findViewById(R.id.lvMonth);
        // Checking the order number, not just that rows exist, makes the wait end on the list that
        // holds the order just placed.
        waitFor("orders", () -> lv.getChildCount() > 0 && "№5".equals(text(lv.getChildAt(0), R.id.tvNumber)));
        return lv;
    }

    @Test
    public void monthOfOrdersWithTheirStatuses() {
        ExpandableListView lv = openOrders();
        View v = page().getView();
        // The page opens on the current month.
        assertEquals(monthLabel(LocalDate.now()), text(v, R.id.tvMonth));
        assertTrue(text(v, R.id.tvSubtitle).startsWith("Баланс "));
        View today = lv.getChildAt(0);
        assertEquals("Ожидает выдачи", text(today, R.id.tvTime));
        // Two borscht at 45.50 make 91.00, the waiting order's sum.
        assertEquals("91.00 ₽", text(today, R.id.tvSum));
        // Expanding group 0 puts its first item row at child index 1.
        tapRow(lv, 0);
        assertTrue(texts(lv.getChildAt(1)).containsAll(java.util.List.of("Борщ", "2", "91.00 ₽", "250 г")));

        // Going back 35 days always lands in an earlier month, whose list holds the issued order
        // №1.
        LocalDate old = LocalDate.now().minusDays(35);
        v.findViewById(R.id.tvMonth).performClick();
        choose(dialog("Выберите месяц"), monthLabel(old));
        waitFor("the issued order", () -> lv.getChildCount() > 0 && "№1".equals(text(lv.getChildAt(0), R.id.tvNumber)));
        assertEquals("Проведён", text(lv.getChildAt(0), R.id.tvTime));
        assertEquals("150.00 ₽", text(lv.getChildAt(0), R.id.tvSum));
    }

    @Test
    public void cancellingAWaitingOrderRefundsIt() {
        ExpandableListView lv = openOrders();
        // The waiting order holds its 91.00, so 1074.5 − 91.0 = 983.5 is available.
        assertEquals(1074.5 - 91.0, available(), 0.001);
        longPressGroup(lv, 0);
        // The order dialog's positive button deletes; a second dialog then asks to confirm.
        press(dialog("Заказ №5"), DialogAction.POSITIVE); // УДАЛИТЬ
        MaterialDialog sure = dialog("Внимание");
        assertEquals("Вы действительно хотите удалить заказ №5 ?", sure.getContentView().getText().toString());
        press(sure, DialogAction.POSITIVE);

        assertTrue(shows(next(ActionCompleteActivity.class), "Заказ удалён"));
        waitFor("the order shown deleted", () -> "Удалён".equals(text(lv.getChildAt(0), R.id.tvTime)));
        // The cancelled order, listed under status -1, keeps its guid.
        assertEquals("{w}", orders(-1).get(0).get("guid").getAsString());
        // Cancelling returns the 91.00, so the full 1074.5 is available again.
        assertEquals(1074.5, available(), 0.001);
    }

    @Test
    public void editingAWaitingOrderReplacesIt() {
        View v = editFromOrders();
        // One compote raises 91.00 to 106.00, so it costs 15.00.
        tapCard(v, "Компот из сухофруктов", 1);
        assertEquals("Итого: 106.00 руб.", text(v, R.id.tvOrderSum));
        v.findViewById(R.id.bOrder).performClick();
        press(dialog("ЗАКАЗ НА 106.00 руб."), DialogAction.POSITIVE); // ОБНОВИТЬ

        assertTrue(shows(next(ActionCompleteActivity.class), "Заказ обновлён"));
        // The old order, under guid {w}, is listed as cancelled, and a single waiting order of
        // 106.00 stands in its place.
        assertEquals("{w}", orders(-1).get(0).get("guid").getAsString());
        assertEquals(106.0, orders(0).get(0).get("total").getAsDouble(), 0.001);
        // Only the new total is held: 1074.5 − 106.0 = 968.5.
        assertEquals(1074.5 - 106.0, available(), 0.001);
    }

    @Test
    public void anOrderCancelledMeanwhileIsNotReplaced() {
        View v = editFromOrders();
        // Cancels the order on the server while the menu still edits it, by posting status -1 with
        // no items.
        call("teacher/cafeteria/purchases", "{\"guid\":\"{w}\",\"status\":-1,\"items\":[]}");
        v.findViewById(R.id.bOrder).performClick();
        press(dialog("ЗАКАЗ НА 91.00 руб."), DialogAction.POSITIVE);
        waitFor("refusal", () -> shows(main, "Данный заказ не может быть отредактирован, т.к. он уже удален"));
        // The refused update leaves no waiting order behind.
        assertEquals(0, orders(0).size());
    }

    @Test
    public void anOrderBeingCookedIsNeitherChangeableNorOfferedForEditing() {
        Prefs.putInt("DELIVERY_POINT_ID", 1);
        openMain();
        placeWaitingOrder("{w}");
        // Setting presale_status on the stored order happens before the orders page loads, so the
        // page sees it at once.
        orders(0).get(0).addProperty("presale_status", 1); // the canteen started cooking it
        ExpandableListView lv = openSection(1, CafeteriaOrdersPageFragment.class).getView().findViewById(R.id.lvMonth);
        waitFor("orders", () -> lv.getChildCount() > 0 && "№5".equals(text(lv.getChildAt(0), R.id.tvNumber)));
        TextView status = lv.getChildAt(0).findViewById(R.id.tvTime);
        // An order in this state has its status drawn in purple_400.
        assertEquals(ContextCompat.getColor(main, R.color.purple_400), status.getCurrentTextColor());
        longPressGroup(lv, 0);
        assertFalse("no dialog for it", shownDialogWith("Заказ №5"));

        // The menu is then opened too, to check that ordering does not offer to edit this order.
        View v = openSection(0, CafeteriaMenuPageFragment.class).getView();
        waitFor("dish cards", () -> card(v, "Борщ") != null);
        v.findViewById(R.id.bOrder).performClick();
        waitFor("ordering", () -> "ЗАКАЗАТЬ".equals(text(v, R.id.bOrder)));
        assertFalse("not offered for editing", shownDialogWith("У вас имеется невыданный заказ №5"));
    }

    private static boolean shownDialogWith(String text) {
        // Only dialogs that are still showing count, and a text need only start with the given
        // prefix.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(text))) return true;
        }
        return false;
    }

    /** Long-press today's order → РЕДАКТИРОВАТЬ: the menu opens with its counts. */
    private View editFromOrders() {
        // The negative button of the order dialog is the one that edits.
        ExpandableListView lv = openOrders();
        longPressGroup(lv, 0);
        press(dialog("Заказ №5"), DialogAction.NEGATIVE); // РЕДАКТИРОВАТЬ
        // The wait needs the menu fragment, its view, the edit-mode button text and a dish card,
        // since the section switch and the data load finish separately.
        waitFor("the menu in edit mode", () -> page() instanceof CafeteriaMenuPageFragment && page().getView() != null
                && "ОБНОВИТЬ ЗАКАЗ".equals(text(page().getView(), R.id.bOrder)) && card(page().getView(), "Борщ") != null);
        View v = page().getView();
        assertEquals("2", text(card(v, "Борщ"), R.id.tvCount));
        // The restored counts give the old total of 91.00.
        assertEquals("Итого: 91.00 руб.", text(v, R.id.tvOrderSum));
        return v;
    }
}
