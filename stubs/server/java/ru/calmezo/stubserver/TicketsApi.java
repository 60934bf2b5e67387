// stubs/server/java/ru/calmezo/stubserver/TicketsApi.java
// Part of the backend replacement (see BackendServer): the endpoints of the tickets area (tickets.md §5 E1–E5):
// the class meal tickets of a month, the data for a new ticket (students with balances and subsidies, complexes),
// a ticket's details, the balance reserves of a ticket, and the one write endpoint that creates, updates, performs
// and deletes tickets.
//
// school.json keys of this area:
//   "ticket_groups"   [{group_guid, order_targets_enabled, food_modes, closed_message}] per class ("klass-<id>") or
//                     day care ("day_care-<id>"); a group without an entry takes complexes by names, no food modes.
//   "ticket_students" [{student_id, code, balance, subsidy}] with subsidy null or
//                     {allowance, sum, complex_ids, for_certain_complexes}: one unit of a listed complex a day is free
//                     (for_certain_complexes=false) or paid from the daily subsidy sum first (true).
//   "ticket_complexes" [{id, guid, title, cost, type, class_ids, items[{title, portion}]}]
//   "tickets"         [{id, number, guid, group_guid, status, date, applicant, with_items, building_id, sale_point_id,
//                     food_mode, updated, students[{student_id, items[{complex_id, n}]}], items[{complex_id, n}]}];
//                     status -1 deleted, 0 waiting for issue, 1 waiting to be performed (the canteen has put the
//                     ordered totals in "items"), 2 performed. Charges are not stored: a student's available money is
//                     the balance less what the student's items cost in every ticket that is not deleted.
//   "ticket_seed_month" "yyyy-MM": the seeded ticket dates are moved by whole months so that this month is the
//                     current one (the list shows the current month).
// The classes and students themselves are the shared "classes" and "students" (class_id), the day cares the school
// area's "day_cares" (student_ids); a student is missing on a day one of the school area's "absences" covers.
package ru.calmezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static ru.calmezo.stubserver.BackendServer.Fail;
import static ru.calmezo.stubserver.BackendServer.obj;
import static ru.calmezo.stubserver.BackendServer.str;

final class TicketsApi {
    private TicketsApi() {
    }

