/*
 * Tests the cafeteria menu page (section 0) by driving its views and asserting on the text found
 * under each view id. Each test keeps one page view `v` and re-reads it, so waits and assertions
 * follow updates to that same view. Waits poll until their condition holds. The stored preference
 * DELIVERY_POINT_ID links the sale point dialog to later loads. The first test starts with no
 * point chosen; the others open the menu already on point 1. The category chips are reached
 * through the `chip` helper.
 */
package ru.calmezo.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import ru.calmezo.R;
import ru.calmezo.sections.cafeteria.cafeteria_menu.view.CafeteriaMenuPageFragment;
import ru.calmezo.utils.Prefs;

/** J2-J4: the menu of a day at a sale point, picking the sale point, the category chips. */
public class MenuPageTest extends CafeTestBase {
    /**
     * Matches the two-digit day.month.year form that tvDate shows, so a LocalDate can be compared
     * with the page's text.
     */
    private static final DateTimeFormatter RU = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    @Test
    public void firstVisitPicksASalePointAndShowsTheDayMenu() {
        openMain();
        CafeteriaMenuPageFragment menu = openSection(0, CafeteriaMenuPageFragment.class);
        // The first-launch hint is awaited before the sale point dialog is looked up, which keeps
        // the steps in the order the screen presents them.
        waitFor("first launch tip", () -> shows(main, "Для переключения разделов, нажмите на заголовок"));
        choose(dialog("Выберите точку продажи:"), "Буфет - Корпус 1");
        View v = menu.getView();
        waitFor("dish cards", () -> card(v, "Борщ") != null);

        // Choosing the first building's buffet stores id 1, so later page loads skip the picker.
        assertEquals(1, Prefs.getInt("DELIVERY_POINT_ID", -1));
        assertEquals("Точка продаж: Буфет - Корпус 1", text(v, R.id.tvOrderPoint));
        assertEquals(LocalDate.now().format(RU), text(v, R.id.tvDate));
        // The price prints with two decimals and a currency suffix, e.g. 45.5 shows as "45.50
        // руб.".
        assertEquals("45.50 руб.", text(card(v, "Борщ"), R.id.tvPrice));
        assertEquals("250 г", text(card(v, "Борщ"), R.id.tvPortion));
        // A set meal lists its parts numbered and joined by line breaks in one text view.
        assertEquals("1.Суп куриный с лапшой\n2.Котлета с картофельным пюре\n3.Компот из сухофруктов",
                text(card(v, "Комплексный обед"), R.id.tvSubItems));
        List<String> chips = texts(v.findViewById(R.id.listFilter));
        // "ВСЕ" is fixed first and the set meals chip second; the other categories are only
        // checked as present, in any order.
        assertEquals("ВСЕ", chips.get(0));
        assertEquals("Комплекты", chips.get(1));
        assertTrue(chips.toString(), chips.containsAll(List.of("Первые блюда", "Вторые блюда", "Напитки", "Выпечка")));
        assertEquals("Доступно: 1074.50 руб.", text(v, R.id.tvAvailableMoney));
        assertEquals(View.VISIBLE, v.findViewById(R.id.buttonLayout).getVisibility());

        // another date through the date picker: the dishes of that weekday, no ordering
        v.findViewById(R.id.ivDateIcon).performClick();
        DatePickerDialog dpd = (DatePickerDialog) picker("Datepickerdialog");
        LocalDate day = LocalDate.now().plusDays(1);
        // The picker takes a zero-based month, so one is subtracted, e.g. March (3) is passed as
        // 2.
        dpd.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The chosen day reaches the page only through this listener call; dismiss then closes the
        // dialog.
        dpd.notifyOnDateListener();
        dpd.dismiss();
        // getValue counts Monday as 1, so pilaf is expected on Monday, Wednesday and Friday, e.g.
        // if tomorrow is Wednesday (3), pilaf is served and the macaroni is absent.
        boolean pilaf = List.of(1, 3, 5).contains(day.getDayOfWeek().getValue());
        String served = pilaf ? "Плов с курицей" : "Макароны по-флотски";
        String notServed = pilaf ? "Макароны по-флотски" : "Плов с курицей";
        // Waiting on both the card and the new date keeps a card left over from today's menu from
        // ending the wait early.
        waitFor(served, () -> card(v, served) != null && day.format(RU).equals(text(v, R.id.tvDate)));
        assertNull(card(v, notServed));
        assertEquals(View.GONE, v.findViewById(R.id.buttonLayout).getVisibility());
    }

