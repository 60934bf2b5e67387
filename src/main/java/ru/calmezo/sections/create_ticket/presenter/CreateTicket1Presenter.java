/*
 * Builds a NewTicketDTO from the screen's ticket data and a list of student codes, then submits it
 * through TicketRepository.createTicket, both for new tickets and for existing ones. createTicket
 * gives the ticket a fresh random GUID, STATUS_CREATE and no updated stamp. updateTicket instead
 * copies the GUID, status, updated stamp, building and sale point from the loaded TicketDetail.
 * Both methods show progress first and stop with a message when the create or edit restriction
 * applies. On success they hide progress and call ticketSent; errors are passed to checkError.
 */
package ru.calmezo.sections.create_ticket.presenter;

import java.util.ArrayList;
import java.util.UUID;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.TicketRepository;
import ru.calmezo.sections.create_ticket.models.NewTicketDTO;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketContract;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class CreateTicket1Presenter extends Presenter {
    CreateTicketContract.CreateTicketView view;

    public CreateTicket1Presenter(CreateTicketContract.CreateTicketView view) {
        this.view = view;
    }

    public void createTicket(final TicketDTO ticketInfo, String date, ArrayList<Integer> students) {
        // Nothing is built or sent unless isActive(view) holds, so a detached view gets no
        // progress or callbacks.
        if (isActive(view)) {
            view.showProgress();
            NewTicketDTO ntdto = new NewTicketDTO();
            ntdto.setDate(date);
            ntdto.setUpdated(null);
            ntdto.setGroup_guid(ticketInfo.getGroup_guid());
            ntdto.setGroup_type(ticketInfo.getGroup_type());
            ntdto.food_mode = ticketInfo.selectedFoodMode;
            ntdto.setGuid(UUID.randomUUID().toString());
            ntdto.setStatus(NewTicketDTO.STATUS_CREATE);
            // Each student entry carries only its code; no items are attached in this presenter.
            for (int i=0; i< students.size(); i++){
                NewTicketDTO.Student student = new NewTicketDTO.Student();
                student.code = students.get(i);
                ntdto.students.add(student);
            }
            // The restriction is checked after showProgress, so this branch must hide progress
            // itself before showing the refusal, whose date is ticketInfo's date converted from
            // yyyy-MM-dd to dd.MM.yyyy.
            if(!ticketInfo.allowCreateTicket()) {
                String d = SystemUtils.changeFormat(ticketInfo.getDate(), "yyyy-MM-dd", "dd.MM.yyyy");
                view.hideProgress();
                view.showMessage("Создание заявок на " + d + " невозможно. Установлены ограничения администрацией столовой.");
                return;
            }
            // Building and sale point come from ticketInfo and are set only once the create check
            // has passed.
            ntdto.setBuilding_id(ticketInfo.getBuilding_id());
            ntdto.setSale_point_id(ticketInfo.getSale_point_id());
            addSubscription(new TicketRepository().createTicket(ntdto).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(Object o) {
                    // The view may have been detached while the request was in flight, so activity
                    // is checked again before touching it.
                    if (isActive(view)) {
                        view.hideProgress();
                        view.ticketSent();
                    }
                }
            }));
        }
    }


    public void updateTicket(final TicketDTO ticketInfo, TicketDetail detail, String date, ArrayList<Integer> students) {
        if (isActive(view)) {
            view.showProgress();
            NewTicketDTO ntdto = new NewTicketDTO();
            ntdto.setDate(date);
            // Unlike createTicket, every identity and state field here is taken from detail rather
            // than generated, so the request carries the existing ticket's GUID, status and
            // updated stamp.
            ntdto.setUpdated(detail.getUpdated());
            ntdto.setGroup_guid(ticketInfo.getGroup_guid());
            ntdto.setGroup_type(ticketInfo.getGroup_type());
            ntdto.food_mode = ticketInfo.selectedFoodMode;
            ntdto.setGuid(detail.getGuid());
            ntdto.setStatus(detail.getStatus());
            ntdto.setBuilding_id(detail.getBuilding_id());
            ntdto.setSale_point_id(detail.getSale_point_id());
            for (int i=0; i< students.size(); i++){
                NewTicketDTO.Student student = new NewTicketDTO.Student();
                student.code = students.get(i);
                ntdto.students.add(student);
            }
            // Editing is gated by the detail's own allowEditTicket, while the refusal text still
            // formats ticketInfo's date.
            if(!detail.allowEditTicket()) {
                String d = SystemUtils.changeFormat(ticketInfo.getDate(), "yyyy-MM-dd", "dd.MM.yyyy");
                view.hideProgress();
                view.showMessage("Редактирование заявок на " + d + " невозможно. Установлены ограничения администрацией столовой.");
                return;
            }
            // Updates use the same createTicket repository call as new tickets; only the copied
            // GUID, status and stamp set them apart.
            addSubscription(new TicketRepository().createTicket(ntdto).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    checkError(view, e);
                }

                @Override
                public void onNext(Object o) {
                    if (isActive(view)) {
                        view.hideProgress();
                        view.ticketSent();
                    }
                }
            }));
        }
    }
}