    static void register(BackendServer s) {
        shiftSeedDates(s);

        // E1: the tickets of the group in the month of "date", deleted ones included.
        s.get("teacher/cafeteria/orders", req -> {
            s.account(req);
            Group g = group(s, req);
            YearMonth month = YearMonth.from(date(req.q("date")));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("tickets")) {
                JsonObject t = e.getAsJsonObject();
                if (g.guid.equals(str(t, "group_guid")) && YearMonth.from(date(str(t, "date"))).equals(month)) found.add(t);
            }
            found.sort(Comparator.comparing((JsonObject t) -> str(t, "date")).reversed()
                    .thenComparing(t -> -t.get("id").getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonObject t : found) {
                double sum = 0;
                for (JsonElement st : t.getAsJsonArray("students"))
                    for (JsonElement i : st.getAsJsonObject().getAsJsonArray("items"))
                        sum += i.getAsJsonObject().get("n").getAsInt() * complex(s, i.getAsJsonObject().get("complex_id").getAsInt()).get("cost").getAsDouble();
                String summary = "Учащихся: " + t.getAsJsonArray("students").size();
                if (t.get("with_items").getAsBoolean()) summary += String.format(Locale.ROOT, ", %.2f руб.", sum);
                out.add(obj("id", t.get("id"), "number", t.get("number"), "status", t.get("status"), "date", str(t, "date"),
                        "applicant", str(t, "applicant"), "summary", summary));
            }
            return out;
        });

        // E2: what a new ticket (or the edit of one) of the group on "date" may hold.
        s.get("teacher/cafeteria/orders/new", req -> {
            s.account(req);
            Group g = group(s, req);
            LocalDate day = date(req.q("date"));
            String closed = closedMessage(g, day);
            Charges charges = new Charges(s);
            JsonArray students = new JsonArray();
            for (JsonObject st : g.students) students.add(studentForNew(s, charges, st, day));
            JsonArray complexes = new JsonArray();
            for (JsonObject c : complexesOf(s, g)) {
                JsonObject o = complexJson(c);
                JsonArray ids = new JsonArray();
                for (JsonObject st : g.students) ids.add(st.get("id").getAsInt());
                o.add("student_ids", ids);
                complexes.add(o);
            }
            return obj("date", day.toString(), "enabled", closed == null, "message", closed,
                    "order_targets_enabled", g.settings.has("order_targets_enabled") && g.settings.get("order_targets_enabled").getAsBoolean(),
                    "group_guid", g.guid, "group_type", g.type,
                    "food_modes", g.settings.has("food_modes") ? g.settings.get("food_modes") : new JsonArray(),
                    "sale_point_id", g.salePointId, "building_id", g.buildingId, "enabled_time_left", null,
                    "students", students, "complexes", complexes);
        });

        // E4: one ticket with its students (and their items) and the ticket's totals.
        s.get("teacher/cafeteria/orders/details", req -> {
            s.account(req);
            JsonObject t = ticket(s, req.q("id"));
            Charges charges = new Charges(s);
            LocalDate day = date(str(t, "date"));
            JsonArray students = new JsonArray();
            int total = 0;
            for (JsonElement e : t.getAsJsonArray("students")) {
                JsonObject ts = e.getAsJsonObject();
                JsonObject st = s.byId("students", ts.get("student_id").getAsInt());
                JsonObject o = studentBase(s, charges, st, day, true);
                JsonArray items = new JsonArray();
                for (JsonElement i : ts.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    items.add(dishJson(s, item.get("complex_id").getAsInt(), item.get("n").getAsInt(), groupOf(s, str(t, "group_guid"))));
                    total += item.get("n").getAsInt();
                }
                o.add("items", items);
                students.add(o);
            }
            JsonArray items = new JsonArray();
            Group g = groupOf(s, str(t, "group_guid"));
            for (Map.Entry<Integer, Integer> e : totals(s, t).entrySet()) items.add(dishJson(s, e.getKey(), e.getValue(), g));
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : items) sorted.add(e.getAsJsonObject());
            sorted.sort(Comparator.comparing(o -> str(o, "title")));
            JsonArray sortedItems = new JsonArray();
            for (JsonObject o : sorted) sortedItems.add(o);
            return obj("id", t.get("id"), "guid", str(t, "guid"), "updated", t.get("updated"), "group_guid", str(t, "group_guid"),
                    "group_type", g.type, "date", str(t, "date"), "status", t.get("status"), "with_items", t.get("with_items"),
                    "building_id", t.get("building_id"), "sale_point_id", t.get("sale_point_id"), "food_mode", t.get("food_mode"),
                    "editable_time_left", null, "n", total, "students", students, "items", sortedItems);
        });

        // E5: what the ticket holds of the students who pay for certain complexes from a subsidy sum.
        s.get("teacher/cafeteria/balance_reserves", req -> {
            s.account(req);
            JsonObject t = ticket(s, req.q("order_id"));
            Charges charges = new Charges(s);
            JsonArray out = new JsonArray();
            int n = 0;
            for (JsonElement e : t.getAsJsonArray("students")) {
                JsonObject ts = e.getAsJsonObject();
                JsonObject sub = subsidy(s, ts.get("student_id").getAsInt());
                if (sub == null || !bool(sub, "for_certain_complexes") || t.get("status").getAsInt() == -1) continue;
                out.add(obj("id", ++n, "customer_id", ts.get("student_id"), "sale_sum", charges.paid(t, ts),
                        "subsidy_sum", charges.subsidised(t, ts)));
            }
            return out;
        });

