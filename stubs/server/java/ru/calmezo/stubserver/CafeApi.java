// stubs/server/java/ru/calmezo/stubserver/CafeApi.java
// Part of the backend replacement (see BackendServer): the endpoints of the cafeteria area (cafeteria.md §5):
// settings, sale points, menu, the available sum, buying/cancelling (purchases), orders by month, purchases by
// month and day, finances by month, and the section gate (services/status).
//
// school.json key "cafe": {"settings": {camelCase, as CafeteriaLimitSettings reads them},
//   "services": {name: {enabled, message, skip_action, action_title}},
//   "sale_points": [{id,title,building_title,building_id,for_order}],
//   "menus": {"<sale point id>": {"items": {category: [dish]}, "complexes": [{guid,title,cost,available,items:[dish]}]}}
//     dish = {guid,title,cost,portion,available[,weekdays:[1..7]]} (weekdays: served only on those ISO days),
//   "ledgers": [{account_id, opening_balance, daily_limit (null = none),
//                payments: [{days_ago,time,title,comment,total}],
//                purchases: [{days_ago,time,status,sale_point_id,presale_time?,items:[{guid,n}]}]}]}
// At start the seeded payments and purchases become "finances" and "purchases" (absolute dates, relative to today).
//
// One ledger per teacher (account): balance = opening_balance + sum of its finance entries. A purchase (POST status
// 0) is charged at once (entry -total), refused with 400 when over the available sum; a cancel (status -1, found by
// guid) refunds (entry +total) and keeps the order as status -1. available(date) = balance, capped by daily_limit
// minus that day's purchases. While services.cafeteria is disabled every POST purchases (a new order, or the cancel
// that starts an update) is refused with 400 and the section's message.
package ru.calmezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static ru.calmezo.stubserver.BackendServer.Fail;
import static ru.calmezo.stubserver.BackendServer.obj;
import static ru.calmezo.stubserver.BackendServer.str;

