/*
 * Fetches one day of cafeteria purchases and turns the raw response into a PurchaseInDay.
 * getPurchase asks the api for the given date and converts the Gson map it receives into a
 * JSONObject through SystemUtils. It then hands that object to parse and applies the schedulers
 * from BaseRepository. parse fills two lists, individualPurchase and complexPurchase, from the
 * optional "individual" and "complex" sections. Both sections are read the same way: a "purchases"
 * array whose entries carry their own "items" array of dishes.
 */
package ru.calmezo.sections.cafeteria.cafeteria_purchase.models;

import com.google.gson.internal.LinkedTreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.calmezo.core.BaseRepository;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.Dish;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.OnePurchase;
import ru.calmezo.sections.cafeteria.cafeteria_menu.models.PurchaseInDay;
import ru.calmezo.utils.SystemUtils;

import rx.Observable;
import rx.functions.Func1;

public class CafeteriaPurchaseRepository extends BaseRepository {
    public Observable<PurchaseInDay> getPurchase(String date) {
        // The api result is typed Object, so the map step casts it to a Gson LinkedTreeMap; a
        // response of any other type fails the cast, and RxJava turns that into onError.
        return api.getPurchase(date)
                .map(new Func1<Object, PurchaseInDay>() {
                    @Override
                    public PurchaseInDay call(Object o) {
                        JSONObject response = SystemUtils.convertKeyValueToJSON((LinkedTreeMap) o);
                        return parse(response);
                    }
                })
                .compose(applySchedulers());
    }

    /**
     * Fills a fresh PurchaseInDay and never returns null; an empty response object yields a result
     * with both lists empty.
     */
    private PurchaseInDay parse(JSONObject data) {
        PurchaseInDay purchases = new PurchaseInDay();

        try {
            // Each section is optional, but once it is present its "purchases" array is required.
            // Each purchase must also have id, total, datetime, submitter and items, because the
            // get methods throw JSONException on a missing key.
            if (data.has("individual")) {
                JSONObject individual = data.getJSONObject("individual");
                JSONArray purchasesIndividual = individual.getJSONArray("purchases");
                for (int i = 0; i < purchasesIndividual.length(); i++) {
                    JSONObject purchaseIndividual = purchasesIndividual.getJSONObject(i);
                    OnePurchase onePurchase = new OnePurchase();
                    onePurchase.setId(purchaseIndividual.getInt("id"));
                    onePurchase.setTotal(purchaseIndividual.getDouble("total"));
                    onePurchase.setDatetime(purchaseIndividual.getString("datetime"));
                    onePurchase.setSubmitter(purchaseIndividual.getString("submitter"));
                    JSONArray items = purchaseIndividual.getJSONArray("items");
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.getJSONObject(j);
                        Dish dish = new Dish();
                        dish.setTitle(item.getString("title"));
                        // portion and subsidy are the only optional item fields; when they are
                        // absent their setters are not called, so the Dish keeps its default for
                        // them.
                        if (item.has("portion")) {
                            dish.setPortion(item.getString("portion"));
                        }
                        dish.setCost(item.getDouble("cost"));
                        dish.setCount(item.getInt("count"));
                        if (item.has("subsidy")) {
                            dish.setSubsidy(item.getDouble("subsidy"));
                        }
                        dish.setTotal(item.getDouble("total"));
                        // Items are appended to the list the purchase already holds, so
                        // OnePurchase must create that list itself.
                        onePurchase.getItems().add(dish);
                    }
                    purchases.individualPurchase.add(onePurchase);
                }
            }
            // Complex purchases are parsed exactly like individual ones and go to complexPurchase;
            // one response may carry both sections.
            if (data.has("complex")) {
                JSONObject complex = data.getJSONObject("complex");
                JSONArray purchasesComplex = complex.getJSONArray("purchases");
                for (int i = 0; i < purchasesComplex.length(); i++) {
                    JSONObject purchaseComplex = purchasesComplex.getJSONObject(i);
                    OnePurchase onePurchase = new OnePurchase();
                    onePurchase.setId(purchaseComplex.getInt("id"));
                    onePurchase.setTotal(purchaseComplex.getDouble("total"));
                    onePurchase.setDatetime(purchaseComplex.getString("datetime"));
                    onePurchase.setSubmitter(purchaseComplex.getString("submitter"));
                    JSONArray items = purchaseComplex.getJSONArray("items");
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.getJSONObject(j);
                        Dish dish = new Dish();
                        dish.setTitle(item.getString("title"));
                        if (item.has("portion")) {
                            dish.setPortion(item.getString("portion"));
                        }
                        dish.setCost(item.getDouble("cost"));
                        dish.setCount(item.getInt("count"));
                        if (item.has("subsidy")) {
                            dish.setSubsidy(item.getDouble("subsidy"));
                        }
                        dish.setTotal(item.getDouble("total"));
                        onePurchase.getItems().add(dish);
                    }
                    purchases.complexPurchase.add(onePurchase);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops all further parsing but is only logged. Purchases already
            // added stay, the one being built is dropped, and the partial result is returned as a
            // normal value rather than an error.
            e.printStackTrace();
        }


        return purchases;
    }
}
