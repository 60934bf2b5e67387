/*
 * Loads cafeteria ticket data for one view through repository observables. Each public load shows
 * progress, registers its subscription with addSubscription, passes results to the view and sends
 * errors to checkError. loadKlasses starts a chain that loads classes, appends day cares and then
 * fetches delivery points, and only the last step hands the merged classItems to the view and
 * hides progress. Delivery points are cached in deliveryPoints, which the lookup methods read, so
 * getDeliveryPoints or setDeliveryPoints must run before those lookups.
 */
package ru.calmezo.sections.cafeteria.cafeteria_tickets.presenters;

import java.util.ArrayList;
import java.util.List;

import ru.calmezo.core.Presenter;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.CafeteriaRepository;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.DeliveryPoint;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.Ticket;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.models.TicketRepository;
import ru.calmezo.sections.cafeteria.cafeteria_tickets.view.CafeteriaPageTicketContract;
import ru.calmezo.sections.create_ticket.models.Klass;
import ru.calmezo.sections.create_ticket.models.TicketDTO;

import rx.Observer;

public class CafeteriaTicketPresenter extends Presenter {

    CafeteriaPageTicketContract.CafeteriaPageTicketView view;
    /**
     * Cache filled by getDeliveryPoints or setDeliveryPoints; it stays null until one of them
     * runs.
     */
    private ArrayList<DeliveryPoint> deliveryPoints;
    /**
     * Classes followed by day cares, built in getDayCares and given to the view once delivery
     * points arrive.
     */
    private ArrayList<Klass> classItems;

    public CafeteriaTicketPresenter(CafeteriaPageTicketContract.CafeteriaPageTicketView view) {
        this.view=view;
    }

    /**
     * Requests the tickets for a start date and class, passing the class id and its isDayCare flag
     * to the repository; klass must not be null.
     */
    public void loadTickets(String dateStart,  Klass klass) {
        if (isActive(view)) {
            view.showProgress();
           addSubscription(new TicketRepository().getTickets(dateStart, klass.getId(),klass.isDayCare).subscribe(new Observer<ArrayList<Ticket>>() {
               @Override
               public void onCompleted() {

               }

               @Override
               public void onError(Throwable e) {
                   checkError(view,e);
               }

               @Override
               public void onNext(ArrayList<Ticket> result) {
                   // The view may have gone while the request ran, so it is checked again before
                   // it is updated.
                   if (isActive(view)){
                       view.setItems(result);
                       view.hideProgress();
                   }
               }
           }));
        }
    }

      /**
       * Fetches the ticket details of one class for a date and passes the same klass to the view
       * with them, so the view knows which class the details belong to.
       */
      public void getTicketInfo (Klass klass, String date_for_ticket) {
          if (isActive(view)) {
              view.showProgress();
              addSubscription(new TicketRepository().getStudents(klass.getId(),date_for_ticket, klass.isDayCare).subscribe(new Observer<TicketDTO>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {
                      checkError(view,e);
                  }

                  @Override
                  public void onNext(TicketDTO ticketDTO) {
                   if (isActive(view)) {
                       view.hideProgress();
                       view.setTicketInfo(ticketDTO, klass);
                   }
                  }
              }));
          }
      }

       public void setDeliveryPoints(ArrayList<DeliveryPoint> deliveryPoints) {
        this.deliveryPoints=deliveryPoints;
    }

    public  void getDeliveryPoints(){
        if (isActive(view)) {
            view.showProgress();
              addSubscription(new CafeteriaRepository().getBuildings().subscribe(new Observer<ArrayList<DeliveryPoint>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    checkError(view,e);
                }

                @Override
                public void onNext(ArrayList<DeliveryPoint> deliveryPointArrayList) {
                    // The new list replaces the cache rather than merging with it.
                    deliveryPoints=deliveryPointArrayList;
                    // Classes are handed over here rather than in getDayCares, so the view gets
                    // them only after delivery points are cached and the building lookups can
                    // succeed.
                    view.setKlasses(classItems);
                    view.hideProgress();
                }
            }));
        }
    }

    public ArrayList<DeliveryPoint> getDeliveryPointModels(){
        return deliveryPoints;
    }


    /**
     * Linear search by building id that returns the id of the first delivery point whose building
     * id equals s, or 0 if none matches. For example, with points for buildings 3 and 7, s = 7
     * returns the second point's id. It throws NullPointerException while the cache is null.
     */
    public int getSalePointId(int s){
        for (DeliveryPoint deliveryPoint:deliveryPoints){
            if (deliveryPoint.getBuilding_id()==s){
                return deliveryPoint.getId();
            }
        }

        return 0;
   }

    /**
     * Same search as getSalePointId, but it returns the building title, or the placeholder
     * "Выбрать" when nothing matches.
     */
    public String getPointById(int s ){
        for (DeliveryPoint deliveryPoint:deliveryPoints){
            if (deliveryPoint.getBuilding_id()==s){
                return deliveryPoint.getBuilding_title();
            }
        }

      return "Выбрать";
    }


     /**
      * First step of the chain: classes, then day cares, then delivery points. Progress stays
      * shown across all three steps and is hidden at the end of getDeliveryPoints.
      */
     public void loadKlasses(){
         if (isActive(view)) {
             view.showProgress();

             addSubscription(new TicketRepository().getKlasses(true).subscribe(new Observer<ArrayList<Klass>>() {
                 @Override
                 public void onCompleted() {

                 }

                 @Override
                 public void onError(Throwable e) {
                     checkError(view,e);
                 }

                 @Override
                 public void onNext(ArrayList<Klass> klasses) {
                     if (isActive(view)) {
                         getDayCares(klasses);
                     }
                 }
             }));
         }
    }

    /**
     * Second step of the chain. The emitted class list is copied before day cares are appended, so
     * the list the repository emitted is left unchanged.
     */
    private void getDayCares(List<Klass> klasses) {
        addSubscription(new TicketRepository().getDayCares().subscribe(new Observer<List<Klass>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                checkError(view,e);
            }

            @Override
            public void onNext(List<Klass> dayCares) {
               classItems=new ArrayList<>(klasses);
               classItems.addAll(dayCares);
                // getDeliveryPoints checks isActive again, so the chain stops here if the view has
                // gone.
                getDeliveryPoints();
            }
        }));
    }


}
