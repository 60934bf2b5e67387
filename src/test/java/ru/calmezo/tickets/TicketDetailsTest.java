/*
 * Opens three tickets from the list, each of a different kind, and checks which details fragment
 * each one gets and what it shows. Ticket 1041 gets students with dishes, 1042 gets dishes only,
 * and 1045 of class 7Б gets students only. Each open() builds the details activity that was
 * started on top of the same main screen.
 */
package ru.calmezo.tickets;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import java.util.List;

import ru.calmezo.sections.ticket_details.view.TicketDetailActivity;
import ru.calmezo.sections.ticket_details.view.TicketDetailOnlyDishesFragment;
import ru.calmezo.sections.ticket_details.view.TicketDetailOnlyStudentsFragment;
import ru.calmezo.sections.ticket_details.view.TicketDetailWithDishesFragment;

/** A ticket's details, shown as its status and kind decide. */
public class TicketDetailsTest extends TicketsTestBase {

    /**
     * Taps the numbered row on main and builds the details activity that was started. It waits for
     * that activity's fragment, so the instanceof checks that follow do not read null.
     */
    private Activity open(String number) {
        waitShows(main, number);
        row(main.getWindow().getDecorView(), number).performClick();
        Activity detail = next(TicketDetailActivity.class).get();
        waitFor("the details of " + number, () -> currentFragment(detail) != null);
        return detail;
    }

    @Test
    public void eachKindOfTicketOpensItsDetails() {
        openTickets();

        Activity withDishes = open("№1041");
        assertTrue(currentFragment(withDishes) instanceof TicketDetailWithDishesFragment);
        waitShows(withDishes, "Иванов Алексей");
        List<String> shown = texts(withDishes);
        assertTrue(shown.toString(), shown.containsAll(List.of("Морозова Полина", "Соколов Михаил", "470.00 ₽",
                "235.00 ₽", "Завтрак", "Обед", "Каша овсяная", "Льготник комплекты")));
        // Tapping a student row switches the dish list to that student: Компот shows and Каша
        // овсяная is gone.
        row(withDishes.getWindow().getDecorView(), "Морозова Полина").performClick();
        idle(0);
        assertTrue(shows(withDishes, "Компот"));
        assertTrue(!shows(withDishes, "Каша овсяная"));

        Activity onlyDishes = open("№1042");
        assertTrue(currentFragment(onlyDishes) instanceof TicketDetailOnlyDishesFragment);
        waitShows(onlyDishes, "Обед");
        // The dishes-only view lists each complex with its count and sum rather than per student.
        assertTrue(texts(onlyDishes).toString(), texts(onlyDishes).containsAll(List.of("Завтрак", "2", "300.00 ₽")));

        // Ticket 1045 belongs to 7Б, so the class is switched first, and main still shows the list
        // for the next open.
        pickClass("7Б");
        Activity onlyStudents = open("№1045");
        assertTrue(currentFragment(onlyStudents) instanceof TicketDetailOnlyStudentsFragment);
        waitShows(onlyStudents, "Лебедев Артём");
        assertTrue(shows(onlyStudents, "Фёдоров Иван"));
    }
}