final class CafeApi {
    private CafeApi() {
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DAY_RU = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(BackendServer s) {
        seed(s);

        s.get("teacher/cafeteria/settings", req -> {
            s.account(req);
            return cafe(s).getAsJsonObject("settings");
        });

        s.get("teacher/services/status", req -> {
            s.account(req);
            JsonObject services = cafe(s).getAsJsonObject("services");
            String name = req.q("service");
            if (services != null && name != null && services.has(name)) return services.get(name);
            return obj("enabled", true, "message", "", "skip_action", true, "action_title", "");
        });

        s.get("teacher/cafeteria/points", req -> {
            s.account(req);
            return cafe(s).getAsJsonArray("sale_points");
        });

        s.get("teacher/cafeteria/menu", req -> {
            s.account(req);
            LocalDate date = day(req.q("date"));
            int point = intQ(req, "sale_point_id");
            JsonObject menu = menu(s, point);
            JsonObject items = new JsonObject();
            JsonArray complexes = new JsonArray();
            if (menu != null) {
                for (String category : menu.getAsJsonObject("items").keySet()) {
                    JsonArray dishes = new JsonArray();
                    for (JsonElement e : menu.getAsJsonObject("items").getAsJsonArray(category)) {
                        if (servedOn(e.getAsJsonObject(), date)) dishes.add(dish(e.getAsJsonObject(), 0));
                    }
                    if (dishes.size() > 0) items.add(category, dishes);
                }
                for (JsonElement e : menu.getAsJsonArray("complexes")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!servedOn(c, date)) continue;
                    JsonArray parts = new JsonArray();
                    for (JsonElement p : c.getAsJsonArray("items")) parts.add(dish(p.getAsJsonObject(), 0));
                    complexes.add(obj("guid", str(c, "guid"), "title", str(c, "title"), "cost", c.get("cost"),
                            "available", c.get("available"), "items", parts));
                }
            }
            return obj("items", items, "complexes", complexes);
        });

        s.get("teacher/cafeteria/purchases/daily/total", req -> {
            JsonObject ledger = ledger(s, s.account(req));
            return obj("available", round(available(s, ledger, day(req.q("date")))));
        });

        s.post("teacher/cafeteria/purchases", req -> {
            JsonObject account = s.account(req);
            JsonObject gate = cafe(s).getAsJsonObject("services").getAsJsonObject("cafeteria");
            if (gate != null && !gate.get("enabled").getAsBoolean()) throw new Fail(400, str(gate, "message"));
            JsonObject ledger = ledger(s, account);
            JsonObject body = req.json();
            int status = body.has("status") ? body.get("status").getAsInt() : 0;
            String guid = str(body, "guid");
            if (guid == null || guid.isEmpty()) throw new Fail(400, "guid is required");
            if (status == -1) return cancel(s, account, guid);
            if (status != 0) throw new Fail(400, "Unknown status " + status);
            return create(s, account, ledger, body, guid);
        });

        s.get("teacher/cafeteria/purchases/monthly/status", req -> {
            JsonObject account = s.account(req);
            LocalDate month = day(req.q("date")).withDayOfMonth(1);
            JsonObject out = new JsonObject();
            for (LocalDate d = month; d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
                JsonArray orders = new JsonArray();
                for (JsonObject p : purchases(s, account)) {
                    if (d.toString().equals(str(p, "date"))) orders.add(order(p));
                }
                out.add(d.toString(), orders);
            }
            return out;
        });

        s.get("teacher/cafeteria/purchases/monthly/total", req -> {
            JsonObject account = s.account(req);
            LocalDate month = day(req.q("date")).withDayOfMonth(1);
            JsonObject out = new JsonObject();
            for (LocalDate d = month; d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
                double sum = 0;
                boolean any = false;
                for (JsonObject p : purchases(s, account)) {
                    if (d.toString().equals(str(p, "date")) && p.get("status").getAsInt() != -1) {
                        sum += p.get("total").getAsDouble();
                        any = true;
                    }
                }
                if (any) out.addProperty(d.toString(), round(sum));
            }
            return out;
        });

        s.get("teacher/cafeteria/purchases/daily", req -> {
            JsonObject account = s.account(req);
            String date = day(req.q("date")).toString();
            JsonArray individual = new JsonArray();
            JsonArray complex = new JsonArray();
            for (JsonObject p : purchases(s, account)) {
                if (!date.equals(str(p, "date")) || p.get("status").getAsInt() == -1) continue;
                JsonArray items = new JsonArray();
                boolean allComplex = true;
                for (JsonElement e : p.getAsJsonArray("items")) {
                    JsonObject i = e.getAsJsonObject();
                    allComplex &= i.get("type").getAsInt() == 1;
                    items.add(obj("title", str(i, "title"), "portion", str(i, "portion"), "cost", i.get("cost"),
                            "count", i.get("count"), "subsidy", i.get("subsidy"), "total", i.get("total")));
                }
                JsonObject purchase = obj("id", p.get("id"), "total", p.get("total"), "datetime", str(p, "datetime"),
                        "submitter", str(p, "submitter"), "items", items);
                (allComplex ? complex : individual).add(purchase);
            }
            JsonObject out = new JsonObject();
            if (individual.size() > 0) out.add("individual", obj("purchases", individual));
            if (complex.size() > 0) out.add("complex", obj("purchases", complex));
            return out;
        });

        s.get("teacher/cafeteria/finances/monthly", req -> {
            JsonObject account = s.account(req);
            JsonObject ledger = ledger(s, account);
            LocalDate month = day(req.q("date")).withDayOfMonth(1);
            List<JsonObject> entries = finances(s, account);
            double balance = ledger.get("opening_balance").getAsDouble();
            for (JsonObject f : entries) {
                if (stamp(str(f, "datetime")).toLocalDate().isBefore(month)) balance += f.get("total").getAsDouble();
            }
            JsonArray days = new JsonArray();
            for (LocalDate d = month; d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
                List<JsonObject> ofDay = new ArrayList<>();
                for (JsonObject f : entries) {
                    if (stamp(str(f, "datetime")).toLocalDate().equals(d)) ofDay.add(f);
                }
                if (ofDay.isEmpty()) continue;
                double before = balance;
                double expenses = 0;
                double payments = 0;
                for (JsonObject f : ofDay) {
                    double total = f.get("total").getAsDouble();
                    if (total < 0) expenses += total;
                    else payments += total;
                    balance += total;
                }
                ofDay.sort(Comparator.comparing((JsonObject f) -> str(f, "datetime")).reversed());
                JsonArray items = new JsonArray();
                for (JsonObject f : ofDay) {
                    items.add(obj("title", str(f, "title"), "comment", str(f, "comment"), "total", f.get("total"),
                            "datetime", str(f, "datetime")));
                }
                days.add(obj("date", d.toString(), "expenses", round(expenses), "payments", round(payments),
                        "balance", obj("before", money(before), "after", money(balance)), "items", items));
            }
            return obj("items", days);
        });
    }

