/*
 * Follows the plus button on the tickets page through the create dialog and the food-mode list,
 * then reads the intent that starts the editor. It checks that the intent carries the class,
 * today's date and the chosen mode. A second test picks 9А, a class closed to new tickets, and
 * expects the canteen's warning instead.
 */
package ru.calmezo.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.joda.time.DateTime;
import org.junit.Test;

import ru.calmezo.R;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;

/** "+" asks for the class, building and date, then the food mode, and opens the ticket editor. */
public class NewTicketTest extends TicketsTestBase {

    @Test
    public void aNewTicketTakesTheClassDateAndChosenFoodMode() {
        openTickets();
        click(main, R.id.ivPlus);
        MaterialDialog create = dialog("Создание новой заявки");
        assertTrue(texts(create).toString(), texts(create).contains("7А"));
        // The expected date is built from today with the quoted day, month name and year pattern,
        // so the test holds on any day it runs.
        assertTrue(texts(create).contains(new DateTime().toString("\"dd\" MMMM yyyyг.")));
        press(create, DialogAction.POSITIVE);

        MaterialDialog foodModes = dialog("Выберите режим питания");
        assertTrue(texts(foodModes).containsAll(java.util.List.of("Завтрак", "Обед")));
        pick(foodModes, "Обед");
        press(foodModes, DialogAction.POSITIVE);

        Intent intent = nextIntent(CreateTicketActivity.class);
        TicketDTO ticket = intent.getParcelableExtra("ticket");
        // Choosing Обед reaches the editor as the dinner food mode, and the DTO carries the four
        // students of 7А.
        assertEquals("dinner", ticket.selectedFoodMode);
        assertEquals(4, ticket.getStudents().size());
        assertEquals("7А", ((Klass) intent.getParcelableExtra("klass")).getTitle());
        // The date extra is today in yyyy-MM-dd form, not the form shown in the dialog.
        assertEquals(new DateTime().toString("yyyy-MM-dd"), intent.getStringExtra("date"));
    }

    @Test
    public void aClosedClassShowsTheCanteenMessageInstead() {
        openTickets();
        click(main, R.id.ivPlus);
        MaterialDialog create = dialog("Создание новой заявки");
        // Tapping the class field opens a class list, and picking 9А brings back a create dialog
        // that now names 9А.
        create.getCustomView().findViewById(R.id.tvKlass).performClick();
        idle(0);
        pick(dialog("Укажите класс, для которого необходимо создать заявку"), "9А");
        create = dialog("Создание новой заявки");
        assertTrue(texts(create).contains("9А"));
        press(create, DialogAction.POSITIVE);

        MaterialDialog message = dialog("Внимание!");
        // For a class closed to tickets, confirming the dialog shows this warning instead of
        // starting the editor.
        assertTrue(texts(message).toString(),
                texts(message).contains("Приём заявок для класса приостановлен администрацией столовой."));
    }
}
