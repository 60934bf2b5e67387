/*
 * Wraps the cafeteria endpoints of the inherited api as Observables, reshapes each raw response
 * into the list or object the screens use, then composes applySchedulers onto the chain. Responses
 * keyed by date string become lists of PurchaseInDay or OnePurchase, with ordering left to
 * SystemUtils sort helpers. Two calls act outside the stream: createOrder writes the reserve date
 * into the order it is given, and checkAvailableSum stores the available balance in Prefs.
 */
package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.joda.time.DateTime;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.utils.Prefs;
import ru.calmezo.utils.SystemUtils;

import rx.Observable;
import rx.functions.Func1;

public class CafeteriaRepository extends BaseRepository {


    /**
     * Passes delivery points through unchanged, including ones that cannot take orders; compare
     * getBuildings.
     */
    public Observable<ArrayList<DeliveryPoint>> getDeliveryPoints() {
        return api.getDeliveryPoints().compose(applySchedulers());
    }

    /**
     * Same request as getDeliveryPoints, but keeps only points whose for_order flag is true.
     */
    public Observable<ArrayList<DeliveryPoint>> getBuildings() {
        return api.getDeliveryPoints()
                .map(new Func1<ArrayList<DeliveryPoint>, ArrayList<DeliveryPoint>>() {
                    @Override
                    public ArrayList<DeliveryPoint> call(ArrayList<DeliveryPoint> deliveryPoints) {
                        //отсеиваем точки, не имеющие возможности оформить заказ
                        Iterator i = deliveryPoints.iterator();
                        while (i.hasNext()) {
                            if (!((DeliveryPoint) i.next()).isFor_order()) {
                                i.remove();
                            }
                        }
                        return deliveryPoints;
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * Builds the menu for one date and building: one FoodType per key of items, then a final
     * FoodType named "Комплекты" holding the set meals. Because items is a HashMap, the order of
     * the ordinary groups is not fixed, but the set-meal group is always last and is added even
     * when there are no complexes.
     */
    public Observable<ArrayList<FoodType>> loadMenu(String date, int building_id) {
        return api.loadCafeteriaMenu(date, building_id)
                .map(new Func1<CafeteriaMenuDTO, ArrayList<FoodType>>() {
                    @Override
                    public ArrayList<FoodType> call(CafeteriaMenuDTO cafeteriaMenuDTO) {
                        ArrayList<FoodType> items = new ArrayList<>();
                        for (String name : cafeteriaMenuDTO.getItems().keySet()) {
                            // The FoodType constructor stamps each Dish with the group name.
                            items.add(new FoodType(name, cafeteriaMenuDTO.getItems().get(name)));
                        }
                        ArrayList<Dish> complexes = new ArrayList<>();
                        // Each FoodCategory becomes a single Dish so set meals can be listed and
                        // ordered like ordinary dishes, with the category's items as sub-dishes.
                        for (FoodCategory category : cafeteriaMenuDTO.getComplexes()) {
                            Dish complex = new Dish();
                            complex.setAvailable(category.isAvailable());
                            complex.setTitle(category.getTitle());
                            complex.setGuid(category.getGuid());
                            // total and cost both take the category cost, so a set meal's price
                            // does not depend on its sub-dishes.
                            complex.setTotal(category.getCost());
                            complex.setSubDish(category.getItems());
                            complex.setCost(category.getCost());
                            complexes.add(complex);
                        }

                        items.add(new FoodType("Комплекты", complexes));
                        return items;
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * Turns a map of date string to amount into one PurchaseInDay per day, ordered by
     * SystemUtils.sortByDate.
     */
    public Observable<ArrayList<PurchaseInDay>> loadPurchaseByMonth(String date) {
        return api.loadPurchaseByMonth(date)
                .map(new Func1<HashMap<String, Double>, ArrayList<PurchaseInDay>>() {
                    @Override
                    public ArrayList<PurchaseInDay> call(HashMap<String, Double> purchases) {
                        ArrayList<PurchaseInDay> pids = new ArrayList<>();
                        for (String date : purchases.keySet()) {
                            // DateTime.parse reads the key as ISO text; a key it cannot read makes
                            // the map throw, which reaches the subscriber as an error.
                            pids.add(new PurchaseInDay(DateTime.parse(date), purchases.get(date)));
                        }
                        return SystemUtils.sortByDate(pids);
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * Flattens the orders of every date in the response into one list, drops null entries with a
     * log line, and orders the result with SystemUtils.sortOrderByDate.
     */
    public Observable<ArrayList<OnePurchase>> loadOrders(String date) {
        return api.loadOrdersByDate(date)
                .map(new Func1<HashMap<String, ArrayList<OnePurchase>>, ArrayList<OnePurchase>>() {
                    @Override
                    public ArrayList<OnePurchase> call(HashMap<String, ArrayList<OnePurchase>> dateOrders) {
                        ArrayList<OnePurchase> result = new ArrayList<>();
                        for (ArrayList<OnePurchase> orders : dateOrders.values()) {
                            for (OnePurchase onePurchase : orders) {
                                if (onePurchase != null) {
                                    result.add(onePurchase);
                                } else Log.e("tag", "ПРИШЕЛ ЗАКАЗ NULL");
                            }
                        }
                        return SystemUtils.sortOrderByDate(result);
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * Converts each date entry into a PurchaseInDay whose sum is the day's total and whose
     * individualPurchase holds the day's purchases; complexPurchase stays empty.
     */
    public Observable<ArrayList<PurchaseInDay>> loadSubsidies(String startDate, String formatEndDate) {
        return api.loadSubsidies(startDate, formatEndDate)
                .map(new Func1<HashMap<String, PurchaseInDayDTO>, ArrayList<PurchaseInDay>>() {
                    @Override
                    public ArrayList<PurchaseInDay> call(HashMap<String, PurchaseInDayDTO> purchaseDTO) {
                        ArrayList<PurchaseInDay> pids = new ArrayList<>();
                        for (String date : purchaseDTO.keySet()) {
                            PurchaseInDayDTO pidDTO = purchaseDTO.get(date);
                            PurchaseInDay pid = new PurchaseInDay();
                            pid.setDate(DateTime.parse(date));
                            pid.setSum(pidDTO.getTotal());
                            pid.individualPurchase.addAll(pidDTO.getPurchases());
                            pids.add(pid);
                        }
                        return SystemUtils.sortByDate(pids);
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * The caller's order object is changed before sending, whatever the outcome of the request.
     */
    public Observable<Object> createOrder(CafeteriaOrder cafeteriaOrder, String reserveDate) {
        cafeteriaOrder.date = reserveDate;
        return api.createOrder(cafeteriaOrder).compose(applySchedulers());
    }

    /**
     * As each response passes through, the available amount is saved under CAFETERIA_BALANCE in
     * Prefs before subscribers receive the limits.
     */
    public Observable<CafeteriaLimits> checkAvailableSum(String strDate) {
        return api.checkAvailableSum(strDate)
                .map(new Func1<CafeteriaLimits, CafeteriaLimits>() {
                    @Override
                    public CafeteriaLimits call(CafeteriaLimits cafeteriaLimits) {
                        Prefs.putDouble("CAFETERIA_BALANCE", (float) cafeteriaLimits.getAvailable());
                        return cafeteriaLimits;
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * Same request as loadOrders, but only the list under the exact date key given is used; a
     * missing key yields an empty list.
     */
    public Observable<ArrayList<OnePurchase>> loadWaitOrdersByDate(final String date) {
        return api.loadOrdersByDate(date)
                .map(new Func1<HashMap<String, ArrayList<OnePurchase>>, ArrayList<OnePurchase>>() {
                    @Override
                    public ArrayList<OnePurchase> call(HashMap<String, ArrayList<OnePurchase>> onePurchases) {
                        ArrayList<OnePurchase> result = new ArrayList<>();
                        if(!onePurchases.containsKey(date)) return result;
                        for (OnePurchase op : onePurchases.get(date)) {
                            // Keeps orders awaiting pickup (status 0) whose presale_status is 0,
                            // so presales in process (1) or completed (2) are left out; null
                            // entries are skipped.
                            if (op != null && op.getStatus() == 0 && op.getPresaleStatus() == 0) {
                                result.add(op);
                            }
                        }
                        return result;
                    }
                })
                .compose(applySchedulers());

    }


    public Observable<ArrayList<FinancesByDay>> getFinances(String strDate) {
        return api.getCafeteriaFinances(strDate)
                .map(new Func1<Object, ArrayList<FinancesByDay>>() {
                    @Override
                    public ArrayList<FinancesByDay> call(Object data) {
                        // The response arrives as an untyped map; it is turned into a JSONObject
                        // and parsed into per-day records by SystemUtils.
                        org.json.JSONObject json = SystemUtils.convertKeyValueToJSON((LinkedTreeMap) data);
                        ArrayList<FinancesByDay> finances = SystemUtils.parseFinancesResult(json);
                        for (FinancesByDay financesByDay : finances) {
                            financesByDay.getItems();
                        }
                        return finances;
                    }
                })
                .compose(applySchedulers());
    }
}
