/*
 * Contract between the cafeteria ticket presenter and its screen: the view receives classes,
 * tickets and per-class ticket details, and a separate listener reports a tap on one ticket.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.view;

import java.util.ArrayList;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;

public interface CafeteriaPageTicketContract {


    interface CafeteriaPageTicketView extends BaseView{
        void setKlasses(ArrayList<Klass> klasses);
        void setItems(ArrayList<Ticket> tickets);
        void setTicketInfo(TicketDTO ticketDTO, Klass klass);
    }

    interface TicketClickListener {
    void onClick(Ticket ticket);
    }
}
