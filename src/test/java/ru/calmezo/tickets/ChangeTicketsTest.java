/*
 * Drives the tickets page into the ticket details screen, on into the editor, and back. It then
 * checks the ticket records that ticket() reads from server state against what the user did. The
 * tests cover editing a ticket by names, an edit refused because the stored ticket changed
 * meanwhile, editing and performing tickets in the student × complex grid, an editor recreated
 * before any change, and deletion. Each test begins with openTickets(), which shows the 7А tickets
 * of this month, and switches to 7Б with pickClass where the ticket needs it.
 */
package ru.calmezo.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;
import ru.calmezo.sections.ticket_details.view.TicketDetailActivity;

/** Editing a ticket by names and one with complexes, performing a status-1 ticket, deleting a ticket. */
public class ChangeTicketsTest extends TicketsTestBase {

    /**
     * Taps the row of that number on the main list and builds the details activity the tap
     * started. It then waits until that activity has a fragment, so callers can look for its
     * content straight away.
     */
    private Activity details(String number) {
        waitShows(main, number);
        row(main.getWindow().getDecorView(), number).performClick();
        Activity detail = next(TicketDetailActivity.class).get();
        waitFor("the details of " + number, () -> currentFragment(detail) != null);
        return detail;
    }

    /**
     * Finds the student with that student_id and returns the n of its item with that complex_id.
     * It returns 0 when either the student or the item is missing, and the first match wins.
     */
    private static int count(JsonObject ticket, int student, int complex) {
        for (com.google.gson.JsonElement s : ticket.getAsJsonArray("students"))
            if (s.getAsJsonObject().get("student_id").getAsInt() == student)
                for (com.google.gson.JsonElement i : s.getAsJsonObject().getAsJsonArray("items"))
                    if (i.getAsJsonObject().get("complex_id").getAsInt() == complex) return i.getAsJsonObject().get("n").getAsInt();
        return 0;
    }

    @Test
    public void editingATicketByNamesKeepsItAndChangesItsStudents() {
        openTickets();
        pickClass("7Б");
        Activity detail = details("№1045");
        waitShows(detail, "Фёдоров Иван");
        // ivEdit on the details screen starts the editor, which opens with the ticket's two
        // students already selected.
        click(detail, R.id.ivEdit);

        Activity editor = next(CreateTicketActivity.class).get();
        waitShows(editor, "Выбрано: 2");
        // Tapping a selected row deselects it, so the counter falls from 2 to 1 and only the other
        // student is sent.
        row(editor.getWindow().getDecorView(), "Фёдоров Иван").performClick();
        idle(0);
        waitShows(editor, "Выбрано: 1");
        click(editor, R.id.ivCreateNew);
        // The confirmation counts the students about to be sent, and pressing POSITIVE saves the
        // change.
        press(dialog("Кол-во учащихся: 1 (льготников: 0)"), DialogAction.POSITIVE);

        nextIntent(ActionCompleteActivity.class);
        JsonObject ticket = ticket(1045);
        // Checking the total count shows the edit changed ticket 1045 in place and did not add a
        // new ticket beside it.
        assertEquals(5, server.list("tickets").size());
        JsonArray students = ticket.getAsJsonArray("students");
        assertEquals(1, students.size());
        assertEquals(105, students.get(0).getAsJsonObject().get("student_id").getAsInt());
    }

    @Test
    public void aTicketChangedMeanwhileIsNotOverwritten() {
        openTickets();
        pickClass("7Б");
        Activity detail = details("№1045");
        waitShows(detail, "Фёдоров Иван");
        click(detail, R.id.ivEdit);
        Activity editor = next(CreateTicketActivity.class).get();
        waitShows(editor, "Выбрано: 2");
        row(editor.getWindow().getDecorView(), "Фёдоров Иван").performClick();
        idle(0);
        // Adds 60 to the stored updated value while the editor is open, so the stored ticket is
        // newer than the one the editor loaded. The save is then expected to be refused with the
        // 409 toast below.
        ticket(1045).addProperty("updated", ticket(1045).get("updated").getAsDouble() + 60);
        click(editor, R.id.ivCreateNew);
        press(dialog("Кол-во учащихся: 1 (льготников: 0)"), DialogAction.POSITIVE);

        waitFor("the refusal", () -> "Неизвестная ошибка. Код ответа: 409".equals(ShadowToast.getTextOfLatestToast()));
        // Both students are still on the stored ticket, so the refused save changed nothing.
        assertEquals(2, ticket(1045).getAsJsonArray("students").size());
    }

