/*
 * Loads a ticket's detail, fetches class student data for editing, and sends a delete request,
 * each through a new TicketRepository whose observable is registered with addSubscription from
 * Presenter. The main view is given at construction. It is checked with isActive before work
 * starts and again when a result arrives, so results that reach a finished screen are dropped.
 * Errors from every request go to checkError with the main view. getTicketInfo uses the isProgress
 * flag so that only one student request runs at a time.
 */
package ru.calmezo.sections.ticket_details.presenters;

import java.util.UUID;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.TicketRepository;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.NewTicketDTO;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketContract;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.sections.ticket_details.view.ViewTicketContract;

import rx.Observer;

public class PresenterDetailTicket extends Presenter{

    ViewTicketContract.TicketDetailMainView view;
    /**
     * Set while a getTicketInfo request is running; further calls return at once until onNext or
     * onError clears it.
     */
    private boolean isProgress = false;

    public PresenterDetailTicket(ViewTicketContract.TicketDetailMainView view) {
        this.view = view;
    }



    public void getTicketDetail(int id)
    {
        // Returns without showing progress if the view is gone; the activity calls this again from
        // its snackbar retry action.
        if (!isActive(view)) return;
        view.showProgress();
        addSubscription(new TicketRepository().getTicketDetail(id).subscribe(new Observer<TicketDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error goes to checkError with the main view, and progress is not hidden in
                // this path.
                checkError(view,e);
            }

            @Override
            public void onNext(TicketDetail ticketDetail) {
                if(!isActive(view)) return;
                view.hideProgress();
                view.setTicket(ticketDetail);
            }
        }));
    }

    public void getTicketInfo(Klass klass, String date, TicketInfoView ticketInfoView)
    {
        // The callback view must be active, and isProgress drops repeat taps while a request is in
        // flight, so two quick taps produce one request.
        if (!isActive(ticketInfoView) || isProgress) return;
        isProgress = true;
        // klass supplies both the id and the isDayCare flag that are sent with the date.
        addSubscription(new TicketRepository().getStudents(klass.getId(),date, klass.isDayCare).subscribe(new Observer<TicketDTO>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                checkError(view, e);
                ticketInfoView.hideProgress();
                isProgress = false;
            }

            @Override
            public void onNext(TicketDTO dto) {
                if (!isActive(view)) return;
                // The flag is cleared before the result goes to ticketInfoView, which may close
                // this screen and open another.
                isProgress = false;
                ticketInfoView.setTicketInfo(dto,klass);
                view.hideProgress();
            }
        }));
    }

    /**
     * Copies the ticket and its students and items into a NewTicketDTO and sends it through
     * createTicket; on success ticketWithComplexView.ticketUpdated is called.
     */
    public void deleteTicket(TicketDetail ticket, String date, CreateTicketContract.CreateTicketWithComplexView ticketWithComplexView)
    {
        if(!isActive(view)) return;
        NewTicketDTO ticketDTO = new NewTicketDTO();

        ticketDTO.setDate(date);
        // With no ticket, a random guid and a null updated value are used, and the student loop
        // below adds nothing.
        if (ticket == null)
        {
            ticketDTO.setUpdated(null);
            ticketDTO.setGuid(UUID.randomUUID().toString());
            ticketDTO.setStatus(NewTicketDTO.STATUS_CREATE);
        }
        else
        {
            ticketDTO.setStatus(ticket.getStatus());
            ticketDTO.setUpdated(ticket.getUpdated());
            ticketDTO.setGuid(ticket.getGuid());
            ticketDTO.setBuilding_id(ticket.getBuilding_id());
            ticketDTO.setSale_point_id(ticket.getSale_point_id());
            ticketDTO.setGroup_guid(ticket.getGroup_guid());
            ticketDTO.setGroup_type(ticket.getGroup_type());
            ticketDTO.food_mode = ticket.food_mode;
        }
        // Runs after both branches, so the status sent is always STATUS_DELETE and the earlier
        // setStatus calls are overwritten.
        ticketDTO.setStatus(NewTicketDTO.STATUS_DELETE);
        // The null check in the loop condition skips copying when ticket is null. For example, 2
        // students with 3 items each give 2 Student entries holding 3 Complex entries each, and
        // each entry keeps its cost, guid, type and count.
        for (int i = 0;ticket != null && i<ticket.getStudents().size();i++)
        {
            NewTicketDTO.Student student = new NewTicketDTO.Student();
            student.code = ticket.getStudents().get(i).getCode();
            for (int j = 0;j<ticket.getStudents().get(i).getItems().size();j++)
            {
                student.items.add(new NewTicketDTO.Complex(ticket.getStudents().get(i).getItems().get(j).getCost(),
                        ticket.getStudents().get(i).getItems().get(j).getGuid(),
                        ticket.getStudents().get(i).getItems().get(j).getType(),
                        ticket.getStudents().get(i).getItems().get(j).getCount()));
            }
            ticketDTO.students.add(student);
        }
        view.showProgress();
        addSubscription(new TicketRepository().createTicket(ticketDTO).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                checkError(view,e);
            }

            @Override
            public void onNext(Object o) {
                if (!isActive(view)) return;
                view.hideProgress();
                ticketWithComplexView.ticketUpdated();
            }
        }));
    }
}
