/*
 * Tests the section gate: the cafeteria service is marked disabled in the server state, the first
 * load fails offline, and the snackbar's retry then shows the server's message in place of the
 * orders. The test goes on to the menu page to check that an order sent while the service is
 * disabled is refused. The refusal leaves both the orders and the balance unchanged.
 */
package ru.calmezo.cafe;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;

import org.junit.Test;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.sections.cafeteria.cafeteria_orders.view.CafeteriaOrdersPageFragment;
import ru.calmezo.utils.Prefs;

/** J13: after a connection error, "Повторить" checks the section; a disabled one shows the server's message. */
public class SectionGateTest extends CafeTestBase {

    @Test
    public void disabledSectionShowsTheMessageInsteadOfTheOrders() {
        openMain();
        // The service state is edited in place, so later requests see it disabled.
        JsonObject state = cafe().getAsJsonObject("services").getAsJsonObject("cafeteria");
        state.addProperty("enabled", false);
        state.addProperty("message", "Раздел «Столовая» не подключён для вашей школы");
        state.addProperty("skip_action", false);
        state.addProperty("action_title", "Подключить тариф");
        // Going offline first makes the load fail, which brings up the snackbar whose "Повторить"
        // button runs the section check.
        online(false);
        View v = openSection(1, CafeteriaOrdersPageFragment.class).getView();
        waitFor("offline snackbar", () -> shows(main, "Ошибка подключения к интернету"));

        online(true);
        find(main.getWindow().getDecorView(), "Повторить").performClick();
        waitFor("the gate", () -> v.findViewById(R.id.serviceNotAccessed).getVisibility() == View.VISIBLE);
        // The gate hides the main layout instead of showing it alongside the message.
        assertEquals(View.GONE, v.findViewById(R.id.mainLayout).getVisibility());
        assertEquals("Раздел «Столовая» не подключён для вашей школы", text(v, R.id.tvMessage));
        // The action title from the server labels the connect button.
        assertEquals("Подключить тариф", text(v, R.id.tvConnectTariff));

        // the server takes no order while the section is disabled, and the menu page shows its refusal
        Prefs.putInt("DELIVERY_POINT_ID", 1);
        // With point 1 stored, the menu loads without asking for a sale point.
        View m = openSection(0, CafeteriaMenuPageFragment.class).getView();
        waitFor("dish cards", () -> card(m, "Борщ") != null);
        m.findViewById(R.id.bOrder).performClick();
        waitFor("ordering", () -> "ЗАКАЗАТЬ".equals(text(m, R.id.bOrder)));
        tapCard(m, "Борщ", 1);
        m.findViewById(R.id.bOrder).performClick();
        press(dialog("ЗАКАЗ НА 45.50 руб."), DialogAction.POSITIVE);
        waitFor("the refusal", () -> shows(main, "Ошибочный запрос. Обратитесь в службу поддержки с описанием возникшей проблемы."));
        // No waiting order is stored, and the balance stays at 1074.5.
        assertEquals(0, orders(0).size());
        assertEquals(1074.5, available(), 0.001);
    }
}