    @Test
    public void editingATicketWithComplexesGivesBackItsMoneyAndSavesTheChange() {
        Activity editor = editTicket1041().get();
        waitShows(editor, "Редактирование заявки");
        // 265 left of 500: the 235 this ticket holds is given back once and taken again by its own items
        assertTrue(texts(editor).toString(), texts(editor).stream().anyMatch(t -> t.startsWith("Доступно:") && t.contains("265.00")));
        // Taps student row 0 in column 2 of a three-complex grid, which is adapter position 0 × 3
        // + 2 = 2.
        cell(editor, 0, 2, 3);
        click(editor, R.id.ivCreateNew);
        press(dialog("Стоимость заявки"), DialogAction.POSITIVE);

        Intent done = nextIntent(ActionCompleteActivity.class);
        assertEquals("Изменения приняты", done.getStringExtra("title"));
        JsonObject ticket = ticket(1041);
        // Expects student 101 to hold one of complex 3 (the new cell) and one of complex 1, and
        // student 104 one of complex 2, with the ticket's status read as 0.
        assertEquals(1, count(ticket, 101, 3));
        assertEquals(1, count(ticket, 101, 1));
        assertEquals(1, count(ticket, 104, 2));
        assertEquals(0, ticket.get("status").getAsInt());
    }

    @Test
    public void aRecreatedEditorKeepsTheTicketAsItWas() {
        // Recreates the editor before any change, to check that the restored editor shows the same
        // available sum as a fresh one.
        Activity editor = editTicket1041().recreate().get();
        idle(0);
        waitShows(editor, "Редактирование заявки");
        assertTrue(texts(editor).toString(), texts(editor).stream().anyMatch(t -> t.startsWith("Доступно:") && t.contains("265.00")));
    }

    /** Opens the editor of ticket №1041 (with complexes), keeping its food mode. */
    private ActivityController<CreateTicketActivity> editTicket1041() {
        openTickets();
        Activity detail = details("№1041");
        waitShows(detail, "Иванов Алексей");
        click(detail, R.id.ivEdit);
        // The food-mode question must be answered before the editor is looked for, and NEGATIVE is
        // the answer that keeps the ticket's mode.
        press(dialog("Cменить режим питания?"), DialogAction.NEGATIVE);
        return next(CreateTicketActivity.class);
    }

    @Test
    public void performingHandsTheOrderedPortionsToStudents() {
        openTickets();
        Activity detail = details("№1042");
        waitShows(detail, "Обед");
        // On ticket 1042 the ivCreateNew button of the details screen starts the editor in
        // performing mode.
        click(detail, R.id.ivCreateNew);

        Activity editor = next(CreateTicketActivity.class).get();
        waitShows(editor, "Проведение заявки");
        row(editor.getWindow().getDecorView(), "Иванов Алексей").performClick();
        row(editor.getWindow().getDecorView(), "Кузнецова Дарья").performClick();
        idle(0);
        // Cells sit at position row × 2 + column in a two-complex grid: row 0 takes columns 0 and
        // 1, and row 1 takes column 1 twice.
        cell(editor, 0, 0, 2);
        cell(editor, 0, 1, 2);
        cell(editor, 1, 1, 2);
        cell(editor, 1, 1, 2);
        // The repeated tap on row 1, column 1 raises the maximum-reached dialog, and the checks
        // below expect that portion to be counted only once.
        press(dialog("Выбрано максимально возможное кол-во комплекта"), DialogAction.POSITIVE);
        click(editor, R.id.ivCreateNew);
        press(dialog("Стоимость заявки"), DialogAction.POSITIVE);

        nextIntent(ActionCompleteActivity.class);
        JsonObject ticket = ticket(1042);
        // After performing, the ticket is expected at status 2, holding exactly the portions that
        // were tapped.
        assertEquals(2, ticket.get("status").getAsInt());
        assertEquals(1, count(ticket, 101, 1));
        assertEquals(1, count(ticket, 101, 2));
        assertEquals(1, count(ticket, 102, 2));
    }

    @Test
    public void aDeletedTicketIsListedAsDeleted() {
        openTickets();
        Activity detail = details("№1041");
        waitShows(detail, "Иванов Алексей");
        click(detail, R.id.ivDelete);
        press(dialog("Вы действительно хотите удалить заявку?"), DialogAction.POSITIVE);

        Intent done = nextIntent(ActionCompleteActivity.class);
        assertEquals("Заявка удалена", done.getStringExtra("title"));
        // Deletion keeps the record and sets its status to -1 instead of removing it.
        assertEquals(-1, ticket(1041).get("status").getAsInt());
        // Pausing and resuming the main screen makes the list reload the changed ticket.
        backToTickets();
        // The 7А list already shows one deleted ticket, as TicketListTest checks, so deleting 1041
        // makes two.
        waitFor("two deleted tickets", () -> texts(main).stream().filter("Удалена"::equals).count() == 2);
    }
}
