/*
 * Wraps the remote API calls for cafeteria tickets, classes, day cares, student reserves, ticket
 * creation and ticket details. Each method returns an Observable passed through the inherited
 * applySchedulers. Several methods reshape the response in map before scheduling: they flag day
 * cares, group reserves by customer, sort students and complexes, build each student's cart and
 * mark students who belong to no complex. These steps mutate the response objects in place and
 * return those same objects.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.NewTicketDTO;
import ru.calmezo.sections.create_ticket.models.ReserveModel;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.ticket_details.models.TicketDetail;

import rx.Observable;
import rx.functions.Func1;

public class TicketRepository extends BaseRepository {

    /**
     * The id goes under day_care_id or under klass_id depending on isDayCare, never under both;
     * the date is passed through unchanged.
     */
    public Observable<ArrayList<Ticket>> getTickets(String date, int id, boolean isDayCare)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("date", date);
        if(isDayCare)
            map.put("day_care_id", ""+id);
        else
            map.put("klass_id", ""+id);
        return api.getTickets(map)
                .compose(applySchedulers());
    }

    /**
     * The flag selects the API overload that takes the "cafeteria_orders" argument; otherwise the
     * overload with no argument is called.
     */
    public Observable<ArrayList<Klass>> getKlasses(boolean cafeteriaOrders)
    {
        if(cafeteriaOrders)
            return api.getKlasses("cafeteria_orders")
                    .compose(applySchedulers());
        else
            return api.getKlasses()
                    .compose(applySchedulers());
    }

    public Observable<List<Klass>> getDayCares() {
        return api.getDayCares()
                .map(s -> {
                    // Sets isDayCare on each returned Klass in place and hands back the same list.
                    for(Klass k : s) k.isDayCare = true;
                    return s;
                })
                .compose(applySchedulers());
    }

    public Observable<HashMap<Integer, ArrayList<ReserveModel>>> getStudentsReserves(int salePointId)
    {
        return api.getStudentsReserves(salePointId)
                .map(ticketDetail -> {
                    // reserves grouped by customer id
                    HashMap<Integer, ArrayList<ReserveModel>> dishIDs = new HashMap<>();
                    // Groups reserves by customer id while keeping response order within each
                    // group; for example, reserves r1, r2 and r3 with customer ids 5, 7 and 5 give
                    // {5: [r1, r3], 7: [r2]}.
                    for (ReserveModel courseDTO : ticketDetail)
                    {
                        // The first reserve for a customer creates that customer's list, and later
                        // reserves are appended to it.
                        if (dishIDs.get(courseDTO.getCustomer_id()) == null) {
                            ArrayList<ReserveModel> tempList = new ArrayList<>();
                            tempList.add(courseDTO);
                            dishIDs.put(courseDTO.getCustomer_id(), tempList);
                        } else {
                            dishIDs.get(courseDTO.getCustomer_id()).add(courseDTO);
                        }
                    }
                    return dishIDs;
                })
                .compose(applySchedulers());
    }

    /**
     * Uses the same key choice as getTickets: salePointId is sent as day_care_id or as klass_id.
     */
    public Observable<TicketDTO> getStudents(int salePointId, String date, boolean isDayCare)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("date", date);
        if(isDayCare)
            map.put("day_care_id", ""+salePointId);
        else
            map.put("klass_id", ""+salePointId);

        return api.getStudentsForTicket(map)
                .map(new Func1<TicketDTO, TicketDTO>() {
                    @Override
                    public TicketDTO call(TicketDTO ticket) {
                        // Sorts in place with String.compareTo, which is case-sensitive; a student
                        // whose name is null makes the sort throw.
                        Collections.sort(ticket.getStudents(), new Comparator<Student>() {
                            @Override
                            public int compare(Student student, Student student2) {
                                return student.getName().compareTo(student2.getName());
                            }
                        });
                        Collections.sort(ticket.getComplexes(), new Comparator<ComplexDTO>() {
                            @Override
                            public int compare(ComplexDTO complexDTO, ComplexDTO complexDTO2) {
                                return complexDTO.getTitle().compareTo(complexDTO2.getTitle());
                            }
                        });

                        // Each student's cart is built after sorting and before the disable pass,
                        // so every student in the list has a cart by the time the ticket is
                        // returned.
                        for(int i = 0; i < ticket.getStudents().size(); i++)
                        {
                            ticket.getStudents().get(i).buildCart();
                        }

                        // a student not listed in any complex gets all complexes disabled
                        for(int i = 0; i < ticket.getStudents().size(); i++)
                        {
                            // For example, if a student's id appears in any complex's student_ids,
                            // the flag becomes false; with an empty complex list, every student
                            // ends up disabled.
                            boolean disableAll = true;
                            for(int complex = 0; complex < ticket.getComplexes().size(); complex++)
                            {
                                if(ticket.getComplexes().get(complex).getStudent_ids().contains(ticket.getStudents().get(i).getId())) {
                                    disableAll = false;
                                    break;
                                }
                            }
                            ticket.getStudents().get(i).setDisabledAllComplex(disableAll);
                        }

                        return ticket;
                    }
                })
                .compose(applySchedulers());
    }

    public Observable<Object> createTicket(NewTicketDTO ticketDTO)
    {
        // A sale point id of 0 throws synchronously when this method is called, before any
        // Observable exists, so the error reaches the caller directly and not a subscriber's
        // onError.
        if(ticketDTO.getSale_point_id() == 0)
            throw new RuntimeException("Необходимо указать точку продаж для заявки");
        return api.createTicket(ticketDTO)
                .compose(applySchedulers());
    }

    public Observable<TicketDetail> getTicketDetail(int ticketId)
    {
        return api.getTicketDetail(ticketId)
                .map(new Func1<TicketDetail, TicketDetail>() {
                    @Override
                    public TicketDetail call(TicketDetail detail) {
                        // Sorts the detail's students by name in place, in the same order
                        // getStudents uses for its student list.
                        Collections.sort(detail.getStudents(), new Comparator<TicketDetail.TicketStudent>() {
                            @Override
                            public int compare(TicketDetail.TicketStudent ticketStudent, TicketDetail.TicketStudent t2) {
                                return ticketStudent.getName().compareTo(t2.getName());
                            }
                        });
                        return detail;
                    }
                })
                .compose(applySchedulers());
    }
}
