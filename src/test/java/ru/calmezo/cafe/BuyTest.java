/*
 * Tests for ordering from the cafeteria menu. `startOrdering` opens the menu through
 * `CafeTestBase` and switches the page into ordering mode. Each test then taps dish cards, answers
 * the app's dialogs and follows the next screen. Results are checked against the server's data:
 * `orders(status)` lists the stored orders with a status, and `available()` asks the server for
 * today's remaining sum. Prices used here are Борщ 45.50, the compote 15.00 (106.00 − 2 × 45.50)
 * and the bun 25.00, against a seeded available sum of 1074.50.
 */
package ru.calmezo.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;

/** J5, J6, J8 and the rules of buying: the limit, unavailable dishes, the ready time, the server's check. */
public class BuyTest extends CafeTestBase {

    /**
     * The order button reads "ЗАКАЗАТЬ" once ordering mode is on. The page root is returned for
     * card and text lookups.
     */
    private View startOrdering() {
        View v = openMenu().getView();
        v.findViewById(R.id.bOrder).performClick();
        waitFor("ordering", () -> "ЗАКАЗАТЬ".equals(text(v, R.id.bOrder)));
        return v;
    }

    @Test
    public void orderForTodayIsChargedAndCompleted() {
        View v = startOrdering();
        assertEquals(View.VISIBLE, v.findViewById(R.id.cancelOrder).getVisibility());
        // 2 × 45.50 + 1 × 15.00 gives the 106.00 total checked below and in the dialog title.
        tapCard(v, "Борщ", 2);
        tapCard(v, "Компот из сухофруктов", 1);
        assertEquals("2", text(card(v, "Борщ"), R.id.tvCount));
        assertEquals("Итого: 106.00 руб.", text(v, R.id.tvOrderSum));

        v.findViewById(R.id.bOrder).performClick();
        MaterialDialog confirm = dialog("ЗАКАЗ НА 106.00 руб.");
        assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(java.util.List.of("Борщ", "Компот из сухофруктов")));
        press(confirm, DialogAction.POSITIVE);

