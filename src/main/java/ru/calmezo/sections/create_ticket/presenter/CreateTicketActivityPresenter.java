/*
 * Prepares the ticket-editing screen and sends the edited ticket. checkSubsidySum first credits
 * back to each student's balance the amount the loaded ticket already holds. When any student has
 * a subsidy order for certain complexes, it also loads reserves and adds their sums before calling
 * fillTicketInfo. fillTicketInfo merges the TicketDetail into the TicketDTO's complexes and
 * student carts and then hands the result to the view. changeTicket turns the selected students'
 * carts into a NewTicketDTO and submits it, reporting success to the supplied listener rather than
 * the view.
 */
package ru.calmezo.sections.create_ticket.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.TicketRepository;
import ru.calmezo.sections.create_ticket.models.ComplexDTO;
import ru.calmezo.sections.create_ticket.models.NewTicketDTO;
import ru.calmezo.sections.create_ticket.models.ReserveModel;
import ru.calmezo.sections.create_ticket.models.Student;
import ru.calmezo.sections.create_ticket.models.TicketDTO;
import ru.calmezo.sections.create_ticket.view.CreateTicketContract;
import ru.calmezo.sections.ticket_details.models.TicketDetail;
import ru.calmezo.utils.SystemUtils;

import rx.Observer;

public class CreateTicketActivityPresenter extends Presenter {
    CreateTicketContract.CreateTicketActivityView view;

    public CreateTicketActivityPresenter(CreateTicketContract.CreateTicketActivityView view) {
        this.view = view;
    }

