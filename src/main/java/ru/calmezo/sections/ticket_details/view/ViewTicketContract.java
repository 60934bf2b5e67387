/*
 * Groups the view interfaces for the ticket-detail screens, each extending BaseView;
 * TicketDetailWithDishesFragment implements ViewTicketByComplexes.
 */
package ru.calmezo.sections.ticket_details.view;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.ticket_details.models.TicketDetail;

public interface ViewTicketContract {

    interface ViewTicketByName extends BaseView {

    }

    interface TicketDetailDishesView extends BaseView {

        void setDishes(ArrayList<TicketDetail.Dish> dishes);
    }

    interface TicketDetailMainView extends BaseView {

        void setTicket(TicketDetail ticketDetail);
    }

    interface ViewTicketByComplexes extends BaseView {
        /**
         * Receives a ticket's students; the fragment keeps this exact list for its position
         * lookups.
         */
        void setStudents(ArrayList<TicketDetail.TicketStudent> ticketStudents);

    }

}
