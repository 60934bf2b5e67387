/*
 * Unit tests of Cart's money rules, with no Android views involved. Each test builds a Cart from
 * lists of complexes and its balance and subsidy numbers, adds and removes complexes, and checks
 * the result codes, counts and sum left. The last test builds the cart through Student from JSON,
 * as the backend would send it.
 */
package ru.calmezo.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.calmezo.sections.create_ticket.models.Cart.AdditionalInCartResult.COMPLEX_IS_SPENT;
import static ru.calmezo.sections.create_ticket.models.Cart.AdditionalInCartResult.NOT_ENOUGH_MONEY;
import static ru.calmezo.sections.create_ticket.models.Cart.AdditionalInCartResult.OK;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import ru.calmezo.sections.create_ticket.models.Cart;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;

/** The money rules of a student's cart: balance, subsidy complexes, a subsidy sum for certain complexes. */
public class CartRulesTest {

    /**
     * Only the id and cost matter to the rules; the title built from the id is there so a complex
     * can be told apart.
     */
    private static ComplexDTO complex(int id, double cost) {
        ComplexDTO c = new ComplexDTO();
        c.setId(id);
        c.setCost(cost);
        c.setTitle("К" + id);
        return c;
    }

    /**
     * Gives a resizable list, unlike the fixed-size one that Arrays.asList returns.
     */
    private static ArrayList<ComplexDTO> list(ComplexDTO... complexes) {
        return new ArrayList<>(Arrays.asList(complexes));
    }

    @Test
    public void aComplexDearerThanTheMoneyLeftIsRefused() {
        // With a balance of 100, a 60 lunch fits once and leaves 40; a second one at 60 is more
        // than the 40 left, so it is refused.
        ComplexDTO lunch = complex(2, 60);
        Cart cart = new Cart(list(), list(), 100.0, 0.0, false, 0.0);
        assertEquals(OK, cart.addComplex(lunch));
        assertEquals(NOT_ENOUGH_MONEY, cart.addComplex(lunch));
        assertEquals(40.0, cart.calcAvailableSum(), 0.001);
        assertFalse(cart.complexIsAvailableToOrder(lunch));
        // Removing the lunch gives its 60 back, and the sum returns to 100.
        cart.removeComplex(lunch);
        assertEquals(100.0, cart.calcAvailableSum(), 0.001);
    }

    @Test
    public void aSubsidyComplexIsFreeOnceThenPaidAndNotAtAllWhenSpent() {
        ComplexDTO breakfast = complex(1, 85);
        // With no money, the breakfast in the first list still goes in once for free; a second
        // copy would have to be paid, so it is refused and the count stays 1.
        Cart cart = new Cart(list(breakfast), list(), 0.0, 0.0, false, 0.0);
        assertEquals(OK, cart.addComplex(breakfast));
        assertTrue(cart.hasSubsidyComplex());
        assertEquals(NOT_ENOUGH_MONEY, cart.addComplex(breakfast));
        assertEquals(1, cart.getCountByComplex(breakfast));

        // The same id marked spent stands for a subsidy already used, so with a zero balance the
        // breakfast can be neither free nor paid.
        ComplexDTO spent = complex(1, 85);
        spent.setSpent(true);
        Cart afterAnotherTicket = new Cart(list(spent), list(), 0.0, 0.0, false, 0.0);
        assertFalse(afterAnotherTicket.complexIsAvailableToOrder(breakfast));
        assertEquals(NOT_ENOUGH_MONEY, afterAnotherTicket.addComplex(breakfast));
    }

    @Test
    public void aSubsidySumPaysForItsCertainComplexesFirst() {
        ComplexDTO dinner = complex(2, 150);
        Cart cart = new Cart(list(dinner), list(), 100.0, 100.0, true, 100.0);
        assertEquals(OK, cart.addComplex(dinner));
        // 150 of which the subsidy pays 100: 50 of the 100 on the balance is left
        assertEquals(50.0, cart.calcAvailableSum(), 0.001);
        // After the subsidy has paid once, a second dinner gets COMPLEX_IS_SPENT rather than a
        // money result.
        assertEquals(COMPLEX_IS_SPENT, cart.addComplex(dinner));
    }

    @Test
    public void aStudentWithoutSubsidyNumbersGetsACart() {
        // Null subsidy sums in the JSON must still give a cart that keeps the 120 available.
        String json = "{\"id\":5,\"name\":\"Н\",\"available\":120.0,\"subsidy_order_sum\":null,"
                + "\"subsidy_order_remaining_sum\":null,\"subsidy_order_available\":false}";
        TicketDTO ticket = new TicketDTO();
        Student student = new Gson().fromJson(json, Student.class);
        student.buildCart();
        ticket.getStudents().add(student);
        ticket.getComplexes().add(complex(1, 85));
        assertEquals(120.0, student.getCart().calcAvailableSum(), 0.001);
        assertFalse(ticket.isNotEnoughBalance(0));
        assertFalse(ticket.hasFreeComplex(0));
    }
}