    public void checkSubsidySum(TicketDTO ticketInfo, TicketDetail detail) {
        /* Ищем учеников с заказом по субсидии на определённые комплексы.
        Если таковых нет, резервы загружать не нужно
         */
        boolean needToRecalcSubsidy = false;
        // A single student with a subsidy order for certain complexes is enough to require loading
        // reserves, so the loop stops at the first one.
        for (TicketDetail.TicketStudent student : detail.getStudents()) {
            if(needToRecalcSubsidy || student.isSubsidy_order_for_certain_complexes()){
                needToRecalcSubsidy = true;
                break;
            }
        }

        HashMap<Integer, Double> availableForTicketEdit = new HashMap<>();
        // сумма, которую надо вернуть на баланс учеников
        for (TicketDetail.TicketStudent student : detail.getStudents()) {
            double availableBefore = student.getAvailable();
            student.recalculationAvailable();
            availableForTicketEdit.put(student.getId(), student.getAvailable() - availableBefore);
        }

        // добавляем сумму редактируемой заявки к доступному балансу и пересобираем корзину
        for (Student student : ticketInfo.getStudents()) {
            // Only students present in the loaded ticket are credited, and each credited cart is
            // rebuilt so it reflects the new balance.
            if (availableForTicketEdit.containsKey(student.getId())) {
                student.setAvailable(student.getAvailable() + availableForTicketEdit.get(student.getId()));
                student.buildCart();
            }
        }

        // если не нужно считать, то просто заполняем текущие данные по заявке на еду
        if(!needToRecalcSubsidy){
            fillTicketInfo(ticketInfo, detail);
            return;
        }

        // If the view is inactive here, neither reserves nor fillTicketInfo are processed, so the
        // view never receives the ticket info.
        if(isActive(view)) {
            addSubscription(new TicketRepository()
                    .getStudentsReserves(detail.getId())
                    .subscribe(new Observer<HashMap<Integer, ArrayList<ReserveModel>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            checkError(view, e);
                        }

                        @Override
                        public void onNext(HashMap<Integer, ArrayList<ReserveModel>> response) {
                            // Every reserve of a student adds its sale sum to available and its
                            // subsidy sum to the remaining subsidy; e.g. available 100 with
                            // reserves of 40 and 60 becomes 200. buildCart runs for every student,
                            // including those without reserves.
                            for (Student student : ticketInfo.getStudents()) {
                                if (response.containsKey(student.getId())) {
                                    for (ReserveModel el: response.get(student.getId())) {
                                        student.setAvailable(student.getAvailable() + el.getSale_sum());
                                        student.setSubsidy_order_remaining_sum(student.getSubsidy_order_remaining_sum() + el.getSubsidy_sum());
                                    }
                                }
                                student.buildCart();
                            }
                            fillTicketInfo(ticketInfo, detail);
                        }
                    }));
        }
    }

    private void fillTicketInfo(TicketDTO ticketInfo, TicketDetail detail) {
        ticketInfo.setStatus(detail.getStatus());
        // Edit mode with a status other than 2 keeps the already loaded complex list and only
        // refills carts; every other case rebuilds the complex list from the detail.
        if (detail.isEditMode() && detail.getStatus() != 2) {
            // заполняем корзины учеников по уже загруженному списку комплексов
            for (TicketDetail.TicketStudent student : detail.getStudents()) {
                for (int i = 0; i < ticketInfo.getStudents().size(); i++) {
                    // ищем студента в структуре
                    if (student.getId() == ticketInfo.getStudents().get(i).getId()) {
                        ticketInfo.getStudents().get(i).setSelected(true);
                        // Students and complexes are matched by id, and a dish with count 3 adds
                        // its complex to the cart three times, skipping the price check that
                        // adding a complex would otherwise apply.
                        for (TicketDetail.Dish dish : student.getItems()) {
                            for (int j = 0; j < ticketInfo.getComplexes().size(); j++) {
                                if (dish.getId() == ticketInfo.getComplexes().get(j).getId()) {
                                    ticketInfo.getStudents().get(i).setComplexSpent(dish.getId());
                                    for (int k = 0; k < dish.getCount(); k++) {
                                        ticketInfo.getStudents().get(i).getCart().addComplexWithoutPriceChecking(ticketInfo.getComplexes().get(j));
                                        ticketInfo.getStudents().get(i).setSelected(true);
                                    }
                                }
                            }
                        }
                    }

                }
            }

        } else {
            // The list is rebuilt from detail.getItems() in the same order, so index i of the new
            // list corresponds to item i of the detail until the sort below.
            ticketInfo.getComplexes().clear();
            ArrayList<ComplexDTO> complexDTOArr = new ArrayList<>();
            // maxComplexes restarts at zero and, in edit mode, grows by each matched student item
            // count.
            ticketInfo.setMaxComplexes(0);
            for (TicketDetail.Dish dish : detail.getItems()) {
                ComplexDTO complexDTO = new ComplexDTO();
                complexDTO.setCost(dish.getCost());
                complexDTO.setId(dish.getId());
                complexDTO.setTitle(dish.getTitle());
                complexDTO.setGuid(dish.getGuid());
                complexDTO.setType(dish.getType());
                complexDTO.setStudent_ids(dish.getStudent_ids());
                for (TicketDetail.Dish innerDish : dish.getItems()) {
                    ComplexDTO.Dish modelDish = new ComplexDTO.Dish();
                    modelDish.portion = innerDish.getPortion();
                    modelDish.title = innerDish.getTitle();
                    complexDTO.getItems().add(modelDish);
                }
                complexDTOArr.add(complexDTO);
            }
            ticketInfo.setComplexes(complexDTOArr);




            // This index-based copy of max counts depends on the list order built above, so it has
            // to run before the sort by title.
            if (detail.isEditMode() == false) {
                for (int i = 0; i < ticketInfo.getComplexes().size(); i++) {
                    ticketInfo.getComplexes().get(i).setMaxCount(detail.getItems().get(i).getCount());
                }

            } else {
                // заявка в режиме редактирования, поэтому нужно заполнить корзину студента
                for (int i = 0; i < ticketInfo.getStudents().size(); i++) {
                    for (int j = 0; j < detail.getStudents().size(); j++) {
                        // For every matching student and complex, the count is overwritten with
                        // that student's count while the max count and maxComplexes accumulate.
                        // With two students ordering 2 and 3 of one complex, count ends at 3,
                        // while maxCount and maxComplexes each grow by 5. Each match adds the
                        // complex to the cart once.
                        if (ticketInfo.getStudents().get(i).getId() == detail.getStudents().get(j).getId()) {
                            ticketInfo.getStudents().get(i).setSelected(true);
                            for (int k = 0; k < ticketInfo.getComplexes().size(); k++) {
                                for (int h = 0; h < detail.getStudents().get(j).getItems().size(); h++) {
                                    if (ticketInfo.getComplexes().get(k).getId() == detail.getStudents().get(j).getItems().get(h).getId()) {
                                        ticketInfo.getComplexes().get(k).setCount(detail.getStudents().get(j).getItems().get(h).getCount());
                                        ticketInfo.getComplexes().get(k).setMaxCount(ticketInfo.getComplexes().get(k).getMaxCount() + ticketInfo.getComplexes().get(k).getCount());
                                        // student_ids is overwritten on every match, so after the
                                        // loop it holds the ids from the last matching student
                                        // item.
                                        ticketInfo.getComplexes().get(k).setStudent_ids(detail.getStudents().get(j).getItems().get(h).getStudent_ids());
                                        ticketInfo.setMaxComplexes(ticketInfo.getMaxComplexes() + detail.getStudents().get(j).getItems().get(h).getCount());
                                        ticketInfo.getStudents().get(i).getCart().addComplexWithoutPriceChecking(ticketInfo.getComplexes().get(k));
                                    }

                                }
                            }
                        }
                    }

                }
            }
            // Complexes are sorted by title with String.compareTo, so every title must be non-null
            // or the sort throws.
            Collections.sort(ticketInfo.getComplexes(), new Comparator<ComplexDTO>() {
                @Override
                public int compare(ComplexDTO o1, ComplexDTO o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        }
        // The ticket data is filled in even when the view is inactive; only the hand-off to the
        // view and hiding progress are skipped.
        if(isActive(view)) {
            view.setTicketInfo(ticketInfo);
            view.hideProgress();
        }
    }

    public void changeTicket(TicketDTO ticketInfo, TicketDetail selectedTicketDetail, String date, CreateTicketContract.CreateTicketWithComplexView listener) {

        if (!isActive(view)) return;
        NewTicketDTO ntdto = new NewTicketDTO();
        ntdto.setDate(date);
        ntdto.food_mode = ticketInfo.selectedFoodMode;
        // A null detail means a new ticket with a random GUID, STATUS_CREATE and the location from
        // ticketInfo. Otherwise the location, status, updated stamp and GUID are copied from the
        // selected detail.
        if (selectedTicketDetail == null) {
            // создание заявки в первый раз
            ntdto.setUpdated(null);
            ntdto.setGuid(UUID.randomUUID().toString());
            ntdto.setStatus(NewTicketDTO.STATUS_CREATE);
            ntdto.setBuilding_id(ticketInfo.getBuilding_id());
            ntdto.setSale_point_id(ticketInfo.getSale_point_id());
            // Both refusal branches return before anything is sent, showing ticketInfo's date
            // converted from yyyy-MM-dd to dd.MM.yyyy.
            if(!ticketInfo.allowCreateTicket()) {
                String d = SystemUtils.changeFormat(ticketInfo.getDate(), "yyyy-MM-dd", "dd.MM.yyyy");
                view.hideProgress();
                view.showMessage("Создание заявок на " + d + " невозможно. Установлены ограничения администрацией столовой.");
                return;
            }
        } else {
            if(!selectedTicketDetail.allowEditTicket()) {
                String d = SystemUtils.changeFormat(ticketInfo.getDate(), "yyyy-MM-dd", "dd.MM.yyyy");
                view.hideProgress();
                view.showMessage("Редактирование заявок на " + d + " невозможно. Установлены ограничения администрацией столовой.");
                return;
            }
            ntdto.setSale_point_id(selectedTicketDetail.getSale_point_id());
            ntdto.setBuilding_id(selectedTicketDetail.getBuilding_id());
            ntdto.setStatus(selectedTicketDetail.getStatus());
            ntdto.setUpdated(selectedTicketDetail.getUpdated());
            ntdto.setGuid(selectedTicketDetail.getGuid());
        }
        ntdto.setGroup_guid(ticketInfo.getGroup_guid());
        ntdto.setGroup_type(ticketInfo.getGroup_type());
        // Any status equal to 1, whether copied from the detail or set as STATUS_CREATE, is sent
        // as STATUS_PERFORM.
        if (ntdto.getStatus() == 1){
            ntdto.setStatus(NewTicketDTO.STATUS_PERFORM);
        }
        // Only selected students are sent, and a selected student with an empty cart is still
        // added with no items.
        for (int i = 0; i < ticketInfo.getStudents().size(); i++) {
            if (ticketInfo.getStudents().get(i).isSelected()) {
                NewTicketDTO.Student student = new NewTicketDTO.Student();
                student.code = ticketInfo.getStudents().get(i).getCode();
                for (int j = 0; j < ticketInfo.getComplexes().size(); j++) {

                    // One item is sent per complex with a positive cart count, carrying its cost,
                    // guid and type; e.g. a cart holding complex A twice and B not at all yields a
                    // single item A with count 2.
                    int count = ticketInfo.getStudents().get(i).getCart().getCountByComplex(ticketInfo.getComplexes().get(j));
                    if (count > 0) {
                        student.items.add(new NewTicketDTO.Complex(ticketInfo.getComplexes().get(j).getCost(), ticketInfo.getComplexes().get(j).getGuid(), ticketInfo.getComplexes().get(j).getType(), count));
                    }
                }
                ntdto.students.add(student);
            }
        }
        // Progress is shown only after the restriction checks, just before the request starts.
        view.showProgress();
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
                    // The listener, not the view, learns the outcome: ticketSent for a new ticket
                    // and ticketUpdated when a detail was being edited.
                    if (selectedTicketDetail == null){
                        listener.ticketSent();
                    } else {
                        listener.ticketUpdated();
                    }
                }
            }
        }));
    }

}
