/*
 * Builds tickets in the student × complex grid of class 7А. The first test selects students, taps
 * cells until the money runs out, and checks that the complex header row scrolls with the grid. It
 * then checks the priced summary, the stored ticket and its row on the list. The second test opens
 * the contents dialog of a complex and the subsidy dialog of a student.
 */
package ru.calmezo.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import ru.calmezo.R;
import ru.calmezo.activity.ActionCompleteActivity;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;

/**
 * A ticket with complexes (class 7А): the student × complex grid, whose headers scroll with it; its
 * info dialogs.
 */
public class CreateWithComplexesTest extends TicketsTestBase {

    /** Students by name: Иванов, Кузнецова, Морозова, Соколов; complexes by title: Завтрак, Обед, Полдник. */
    private Activity openGrid() {
        // Accepts the default class and then the default food mode, and returns the editor once
        // its first student row is shown. The order given above is the row and column order that
        // cell() indexes use.
        openTickets();
        click(main, R.id.ivPlus);
        press(dialog("Создание новой заявки"), DialogAction.POSITIVE);
        press(dialog("Выберите режим питания"), DialogAction.POSITIVE);
        Activity editor = next(CreateTicketActivity.class).get();
        waitShows(editor, "Иванов Алексей");
        return editor;
    }

    @Test
    public void aTicketWithComplexesIsPricedSentAndCharged() {
        Activity editor = openGrid();
        row(editor.getWindow().getDecorView(), "Иванов Алексей").performClick();
        row(editor.getWindow().getDecorView(), "Соколов Михаил").performClick();
        idle(0);
        // Cell positions are row × 3 + column: student rows 0 and 3 each take columns 0 and 1, and
        // the last tap is expected to go over the money and raise the dialog answered below.
        cell(editor, 0, 0, 3);
        cell(editor, 0, 1, 3);
        cell(editor, 3, 0, 3);
        cell(editor, 3, 1, 3);
        press(dialog("Недостаточно средств на счету для заказа данного комплекта."), DialogAction.POSITIVE);

        RecyclerView checks = editor.findViewById(R.id.rvChecks);
        RecyclerView complexes = editor.findViewById(R.id.rvComplexes);
        // Scrolling far left first brings the grid back to offset zero, so the 40 pixels after it
        // leave a known positive offset for the header to copy.
        checks.scrollBy(-100000, 0);
        idle(0);
        checks.scrollBy(40, 0);
        idle(0);
        // rvComplexes must report the same horizontal offset as rvChecks, and a non-zero one,
        // which proves it followed the scroll.
        assertEquals(checks.computeHorizontalScrollOffset(), complexes.computeHorizontalScrollOffset());
        assertTrue(complexes.computeHorizontalScrollOffset() > 0);

        click(editor, R.id.ivCreateNew);
        // Waiting for this exact text checks the count (two students, one with a subsidy) and the
        // 320.00 total before anything is sent.
        MaterialDialog summary = dialog("Кол-во учащихся: 2 (льготников: 1).\nСтоимость заявки: 320.00 ₽");
        press(summary, DialogAction.POSITIVE);

        Intent done = nextIntent(ActionCompleteActivity.class);
        assertEquals("Заявка создана", done.getStringExtra("title"));
        JsonObject ticket = lastTicket();
        assertEquals("breakfast", ticket.get("food_mode").getAsString());
        assertTrue(ticket.get("with_items").getAsBoolean());
        JsonArray students = ticket.getAsJsonArray("students");
        assertEquals(2, students.size());
        // The first student carries two items, one for each column that was kept for that row.
        assertEquals(2, students.get(0).getAsJsonObject().getAsJsonArray("items").size());

        backToTickets();
        waitShows(main, "Учащихся: 2, 320.00 ₽");
    }

    @Test
    public void complexContentsAndSubsidyOpenInfoDialogs() {
        Activity editor = openGrid();
        // Tapping the title of a complex header opens the dialog with its contents.
        row(editor.getWindow().getDecorView(), "Завтрак").findViewById(R.id.tvTitle).performClick();
        MaterialDialog contents = dialog("Комплект Завтрак");
        assertTrue(texts(contents).containsAll(java.util.List.of("Каша овсяная", "200 г", "Чай с лимоном")));
        press(contents, DialogAction.POSITIVE);

        // The subsidy view inside a student row opens that student's subsidy dialog, which lists
        // the subsidy type and its complexes with their prices.
        row(editor.getWindow().getDecorView(), "Соколов Михаил").findViewById(R.id.tvSubsidy).performClick();
        MaterialDialog subsidy = dialog("Льготник Соколов Михаил");
        assertTrue(texts(subsidy).toString(), texts(subsidy).containsAll(java.util.List.of(
                "Тип льгот: Многодетная семья\nКомплекты:", "Завтрак", "85.00 ₽", "Каша овсяная")));
    }
}