    @Test
    public void anotherSalePointShowsItsOwnMenu() {
        CafeteriaMenuPageFragment menu = openMenu();
        View v = menu.getView();
        // The page is expected to open already on point 1.
        assertEquals("Точка продаж: Буфет - Корпус 1", text(v, R.id.tvOrderPoint));
        v.findViewById(R.id.bOrder).performClick();
        // The first tap on bOrder switches to ordering mode, and the button then reads "ЗАКАЗАТЬ".
        waitFor("ordering", () -> "ЗАКАЗАТЬ".equals(text(v, R.id.bOrder)));
        tapCard(v, "Борщ", 1);
        // One borscht at 45.50 gives the sum shown.
        assertEquals("Итого: 45.50 руб.", text(v, R.id.tvOrderSum));
        v.findViewById(R.id.tvOrderPoint).performClick();
        choose(dialog("Выберите точку продажи:"), "Столовая - Корпус 2");
        waitFor("menu of the canteen", () -> card(v, "Пирожок с капустой") != null);
        assertNull(card(v, "Борщ"));
        assertEquals("", text(v, R.id.tvOrderSum)); // the fresh menu has no counts
        // The second point's id, 2, replaces the stored 1.
        assertEquals(2, Prefs.getInt("DELIVERY_POINT_ID", -1));
        assertEquals("Точка продаж: Столовая - Корпус 2", text(v, R.id.tvOrderPoint));
    }

    @Test
    public void categoryChipFiltersDishesAndCountsThePicked() {
        CafeteriaMenuPageFragment menu = openMenu();
        View v = menu.getView();
        v.findViewById(R.id.bOrder).performClick();
        waitFor("ordering", () -> "ЗАКАЗАТЬ".equals(text(v, R.id.bOrder)));

        View drinks = chip(v, "Напитки");
        drinks.performClick();
        // The chip filter is given time to apply before any card is looked up, here and after each
        // later chip click.
        idle(0);
        assertNull(card(v, "Борщ"));
        assertNotNull(card(v, "Компот из сухофруктов"));
        tapCard(v, "Чай с лимоном", 2);
        // A chip counts the picked items of its category: two teas give "2", while a category with
        // nothing picked hides its count.
        assertEquals("2", text(chip(v, "Напитки"), R.id.tvCount));
        assertEquals(View.GONE, chip(v, "Выпечка").findViewById(R.id.tvCount).getVisibility());

        chip(v, "Комплекты").performClick();
        idle(0);
        assertNotNull(card(v, "Завтрак"));
        assertNull(card(v, "Чай с лимоном"));
        chip(v, "ВСЕ").performClick();
        idle(0);
        assertNotNull(card(v, "Борщ"));
        // Counts picked under a filter stay on the cards after returning to all dishes.
        assertEquals("2", text(card(v, "Чай с лимоном"), R.id.tvCount));
    }

    @Test
    public void turningTheScreenBeforeAnyMenuLoadedLoadsItAfresh() {
        // With a point already stored, the page loads straight away; being offline makes that
        // first load fail.
        Prefs.putInt("DELIVERY_POINT_ID", 1);
        openMain();
        online(false);
        CafeteriaMenuPageFragment menu = openSection(0, CafeteriaMenuPageFragment.class);
        waitFor("offline snackbar", () -> shows(main, "Ошибка подключения к интернету"));
        online(true);
        // After recreation with the network back, the page must load the menu again instead of
        // staying empty.
        main.recreate();
        waitFor("dish cards", () -> card(menu.getView(), "Борщ") != null);
    }

    private View chip(View page, String name) {
        // Only the chips laid out as children are searched, so one scrolled off screen fails with
        // "no chip".
        androidx.recyclerview.widget.RecyclerView chips = page.findViewById(R.id.listFilter);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (find(chips.getChildAt(i), name) != null) return chips.getChildAt(i);
        }
        throw new AssertionError("no chip " + name);
    }
}
