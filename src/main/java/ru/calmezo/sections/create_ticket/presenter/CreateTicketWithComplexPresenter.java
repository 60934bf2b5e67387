/*
 * Turns plus and minus taps on a grid of students by complexes into changes to one student's cart,
 * then tells the view which row to redraw. The presenter keeps the ticket and view it is given and
 * changes the students' carts in place, so it must share its ticket with the grid it serves.
 * Adding is refused for absent or unselected students and, in statuses 1 and 2, once the
 * ticket-wide count of a complex reaches its maximum.
 */
package ru.calmezo.sections.create_ticket.presenter;

import ru.calmezo.sections.create_ticket.adapters.Checks2RecyclerAdapter;
import ru.calmezo.sections.create_ticket.models.Cart;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketContract;

/**
 * Handles plus and minus taps on the student-by-complex grid. studentPosition and complexPosition go straight
 * to get() on the ticket's students and complexes, and are also used as grid positions. They are
 * not the student's getId().
 */
public class CreateTicketWithComplexPresenter implements Checks2RecyclerAdapter.OnComplexCountClickListener {

    private TicketDTO ticket;
    CreateTicketContract.CreateTicketWithComplexView view;

    public CreateTicketWithComplexPresenter(TicketDTO ticket, CreateTicketContract.CreateTicketWithComplexView view) {
        this.ticket = ticket;
        this.view = view;
    }


    @Override
    public void onComplexPlusClickListener(int studentPosition, int complexPosition) {
        Student student = ticket.getStudents().get(studentPosition);
        ComplexDTO complex = ticket.getComplexes().get(complexPosition);
        if (student.isMissing()) {
            view.showMessage("Нельзя сделать заказ учащемуся, который отсутствует.");
            return;
        }

        // The limit is checked against the count over the whole ticket, not this student's cart,
        // and only in statuses 1 and 2; other statuses skip it.
        if ((ticket.getStatus() == 2 || ticket.getStatus() == 1) && ticket.getCountByComplex(complex) == complex.getMaxCount()) {
            view.showMessage("Выбрано максимально возможное кол-во комплекта");
            return;
        }

        // Stops a present student who is not selected; the cart is left unchanged.
        if (!student.isMissing() && !student.isSelected()) {
            view.showMessage("Для заказа комплекта необходимо сначала выбрать учащегося.");
            return;
        }

        // status 1 adds the complex without checking the price
        if (ticket.getStatus() != 1) {
            // Outside status 1, a complex may only be added for students listed in its student
            // ids; otherwise the view shows a message tied to that cell.
            if (!complex.getStudent_ids().contains(student.getId())){
                view.showComplexMessage(studentPosition, complexPosition);
                return;
            }
            // The two failure results below only show a message and then fall through to the
            // redraw, so the row is refreshed even when nothing was added.
            Cart.AdditionalInCartResult result = student.getCart().addComplex(complex);

            if (result == Cart.AdditionalInCartResult.NOT_ENOUGH_MONEY) {
                view.showMessage("Недостаточно средств на счету для заказа данного комплекта.");
            } else if (result == Cart.AdditionalInCartResult.COMPLEX_IS_SPENT) {
                view.showMessage("Данный комплект нельзя заказать дважды за день");
            }
        } else {
            student.getCart().addComplexWithoutPriceChecking(complex);
        }

        // Reached after a successful or a refused add alike; clearing the unselect flag and
        // reporting the count change happen only for a present, selected student.
        if (!student.isMissing() && student.isSelected()) {
            if (student.isUnselectComplex()) {
                student.setUnselectComplex(false);
            }

            view.onChangeCountListener(studentPosition, complexPosition);
        }

        // One row per student with one cell per complex, so a row starts at studentPosition * complex
        // count. For example, student 2 with 4 complexes redraws cells 8 to 11.
        view.notifyItemRangeChanged(studentPosition * ticket.getComplexes().size(), ticket.getComplexes().size());
    }

    @Override
    public void onComplexMinusClickListener(int studentPosition, int complexPosition) {
        Student student = ticket.getStudents().get(studentPosition);
        ComplexDTO complex = ticket.getComplexes().get(complexPosition);
        // Removes one only if the student is present, selected and has this complex in the cart;
        // any other tap changes and redraws nothing.
        if (!student.isMissing() && student.isSelected() && student.getCart().getCountByComplex(complex) > 0) {
            student.getCart().removeComplex(complex);

            view.onChangeCountListener(studentPosition,complexPosition);
            view.notifyItemRangeChanged(studentPosition * ticket.getComplexes().size(), ticket.getComplexes().size());
        }
    }
}