    // ---- buying ----------------------------------------------------------------------------------------------

    private static JsonObject create(BackendServer s, JsonObject account, JsonObject ledger, JsonObject body, String guid) {
        for (JsonObject p : purchases(s, account)) {
            if (guid.equalsIgnoreCase(str(p, "guid"))) throw new Fail(409, "Order " + guid + " exists");
        }
        int pointId = body.has("sale_point_id") ? body.get("sale_point_id").getAsInt() : 0;
        JsonObject point = salePoint(s, pointId);
        if (point == null) throw new Fail(400, "Unknown sale point " + pointId);
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        LocalDate date = body.has("date") && !body.get("date").isJsonNull() ? day(str(body, "date")) : now.toLocalDate();
        JsonArray wanted = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
        if (wanted.size() == 0) throw new Fail(400, "No items");
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            int n = w.get("n").getAsInt();
            if (n <= 0) throw new Fail(400, "Bad count " + n);
            JsonObject item = menuItem(s, pointId, str(w, "guid"), date);
            if (item == null) throw new Fail(400, "Not on the menu: " + str(w, "guid"));
            if (!item.get("available").getAsBoolean()) throw new Fail(400, "Not available: " + str(item, "title"));
            double cost = item.get("cost").getAsDouble();
            total += cost * n;
            items.add(obj("guid", str(item, "guid"), "title", str(item, "title"), "count", n, "cost", cost,
                    "total", round(cost * n), "portion", item.has("portion") ? str(item, "portion") : "",
                    "subsidy", 0.0, "type", item.get("type").getAsInt()));
        }
        total = round(total);
        if (total > round(available(s, ledger, date))) throw new Fail(400, "Недостаточно средств");
        JsonObject order = obj("id", nextId(cafe(s).getAsJsonArray("purchases")), "account_id", account.get("id"),
                "guid", guid, "date", date.toString(), "datetime", now.format(STAMP), "total", total, "status", 0,
                "presale_status", 0, "presale_time", str(body, "presale_time"), "submitter", submitter(s, account),
                "action_message", null, "sale_point_id", pointId, "building_id", point.get("building_id"), "items", items);
        cafe(s).getAsJsonArray("purchases").add(order);
        charge(s, account, now, "Покупка", "Заказ №" + order.get("id").getAsInt() + ", " + str(point, "title"), -total);
        return obj("id", order.get("id"), "guid", guid, "status", 0);
    }

    private static JsonObject cancel(BackendServer s, JsonObject account, String guid) {
        for (JsonObject p : purchases(s, account)) {
            if (!guid.equalsIgnoreCase(str(p, "guid"))) continue;
            if (p.get("status").getAsInt() != 0) throw new Fail(400, "Order " + guid + " can't be cancelled");
            p.addProperty("status", -1);
            double total = p.get("total").getAsDouble();
            charge(s, account, LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS), "Возврат",
                    "Отмена заказа №" + p.get("id").getAsInt(), total);
            return obj("id", p.get("id"), "guid", guid, "status", -1);
        }
        throw new Fail(404, "No order " + guid);
    }

    /** balance (opening + entries), capped by the daily limit less what was bought that day; never below 0. */
    static double available(BackendServer s, JsonObject ledger, LocalDate date) {
        int accountId = ledger.get("account_id").getAsInt();
        double balance = ledger.get("opening_balance").getAsDouble();
        for (JsonElement e : cafe(s).getAsJsonArray("finances")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("account_id").getAsInt() == accountId) balance += f.get("total").getAsDouble();
        }
        double available = balance;
        if (ledger.has("daily_limit") && !ledger.get("daily_limit").isJsonNull()) {
            double spent = 0;
            for (JsonElement e : cafe(s).getAsJsonArray("purchases")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("account_id").getAsInt() == accountId && date.toString().equals(str(p, "date"))
                        && p.get("status").getAsInt() != -1) {
                    spent += p.get("total").getAsDouble();
                }
            }
            available = Math.min(available, ledger.get("daily_limit").getAsDouble() - spent);
        }
        return Math.max(0, available);
    }

    private static void charge(BackendServer s, JsonObject account, LocalDateTime at, String title, String comment, double total) {
        cafe(s).getAsJsonArray("finances").add(obj("account_id", account.get("id"), "datetime", at.format(STAMP),
                "title", title, "comment", comment, "total", round(total)));
    }

    // ---- state -----------------------------------------------------------------------------------------------

    static JsonObject cafe(BackendServer s) {
        JsonObject data = s.data();
        if (!data.has("cafe")) data.add("cafe", new JsonObject());
        return data.getAsJsonObject("cafe");
    }

    /** Turns the seeded payments and purchases (relative to today) into "finances" and "purchases". */
    private static void seed(BackendServer s) {
        JsonObject cafe = cafe(s);
        for (String key : new String[]{"sale_points", "ledgers", "purchases", "finances"}) {
            if (!cafe.has(key)) cafe.add(key, new JsonArray());
        }
        if (!cafe.has("menus")) cafe.add("menus", new JsonObject());
        if (!cafe.has("services")) cafe.add("services", new JsonObject());
        LocalDate today = LocalDate.now();
        for (JsonElement le : cafe.getAsJsonArray("ledgers")) {
            JsonObject ledger = le.getAsJsonObject();
            JsonObject account = s.byId("accounts", ledger.get("account_id").getAsInt());
            if (account == null) continue;
            if (ledger.has("payments")) {
                for (JsonElement e : ledger.getAsJsonArray("payments")) {
                    JsonObject p = e.getAsJsonObject();
                    charge(s, account, at(today, p), str(p, "title"), str(p, "comment"), p.get("total").getAsDouble());
                }
            }
            if (!ledger.has("purchases")) continue;
            for (JsonElement e : ledger.getAsJsonArray("purchases")) {
                JsonObject seed = e.getAsJsonObject();
                LocalDateTime at = at(today, seed);
                int pointId = seed.get("sale_point_id").getAsInt();
                JsonObject point = salePoint(s, pointId);
                JsonArray items = new JsonArray();
                double total = 0;
                for (JsonElement ie : seed.getAsJsonArray("items")) {
                    JsonObject w = ie.getAsJsonObject();
                    JsonObject item = menuItem(s, pointId, str(w, "guid"), null);
                    int n = w.get("n").getAsInt();
                    double cost = item.get("cost").getAsDouble();
                    total += cost * n;
                    items.add(obj("guid", str(item, "guid"), "title", str(item, "title"), "count", n, "cost", cost,
                            "total", round(cost * n), "portion", item.has("portion") ? str(item, "portion") : "",
                            "subsidy", 0.0, "type", item.get("type").getAsInt()));
                }
                int id = nextId(cafe.getAsJsonArray("purchases"));
                int status = seed.has("status") ? seed.get("status").getAsInt() : 1;
                cafe.getAsJsonArray("purchases").add(obj("id", id, "account_id", account.get("id"),
                        "guid", "{" + java.util.UUID.nameUUIDFromBytes(("seed-" + id).getBytes()) + "}",
                        "date", at.toLocalDate().toString(), "datetime", at.format(STAMP), "total", round(total),
                        "status", status, "presale_status", 0, "presale_time", null, "submitter", submitter(s, account),
                        "action_message", null, "sale_point_id", pointId, "building_id", point.get("building_id"),
                        "items", items));
                charge(s, account, at, "Покупка", "Заказ №" + id + ", " + str(point, "title"), -round(total));
                if (status == -1) {
                    charge(s, account, at.plusMinutes(5), "Возврат", "Отмена заказа №" + id, round(total));
                }
            }
        }
    }

    private static LocalDateTime at(LocalDate today, JsonObject seed) {
        LocalDate d = today.minusDays(seed.has("days_ago") ? seed.get("days_ago").getAsInt() : 0);
        LocalTime t = seed.has("time") ? LocalTime.parse(str(seed, "time")) : LocalTime.NOON;
        return LocalDateTime.of(d, t);
    }

    /** The teacher's ledger; a teacher without a seeded one gets an empty one. */
    static JsonObject ledger(BackendServer s, JsonObject account) {
        int id = account.get("id").getAsInt();
        for (JsonElement e : cafe(s).getAsJsonArray("ledgers")) {
            if (e.getAsJsonObject().get("account_id").getAsInt() == id) return e.getAsJsonObject();
        }
        JsonObject ledger = obj("account_id", id, "opening_balance", 0.0, "daily_limit", null);
        cafe(s).getAsJsonArray("ledgers").add(ledger);
        return ledger;
    }

    private static List<JsonObject> purchases(BackendServer s, JsonObject account) {
        return owned(cafe(s).getAsJsonArray("purchases"), account);
    }

    private static List<JsonObject> finances(BackendServer s, JsonObject account) {
        return owned(cafe(s).getAsJsonArray("finances"), account);
    }

    private static List<JsonObject> owned(JsonArray all, JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("account_id").getAsInt() == account.get("id").getAsInt()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject salePoint(BackendServer s, int id) {
        for (JsonElement e : cafe(s).getAsJsonArray("sale_points")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject menu(BackendServer s, int pointId) {
        JsonObject menus = cafe(s).getAsJsonObject("menus");
        return menus.has(String.valueOf(pointId)) ? menus.getAsJsonObject(String.valueOf(pointId)) : null;
    }

    /** A dish (type 0) or complex (type 1) of a sale point's menu by guid, served on date (any day when null). */
    private static JsonObject menuItem(BackendServer s, int pointId, String guid, LocalDate date) {
        JsonObject menu = menu(s, pointId);
        if (menu == null || guid == null) return null;
        for (String category : menu.getAsJsonObject("items").keySet()) {
            for (JsonElement e : menu.getAsJsonObject("items").getAsJsonArray(category)) {
                JsonObject d = e.getAsJsonObject();
                if (guid.equalsIgnoreCase(str(d, "guid")) && (date == null || servedOn(d, date))) return dish(d, 0);
            }
        }
        for (JsonElement e : menu.getAsJsonArray("complexes")) {
            JsonObject c = e.getAsJsonObject();
            if (guid.equalsIgnoreCase(str(c, "guid")) && (date == null || servedOn(c, date))) {
                return obj("guid", str(c, "guid"), "title", str(c, "title"), "cost", c.get("cost"),
                        "available", c.get("available"), "portion", "", "type", 1);
            }
        }
        return null;
    }

    private static boolean servedOn(JsonObject dish, LocalDate date) {
        if (!dish.has("weekdays")) return true;
        for (JsonElement d : dish.getAsJsonArray("weekdays")) {
            if (d.getAsInt() == date.getDayOfWeek().getValue()) return true;
        }
        return false;
    }

    /** A menu dish as the app's Dish reads it. */
    private static JsonObject dish(JsonObject d, int type) {
        return obj("guid", str(d, "guid"), "title", str(d, "title"), "cost", d.get("cost"),
                "portion", d.has("portion") ? str(d, "portion") : "", "available", d.get("available"),
                "type", type, "count", 0, "total", 0, "subsidy", 0);
    }

    /** A stored purchase as OnePurchase reads it. */
    private static JsonObject order(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("account_id");
        o.remove("date");
        o.remove("sale_point_id");
        o.remove("building_id");
        return o;
    }

    private static String submitter(BackendServer s, JsonObject account) {
        JsonObject name = account.getAsJsonObject("name");
        String last = str(name, "last");
        String first = str(name, "first");
        String middle = str(name, "middle");
        return last + (first != null && !first.isEmpty() ? " " + first.charAt(0) + "." : "")
                + (middle != null && !middle.isEmpty() ? middle.charAt(0) + "." : "");
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    // ---- parsing ---------------------------------------------------------------------------------------------

    /** yyyy-MM-dd, or dd.MM.yyyy (the finances request); 400 otherwise. */
    static LocalDate day(String value) {
        if (value == null) throw new Fail(400, "date is required");
        try {
            return value.contains(".") ? LocalDate.parse(value, DAY_RU) : LocalDate.parse(value.length() > 10 ? value.substring(0, 10) : value, DAY);
        } catch (DateTimeParseException e) {
            throw new Fail(400, "Bad date " + value);
        }
    }

    private static LocalDateTime stamp(String value) {
        return LocalDateTime.parse(value, STAMP);
    }

    private static int intQ(BackendServer.Req req, String name) {
        try {
            return Integer.parseInt(req.q(name));
        } catch (NumberFormatException | NullPointerException e) {
            throw new Fail(400, name + " is required");
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