        Activity done = next(ActionCompleteActivity.class);
        assertTrue(shows(done, "Заказ создан"));
        // The order is stored with status 0 and today's date, and the server's available sum drops
        // by its total, from 1074.50 to 968.50.
        assertEquals(1, orders(0).size());
        JsonObject order = orders(0).get(0);
        assertEquals(106.0, order.get("total").getAsDouble(), 0.001);
        assertEquals(LocalDate.now().toString(), order.get("date").getAsString());
        assertEquals(1074.5 - 106.0, available(), 0.001);
    }

    @Test
    public void preOrderAsksForAReadyTime() {
        // The hour must be before 22 so that one hour later is still today. For example, 21:40
        // gives 22:40, while 23:10 would wrap to 00:10 and break the date check.
        assumeTrue("a later time exists today", LocalTime.now().getHour() < 22);
        // The flag is written into the server's cafe settings before the menu loads, so pressing
        // order asks for a ready time first.
        cafeSetting("enablePresalesTime", true);
        View v = startOrdering();
        tapCard(v, "Борщ", 1);
        v.findViewById(R.id.bOrder).performClick();
        LocalTime ready = LocalTime.now().plusHours(1);
        pickTime(ready.getHour(), ready.getMinute());
        MaterialDialog confirm = dialog("ЗАКАЗ НА 45.50 руб.");
        assertEquals(String.format("Время готовности %02d:%02d", ready.getHour(), ready.getMinute()),
                confirm.getContentView().getText().toString());
        press(confirm, DialogAction.POSITIVE);

        assertTrue(shows(next(ActionCompleteActivity.class), "Предварительный заказ создан"));
        String presale = orders(0).get(0).get("presale_time").getAsString();
        // The stored `presale_time` starts with today's date, "T" and the picked HH:mm, for
        // example "T14:05".
        assertTrue(presale, presale.startsWith(LocalDate.now() + String.format("T%02d:%02d", ready.getHour(), ready.getMinute())));
    }

    @Test
    public void aReadyTimeInThePastIsRefused() {
        // The hour must be at least 1 so that one hour earlier is still today.
        assumeTrue("an earlier time exists today", LocalTime.now().getHour() >= 1);
        cafeSetting("enablePresalesTime", true);
        View v = startOrdering();
        tapCard(v, "Борщ", 1);
        v.findViewById(R.id.bOrder).performClick();
        LocalTime past = LocalTime.now().minusHours(1);
        pickTime(past.getHour(), past.getMinute());
        // A past time only shows a toast: no confirm dialog is showing and no order is stored.
        assertEquals("Необходимо выбрать более позднее время", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, orders(0).size());
    }

    @Test
    public void cardsRefuseUnavailableDishesAndSumsOverTheLimit() {
        // Lowering the server's daily limit to 100 makes the page show "Доступно: 100.00 руб.".
        ledger().addProperty("daily_limit", 100.0);
        View v = startOrdering();
        assertEquals("Доступно: 100.00 руб.", text(v, R.id.tvAvailableMoney));
        tapCard(v, "Морс клюквенный", 1);
        assertEquals("Данное блюдо недоступно для заказа", dialog("Внимание").getContentView().getText().toString());
        dialog().dismiss();
        assertEquals(View.GONE, card(v, "Морс клюквенный").findViewById(R.id.countLayout).getVisibility());

        // Taps one and two give 45.50 and 91.00. A third would make 136.50, over 100, so it is
        // refused, and the count and total stay at 2 and 91.00.
        tapCard(v, "Борщ", 3);
        assertEquals("Превышена сумма лимита", dialog("Внимание").getContentView().getText().toString());
        assertEquals("2", text(card(v, "Борщ"), R.id.tvCount));
        assertEquals("Итого: 91.00 руб.", text(v, R.id.tvOrderSum));
    }

    @Test
    public void anOrderOverTheAvailableSumIsNotSent() {
        View v = startOrdering();
        tapCard(v, "Борщ", 2);
        // The limit drops after the dishes are chosen, so the page still totals 91.00. The server
        // refuses the order, the app cancels it and clears the total, and a direct POST of the
        // same two bowls gets 400.
        ledger().addProperty("daily_limit", 50.0); // spent elsewhere meanwhile
        v.findViewById(R.id.bOrder).performClick();
        press(dialog("ЗАКАЗ НА 91.00 руб."), DialogAction.POSITIVE);
        MaterialDialog error = dialog("Ошибка");
        assertEquals("Недостаточно средств для создания заказа. Заказ будет отменен.", error.getContentView().getText().toString());
        assertEquals(0, orders(0).size());
        assertEquals("", text(v, R.id.tvOrderSum));
        // the server holds the same limit
        assertEquals(400, status("teacher/cafeteria/purchases", "{\"guid\":\"{x}\",\"status\":0,\"date\":\"" + LocalDate.now()
                + "\",\"building_id\":1,\"sale_point_id\":1,\"items\":[{\"n\":2,\"guid\":\"d-101\",\"cost\":45.5,\"type\":0}]}"));
    }

    @Test
    public void waitingOrderCanBeReplacedByANewOne() {
        // The menu is opened without `startOrdering` because a waiting order exists, so pressing
        // order first shows the choice dialog.
        View v = openMenu().getView();
        placeWaitingOrder("{old}");
        v.findViewById(R.id.bOrder).performClick();
        MaterialDialog choice = dialog("Внимание");
        assertTrue(choice.getContentView().getText().toString().startsWith("У вас имеется невыданный заказ №"));
        press(choice, DialogAction.NEGATIVE); // УДАЛИТЬ И СОЗДАТЬ НОВЫЙ
        waitFor("ordering", () -> "ЗАКАЗАТЬ".equals(text(v, R.id.bOrder)));
        tapCard(v, "Булочка с маком", 1);
        v.findViewById(R.id.bOrder).performClick();
        press(dialog("ЗАКАЗ НА 25.00 руб."), DialogAction.POSITIVE);

        assertTrue(shows(next(ActionCompleteActivity.class), "Заказ создан"));
        // The old order is kept with status -1 and the new one with status 0. Available falls only
        // by the bun's 25.00, so the old 91.00 no longer counts.
        assertEquals("{old}", orders(-1).get(0).get("guid").getAsString());
        assertEquals(1, orders(0).size());
        assertEquals("Булочка с маком", orders(0).get(0).getAsJsonArray("items").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(1074.5 - 25.0, available(), 0.001);
    }

    @Test
    public void clearingTheSelectionResetsTheCounts() {
        View v = startOrdering();
        tapCard(v, "Борщ", 2);
        v.findViewById(R.id.cancelOrder).performClick();
        // Idling once lets the reset reach the views before they are read.
        idle(0);
        assertEquals("СОЗДАТЬ ЗАКАЗ", text(v, R.id.bOrder));
        assertEquals("", text(v, R.id.tvOrderSum));
        assertEquals(View.GONE, v.findViewById(R.id.cancelOrder).getVisibility());
        assertEquals(View.GONE, card(v, "Борщ").findViewById(R.id.countLayout).getVisibility());
    }

    /**
     * Changes the server's cafe settings in place, so only requests made afterwards see the new
     * value.
     */
    private void cafeSetting(String name, boolean value) {
        cafe().getAsJsonObject("settings").addProperty(name, value);
    }
}
