/*
 * Callback through which getTicketInfo delivers the fetched student data together with the class
 * it was requested for.
 */
package ru.calmezo.sections.ticket_details.presenters;

import ru.calmezo.core.BaseView;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;

public interface TicketInfoView extends BaseView {
    void setTicketInfo(TicketDTO ticketDTO, Klass klass);
}
