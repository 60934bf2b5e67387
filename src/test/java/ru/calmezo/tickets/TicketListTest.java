/*
 * Checks the tickets page: the rows of class 7А this month, then the rows after picking class 7Б,
 * then an empty earlier month. Each pick goes through a list dialog, and the test waits for the
 * header text that names the class and month.
 */
package ru.calmezo.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.List;

import ru.calmezo.R;
import ru.calmezo.utils.Prefs;

/** The tickets of a class for a month, picking the class and the month. */
public class TicketListTest extends TicketsTestBase {

    @Test
    public void showsTheTicketsOfTheClassAndMonthPicked() {
        openTickets();
        waitShows(main, "№1041");
        List<String> shown = texts(main);
        // The 7А rows should show each of the four status labels, a count-and-sum line, an author
        // and a date built with day(2), so the test holds in any month.
        assertTrue(shown.toString(), shown.containsAll(List.of("№1041", "№1042", "№1043", "№1044",
                "Ожидает выдачи", "Ожидает проведения", "Проведена", "Удалена",
                "Учащихся: 3, 470.00 ₽", "Петрова А.С.", day(2))));
        assertFalse(shown.contains("№1045"));

        pickClass("7Б");
        waitShows(main, "№1045");
        assertFalse(shows(main, "№1041"));
        // Picking a class is expected to store its id, 2 for 7Б, in Prefs under CURRENT_CLASS_ID.
        assertEquals(2, Prefs.getInt("CURRENT_CLASS_ID", 0));

        click(main, R.id.ivDateIcon);
        // Last month is picked by its title; its list is expected to be empty, which shows as
        // tvEmpty becoming visible.
        pick(dialog("Выберите месяц"), monthTitle(new DateTime().minusMonths(1)));
        waitFor("the empty month", () -> main.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertFalse(shows(main, "№1045"));
        assertTrue(shows(main, "7Б, " + monthTitle(new DateTime().minusMonths(1))));
    }
}