        // E3: create (unknown guid), update (known guid), perform (status 2 on a status-1 ticket), delete (status -1).
        s.post("teacher/cafeteria/orders/perform", req -> {
            JsonObject account = s.account(req);
            JsonObject body = req.json();
            int status = body.get("status").getAsInt();
            String guid = str(body, "guid");
            JsonObject t = null;
            for (JsonElement e : s.list("tickets"))
                if (guid != null && guid.equals(str(e.getAsJsonObject(), "guid"))) t = e.getAsJsonObject();
            if (t != null && body.has("updated") && !body.get("updated").isJsonNull()
                    && Math.abs(body.get("updated").getAsDouble() - t.get("updated").getAsDouble()) > 0.001)
                throw new Fail(409, "Заявка была изменена. Обновите данные");
            if (status == -1) {
                if (t == null) throw new Fail(404, "Заявка не найдена");
                if (t.get("status").getAsInt() == 2) throw new Fail(400, "Проведённую заявку удалить нельзя");
                t.addProperty("status", -1);
                t.addProperty("updated", now());
                return obj("id", t.get("id"));
            }
            if (body.has("sale_point_id") && body.get("sale_point_id").getAsInt() == 0)
                throw new Fail(400, "Не указана точка продаж");
            Group g = groupOf(s, str(body, "group_guid"));
            JsonArray students = studentsOfBody(s, g, body);
            boolean withItems = false;
            for (JsonElement e : students) withItems |= e.getAsJsonObject().getAsJsonArray("items").size() > 0;
            if (status == 2) {
                if (t == null || t.get("status").getAsInt() != 1 && t.get("status").getAsInt() != 2)
                    throw new Fail(400, "Провести можно только заявку, ожидающую проведения");
                if (t.get("status").getAsInt() == 1) checkPerformTotals(s, t, students);
                t.add("students", students);
                t.addProperty("with_items", true);
                t.addProperty("status", 2);
                t.addProperty("updated", now());
                return obj("id", t.get("id"));
            }
            if (status != 0) throw new Fail(400, "Неизвестный статус заявки");
            if (students.size() == 0) throw new Fail(400, "В заявке нет учащихся");
            if (t == null) {
                String closed = closedMessage(g, date(str(body, "date")));
                if (closed != null) throw new Fail(400, closed);
                t = new JsonObject();
                t.addProperty("id", s.newId("tickets"));
                int number = 0;
                for (JsonElement e : s.list("tickets")) number = Math.max(number, e.getAsJsonObject().get("number").getAsInt());
                t.addProperty("number", number + 1);
                t.addProperty("guid", guid == null ? UUID.randomUUID().toString() : guid);
                t.addProperty("group_guid", g.guid);
                t.addProperty("date", date(str(body, "date")).toString());
                t.addProperty("applicant", applicant(account));
                t.addProperty("status", 0);
                t.addProperty("with_items", false);
                t.add("items", new JsonArray());
                t.add("students", new JsonArray());
                s.list("tickets").add(t);
            } else if (t.get("status").getAsInt() != 0) {
                throw new Fail(400, "Изменить можно только заявку, ожидающую выдачи");
            }
            JsonArray before = t.getAsJsonArray("students");
            t.add("students", students);
            Charges charges = new Charges(s);
            for (JsonElement e : students) {
                int id = e.getAsJsonObject().get("student_id").getAsInt();
                if (charges.available(id) < -0.001) {
                    t.add("students", before);
                    if (before.size() == 0) s.list("tickets").remove(t);
                    JsonObject st = s.byId("students", id);
                    throw new Fail(400, "Недостаточно средств на счету учащегося " + name(st));
                }
            }
            t.addProperty("status", 0);
            t.addProperty("with_items", withItems);
            t.addProperty("building_id", body.has("building_id") ? body.get("building_id").getAsInt() : g.buildingId);
            t.addProperty("sale_point_id", body.has("sale_point_id") ? body.get("sale_point_id").getAsInt() : g.salePointId);
            t.add("food_mode", body.has("food_mode") ? body.get("food_mode") : null);
            t.addProperty("updated", now());
            return obj("id", t.get("id"));
        });
    }

    // ---- groups --------------------------------------------------------------------------------------------------

    static final class Group {
        String type;
        int id;
        String guid;
        int buildingId;
        int salePointId;
        List<JsonObject> students = new ArrayList<>();
        JsonObject settings = new JsonObject();
    }

    private static Group group(BackendServer s, BackendServer.Req req) {
        if (req.q("day_care_id") != null) return groupOf(s, "day_care-" + req.q("day_care_id"));
        if (req.q("klass_id") != null) return groupOf(s, "klass-" + req.q("klass_id"));
        throw new Fail(400, "Не указан класс");
    }

    /** The group of a guid "klass-<id>" or "day_care-<id>". */
    private static Group groupOf(BackendServer s, String guid) {
        Group g = new Group();
        int dash = guid == null ? -1 : guid.lastIndexOf('-');
        if (dash < 0) throw new Fail(400, "Неизвестная группа " + guid);
        g.type = guid.substring(0, dash);
        try {
            g.id = Integer.parseInt(guid.substring(dash + 1));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Неизвестная группа " + guid);
        }
        g.guid = guid;
        JsonObject source;
        if (g.type.equals("klass")) {
            source = s.byId("classes", g.id);
            if (source == null) throw new Fail(404, "Класс не найден");
            g.students.addAll(s.where("students", "class_id", g.id));
        } else if (g.type.equals("day_care")) {
            source = s.byId("day_cares", g.id);
            if (source == null) throw new Fail(404, "Группа продлённого дня не найдена");
            if (source.has("student_ids"))
                for (JsonElement e : source.getAsJsonArray("student_ids")) g.students.add(s.byId("students", e.getAsInt()));
        } else {
            throw new Fail(400, "Неизвестная группа " + guid);
        }
        g.buildingId = source.has("building_id") ? source.get("building_id").getAsInt() : 0;
        g.salePointId = source.has("sale_point_id") ? source.get("sale_point_id").getAsInt() : 0;
        for (JsonObject o : s.where("ticket_groups", "group_guid", guid)) g.settings = o;
        return g;
    }

    private static String closedMessage(Group g, LocalDate day) {
        if (str(g.settings, "closed_message") != null) return str(g.settings, "closed_message");
        if (day.isBefore(LocalDate.now())) return "Создание заявок на прошедшие даты невозможно.";
        return null;
    }

    private static List<JsonObject> complexesOf(BackendServer s, Group g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("ticket_complexes")) {
            JsonObject c = e.getAsJsonObject();
            boolean offered = !g.type.equals("klass") || !c.has("class_ids");
            if (!offered) for (JsonElement id : c.getAsJsonArray("class_ids")) offered |= id.getAsInt() == g.id;
            if (offered) out.add(c);
        }
        return out;
    }

    // ---- students ------------------------------------------------------------------------------------------------

    private static JsonObject cafeteria(BackendServer s, int studentId) {
        List<JsonObject> l = s.where("ticket_students", "student_id", studentId);
        return l.isEmpty() ? obj("student_id", studentId, "code", 0, "balance", 0.0, "subsidy", null) : l.get(0);
    }

    private static JsonObject subsidy(BackendServer s, int studentId) {
        JsonElement sub = cafeteria(s, studentId).get("subsidy");
        return sub == null || sub.isJsonNull() ? null : sub.getAsJsonObject();
    }

    /** Absent on that day: an absence (not a lateness) of the school area's "absences" covers it. */
    private static boolean absent(BackendServer s, int studentId, LocalDate day) {
        for (JsonObject a : s.where("absences", "student_id", studentId)) {
            LocalDate start = LocalDate.parse(str(a, "start"));
            LocalDate finish = str(a, "finish") == null ? start : LocalDate.parse(str(a, "finish"));
            if (!day.isBefore(start) && !day.isAfter(finish) && !"lateness".equals(str(a, "state"))) return true;
        }
        return false;
    }

    private static String name(JsonObject student) {
        return str(student, "last_name") + " " + str(student, "first_name");
    }

    private static String applicant(JsonObject account) {
        JsonObject n = account.getAsJsonObject("name");
        if (n == null) return str(account, "login");
        String out = str(n, "last");
        if (str(n, "first") != null) out += " " + str(n, "first").charAt(0) + ".";
        if (str(n, "middle") != null) out += str(n, "middle").charAt(0) + ".";
        return out;
    }

    /**
     * The fields a student has both in orders/new and in the details. In the details (forDetail) the subsidy sums are
     * 0 instead of null and the subsidy complexes are dishes.
     */
    private static JsonObject studentBase(BackendServer s, Charges charges, JsonObject st, LocalDate day, boolean forDetail) {
        int id = st.get("id").getAsInt();
        JsonObject caf = cafeteria(s, id);
        JsonObject sub = subsidy(s, id);
        JsonObject o = obj("id", id, "code", caf.get("code"), "name", name(st), "balance", caf.get("balance"),
                "available", round(charges.available(id)), "missing", absent(s, id, day));
        Double sum = sub == null || !sub.has("sum") || sub.get("sum").isJsonNull() ? null : sub.get("sum").getAsDouble();
        Double remaining = sum == null ? null : round(Math.max(0, sum - charges.subsidyUsed(id, day)));
        o.add("subsidy_order_sum", sum == null ? (forDetail ? new JsonPrimitive(0.0) : null) : new JsonPrimitive(sum));
        o.add("subsidy_order_remaining_sum", remaining == null ? (forDetail ? new JsonPrimitive(0.0) : null) : new JsonPrimitive(remaining));
        o.addProperty("subsidy_order_available", sub != null);
        o.addProperty("klass_subsidy_order_available", false);
        o.addProperty("subsidy_order_for_certain_complexes", sub != null && bool(sub, "for_certain_complexes"));
        o.add("subsidy_order_allowance", sub == null ? null : sub.get("allowance"));
        JsonArray complexes = new JsonArray();
        if (sub != null && sub.has("complex_ids")) {
            for (JsonElement c : sub.getAsJsonArray("complex_ids")) {
                JsonObject cx = complex(s, c.getAsInt());
                JsonObject cj = complexJson(cx);
                if (forDetail) cj.addProperty("type", str(cx, "type"));
                else cj.addProperty("spent", charges.subsidyComplexUsed(id, day, c.getAsInt()));
                complexes.add(cj);
            }
        }
        o.add("subsidy_order_complexes", complexes);
        o.add("klass_subsidy_order_complexes", new JsonArray());
        return o;
    }

    private static JsonObject studentForNew(BackendServer s, Charges charges, JsonObject st, LocalDate day) {
        return studentBase(s, charges, st, day, false);
    }

    /** The students of a POST body as stored: [{student_id, items[{complex_id, n}]}]. */
    private static JsonArray studentsOfBody(BackendServer s, Group g, JsonObject body) {
        JsonArray out = new JsonArray();
        if (!body.has("students") || body.get("students").isJsonNull()) return out;
        for (JsonElement e : body.getAsJsonArray("students")) {
            JsonObject bs = e.getAsJsonObject();
            int code = bs.get("code").getAsInt();
            JsonObject student = null;
            for (JsonObject st : g.students)
                if (cafeteria(s, st.get("id").getAsInt()).get("code").getAsInt() == code) student = st;
            if (student == null) throw new Fail(400, "Учащийся с кодом " + code + " не из этого класса");
            JsonArray items = new JsonArray();
            if (bs.has("items") && !bs.get("items").isJsonNull()) {
                for (JsonElement i : bs.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject c = null;
                    for (JsonElement ce : s.list("ticket_complexes"))
                        if (str(ce.getAsJsonObject(), "guid").equals(str(item, "guid"))) c = ce.getAsJsonObject();
                    if (c == null) throw new Fail(400, "Комплект " + str(item, "guid") + " не найден");
                    int n = item.get("n").getAsInt();
                    if (n > 0) items.add(obj("complex_id", c.get("id"), "n", n));
                }
            }
            out.add(obj("student_id", student.get("id"), "items", items));
        }
        return out;
    }

    /** Performing must hand out exactly the portions the canteen put in the ticket. */
    private static void checkPerformTotals(BackendServer s, JsonObject t, JsonArray students) {
        Map<Integer, Integer> want = totals(s, t);
        Map<Integer, Integer> got = new HashMap<>();
        for (JsonElement e : students)
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items"))
                got.merge(i.getAsJsonObject().get("complex_id").getAsInt(), i.getAsJsonObject().get("n").getAsInt(), Integer::sum);
        if (!want.equals(got)) throw new Fail(400, "Не все комплекты присвоены учащимся");
    }

    /** complex id → units: the canteen's totals of a status-1 ticket, else the sum of the students' items. */
    private static Map<Integer, Integer> totals(BackendServer s, JsonObject t) {
        Map<Integer, Integer> out = new HashMap<>();
        if (t.get("status").getAsInt() == 1 || !t.get("with_items").getAsBoolean()) {
            if (t.has("items"))
                for (JsonElement i : t.getAsJsonArray("items"))
                    out.merge(i.getAsJsonObject().get("complex_id").getAsInt(), i.getAsJsonObject().get("n").getAsInt(), Integer::sum);
            return out;
        }
        for (JsonElement e : t.getAsJsonArray("students"))
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items"))
                out.merge(i.getAsJsonObject().get("complex_id").getAsInt(), i.getAsJsonObject().get("n").getAsInt(), Integer::sum);
        return out;
    }

    // ---- complexes -----------------------------------------------------------------------------------------------

    private static JsonObject complex(BackendServer s, int id) {
        JsonObject c = s.byId("ticket_complexes", id);
        if (c == null) throw new Fail(500, "Комплект " + id + " не найден");
        return c;
    }

    /** A complex as ComplexDTO reads it: id, guid, title, cost, type, items. */
    private static JsonObject complexJson(JsonObject c) {
        return obj("id", c.get("id"), "guid", str(c, "guid"), "title", str(c, "title"), "cost", c.get("cost"),
                "type", str(c, "type"), "items", c.has("items") ? c.get("items") : new JsonArray());
    }

    /** A complex as TicketDetail.Dish reads it, with n units; its dishes have no type. */
    private static JsonObject dishJson(BackendServer s, int complexId, int n, Group g) {
        JsonObject c = complex(s, complexId);
        JsonArray ids = new JsonArray();
        for (JsonObject st : g.students) ids.add(st.get("id").getAsInt());
        return obj("id", c.get("id"), "guid", str(c, "guid"), "title", str(c, "title"), "cost", c.get("cost"),
                "type", str(c, "type"), "n", n, "student_ids", ids, "items", c.has("items") ? c.get("items") : new JsonArray());
    }

    // ---- money ---------------------------------------------------------------------------------------------------

    /**
     * What every ticket that is not deleted costs each of its students, worked out day by day in ticket order: one unit
     * of a student's subsidy complex a day is free (or, with for_certain_complexes, paid from the day's subsidy sum
     * first); everything else is paid from the balance.
     */
    static final class Charges {
        private final BackendServer s;
        private final Map<String, double[]> byTicketStudent = new HashMap<>(); // ticket:student → {paid, subsidised}
        private final Map<Integer, Double> paidByStudent = new HashMap<>();
        private final Map<String, Double> subsidyByStudentDay = new HashMap<>();
        private final Set<String> usedComplex = new HashSet<>(); // student:day:complex

        Charges(BackendServer s) {
            this.s = s;
            List<JsonObject> tickets = new ArrayList<>();
            for (JsonElement e : s.list("tickets")) tickets.add(e.getAsJsonObject());
            tickets.sort(Comparator.comparing((JsonObject t) -> str(t, "date")).thenComparing(t -> t.get("id").getAsInt()));
            for (JsonObject t : tickets) {
                if (t.get("status").getAsInt() == -1) continue;
                String day = str(t, "date");
                for (JsonElement e : t.getAsJsonArray("students")) {
                    JsonObject ts = e.getAsJsonObject();
                    int student = ts.get("student_id").getAsInt();
                    JsonObject sub = subsidy(s, student);
                    double paid = 0;
                    double certain = 0;
                    for (JsonElement i : ts.getAsJsonArray("items")) {
                        JsonObject item = i.getAsJsonObject();
                        int complexId = item.get("complex_id").getAsInt();
                        double cost = complex(s, complexId).get("cost").getAsDouble();
                        int units = item.get("n").getAsInt();
                        String key = student + ":" + day + ":" + complexId;
                        if (units > 0 && sub != null && listed(sub, complexId) && usedComplex.add(key)) {
                            units--;
                            if (bool(sub, "for_certain_complexes")) certain += cost;
                        }
                        paid += units * cost;
                    }
                    double subsidised = 0;
                    if (certain > 0) {
                        double sum = sub.has("sum") && !sub.get("sum").isJsonNull() ? sub.get("sum").getAsDouble() : 0;
                        String dayKey = student + ":" + day;
                        double left = Math.max(0, sum - subsidyByStudentDay.getOrDefault(dayKey, 0.0));
                        subsidised = Math.min(left, certain);
                        subsidyByStudentDay.merge(dayKey, subsidised, Double::sum);
                        paid += certain - subsidised;
                    }
                    byTicketStudent.put(t.get("id").getAsInt() + ":" + student, new double[]{paid, subsidised});
                    paidByStudent.merge(student, paid, Double::sum);
                }
            }
        }

        private static boolean listed(JsonObject sub, int complexId) {
            if (!sub.has("complex_ids")) return false;
            for (JsonElement e : sub.getAsJsonArray("complex_ids")) if (e.getAsInt() == complexId) return true;
            return false;
        }

        double paid(JsonObject t, JsonObject ts) {
            double[] v = byTicketStudent.get(t.get("id").getAsInt() + ":" + ts.get("student_id").getAsInt());
            return v == null ? 0 : round(v[0]);
        }

        double subsidised(JsonObject t, JsonObject ts) {
            double[] v = byTicketStudent.get(t.get("id").getAsInt() + ":" + ts.get("student_id").getAsInt());
            return v == null ? 0 : round(v[1]);
        }

        double available(int studentId) {
            return cafeteria(s, studentId).get("balance").getAsDouble() - paidByStudent.getOrDefault(studentId, 0.0);
        }

        double subsidyUsed(int studentId, LocalDate day) {
            return subsidyByStudentDay.getOrDefault(studentId + ":" + day, 0.0);
        }

        boolean subsidyComplexUsed(int studentId, LocalDate day, int complexId) {
            return usedComplex.contains(studentId + ":" + day + ":" + complexId);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    private static JsonObject ticket(BackendServer s, String id) {
        JsonObject t = null;
        try {
            t = s.byId("tickets", Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
        }
        if (t == null) throw new Fail(404, "Заявка не найдена");
        return t;
    }

    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Fail(400, "Неверная дата " + value);
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    /** Moves the seeded ticket dates by whole months so that "ticket_seed_month" becomes the current month. */
    private static void shiftSeedDates(BackendServer s) {
        String seed = str(s.data(), "ticket_seed_month");
        if (seed == null) return;
        long months = YearMonth.parse(seed).until(YearMonth.now(), java.time.temporal.ChronoUnit.MONTHS);
        for (JsonElement e : s.list("tickets")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("date", LocalDate.parse(str(t, "date")).plusMonths(months).toString());
        }
        s.data().remove("ticket_seed_month");
    }
}
