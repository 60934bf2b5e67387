/*
 * Creates a ticket by names for class 7Б from start to finish. It goes from the plus button
 * through the new-ticket dialog into the editor, where a student with no money is refused and
 * another student is selected. It then checks the record stored on the server and the new row on
 * the ticket list.
 */
package ru.calmezo.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;

/** A ticket by names (class 7Б takes no complexes): pick students within their money, send, see it listed. */
public class CreateByNamesTest extends TicketsTestBase {

    @Test
    public void aTicketByNamesIsSentAndListed() {
        openTickets();
        pickClass("7Б");
        click(main, R.id.ivPlus);
        press(dialog("Создание новой заявки"), DialogAction.POSITIVE);

        Activity editor = next(CreateTicketActivity.class).get();
        waitShows(editor, "Лебедев Артём");
        row(editor.getWindow().getDecorView(), "Новикова Ксения").performClick();
        idle(0);
        // Tapping a student with no money raises this dialog instead of selecting the student, so
        // nothing is selected until the next tap.
        press(dialog("Нет доступных средств"), DialogAction.POSITIVE);
        row(editor.getWindow().getDecorView(), "Лебедев Артём").performClick();
        idle(0);
        waitShows(editor, "Выбрано: 1");

        click(editor, R.id.ivCreateNew);
        MaterialDialog confirm = dialog("Кол-во учащихся: 1 (льготников: 0)");
        // The summary counts one student with no subsidy, and POSITIVE sends the ticket.
        press(confirm, DialogAction.POSITIVE);

        Intent done = nextIntent(ActionCompleteActivity.class);
        assertEquals("Заявка создана", done.getStringExtra("title"));
        JsonObject ticket = lastTicket();
        // The new ticket is expected to get number 1046, and the same number is looked for later
        // as the new row on the list.
        assertEquals(1046, ticket.get("number").getAsInt());
        assertEquals("klass-2", ticket.get("group_guid").getAsString());
        assertEquals(1, ticket.getAsJsonArray("students").size());
        assertEquals(105, ticket.getAsJsonArray("students").get(0).getAsJsonObject().get("student_id").getAsInt());
        assertEquals(1, ticket.get("sale_point_id").getAsInt());

        // Resuming the main screen reloads the list, so the new row appears with its student
        // count.
        backToTickets();
        waitShows(main, "№1046");
        assertTrue(shows(main, "Учащихся: 1"));
    }
}
