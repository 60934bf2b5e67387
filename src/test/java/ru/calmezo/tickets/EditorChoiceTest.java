/*
 * Starts CreateTicketActivity straight from built models, with no list page, and checks which
 * fragment it places. It starts in create mode with and without complexes, in edit mode, and for
 * performing a status-1 ticket. The models come from JSON strings parsed with Gson. Each start is
 * then built with next(), and the shown fragment and texts are inspected. A closed day shows its
 * message dialog instead, and this dialog's retry and cancel are exercised as well.
 */
package ru.calmezo.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketActivity;
import ru.calmezo.sections.create_ticket.view.CreateTicketFragment;
import ru.calmezo.sections.create_ticket.view.CreateTicketWithComplexesFragment;
import ru.calmezo.sections.ticket_details.models.TicketDetail;

/** The ticket editor CreateTicketActivity picks by mode, kind and status, and its error dialog's retry. */
public class EditorChoiceTest extends TicketsTestBase {
    private static final Gson GSON = new Gson();
    /**
     * A plain activity serves as the context that start and startEditOrCompleted launch from, and
     * one is set up for each test instance.
     */
    private final Context context = Robolectric.setupActivity(Activity.class);

    /**
     * Parses the day's ticket info. enabled decides whether the day takes tickets, and
     * withComplexes sets order_targets_enabled. The info holds one student with 100.0 available
     * and one complex costing 85.0 that is offered to that student.
     */
    private static TicketDTO info(boolean enabled, boolean withComplexes) {
        TicketDTO dto = GSON.fromJson("{\"date\":\"2026-12-21\",\"enabled\":" + enabled + ",\"message\":\"Закрыто\","
                + "\"order_targets_enabled\":" + withComplexes + ",\"students\":[{\"id\":7,\"code\":70,\"name\":\"Ученик\","
                + "\"available\":100.0,\"subsidy_order_available\":false}],\"complexes\":[{\"id\":1,\"guid\":\"g1\","
                + "\"title\":\"Завтрак\",\"cost\":85.0,\"type\":\"complex\",\"student_ids\":[7]}]}", TicketDTO.class);
        // Each student's cart is built after parsing, before the DTO is handed to the editor.
        for (Student s : dto.getStudents()) s.buildCart();
        return dto;
    }

    /**
     * Parses a ticket's details with the given status and with_items: one student with no items,
     * and complex 1 ordered twice. editMode is set afterwards because it is not part of the JSON.
     */
    private static TicketDetail detail(int status, boolean withItems, boolean editMode) {
        TicketDetail d = GSON.fromJson("{\"id\":9,\"guid\":\"t9\",\"date\":\"2026-12-21\",\"status\":" + status
                + ",\"with_items\":" + withItems + ",\"students\":[{\"id\":7,\"code\":70,\"name\":\"Ученик\","
                + "\"subsidy_order_sum\":0.0,\"subsidy_order_available\":false,\"items\":[]}],"
                + "\"items\":[{\"id\":1,\"guid\":\"g1\",\"title\":\"Завтрак\",\"cost\":85.0,\"type\":\"complex\",\"n\":2}]}",
                TicketDetail.class);
        d.setEditMode(editMode);
        return d;
    }

    private static Klass klass() {
        Klass k = new Klass();
        k.setId(1);
        k.setTitle("7А");
        return k;
    }

    @Test
    public void createModeTakesTheKindOfTheDay() {
        // The same start call places the by-names fragment when order_targets_enabled is false and
        // the complexes fragment when it is true.
        CreateTicketActivity.start(context, klass(), "2026-12-21", info(true, false));
        assertTrue(currentFragment(next(CreateTicketActivity.class).get()) instanceof CreateTicketFragment);
        CreateTicketActivity.start(context, klass(), "2026-12-21", info(true, true));
        assertTrue(currentFragment(next(CreateTicketActivity.class).get()) instanceof CreateTicketWithComplexesFragment);
    }

    @Test
    public void editAndPerformTakeTheTicketsStatusAndKind() {
        // In edit mode, status 0 without items opens by names even though the day offers
        // complexes, and the ticket's one student is shown as selected.
        CreateTicketActivity.startEditOrCompleted(context, detail(0, false, true), klass(), "2026-12-21", info(true, true));
        Activity byNames = next(CreateTicketActivity.class).get();
        assertTrue(currentFragment(byNames) instanceof CreateTicketFragment);
        waitShows(byNames, "Выбрано: 1");

        // Outside edit mode, status 1 performs the ticket. The complexes fragment opens showing 0
        // of the 2 ordered portions chosen, even though the day has complexes turned off.
        CreateTicketActivity.startEditOrCompleted(context, detail(1, false, false), klass(), "2026-12-21", info(true, false));
        Activity perform = next(CreateTicketActivity.class).get();
        assertTrue(currentFragment(perform) instanceof CreateTicketWithComplexesFragment);
        waitShows(perform, "Проведение заявки");
        waitShows(perform, "Выбрано: 0 из 2");
    }

    @Test
    public void aClosedDayShowsItsMessageAndRetryingDoesNotCrash() {
        CreateTicketActivity.start(context, klass(), "2026-12-21", info(false, false));
        Activity editor = next(CreateTicketActivity.class).get();
        // POSITIVE retries and the closed message shows again; NEGATIVE then finishes the editor
        // without any fragment having been added.
        press(dialog("Закрыто"), DialogAction.POSITIVE);
        assertTrue(dialog("Закрыто").isShowing());
        press(dialog("Закрыто"), DialogAction.NEGATIVE);
        assertTrue(editor.isFinishing());
        assertEquals(null, currentFragment(editor));
    }
}
