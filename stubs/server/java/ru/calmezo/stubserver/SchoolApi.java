// stubs/server/java/ru/calmezo/stubserver/SchoolApi.java
// Part of the backend replacement (see BackendServer): the endpoints of the school area (classes, students, attendance: school.md §4 "Rx endpoints").
//
// Reads the shared "classes", "students", "parents", "employees" and "journal_groups"; its own keys are "day_cares"
// ({id, title, school_id, building_id, sale_point_id, employee_ids, student_ids}; ids never collide with class ids)
// and "absences" ({id, student_id, state, reason, start, finish, notification}; dates yyyy-MM-dd).
// A class's role for the signed-in teacher: "leader" (classes.leader_id), "teacher" (teaches a group there) or null.
// Counts, "missing" and the absent count are worked out from the absences covering today.
// (teacher/employees is MailApi's.)
package ru.calmezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static ru.calmezo.stubserver.BackendServer.obj;
import static ru.calmezo.stubserver.BackendServer.str;

final class SchoolApi {
    private SchoolApi() {
    }

    private static final String KEY = "absences[]";

    static void register(BackendServer s) {
        // ?for=cafeteria_orders (tickets) gets the same list.
        s.get("teacher/school/klasses", req -> {
            JsonObject employee = employee(s, req);
            JsonArray out = new JsonArray();
            for (JsonObject c : s.where("classes", "school_id", employee.get("school_id").getAsInt())) {
                out.add(group(s, c, role(s, c, employee), classStudents(s, c.get("id").getAsInt())));
            }
            return out;
        });
        s.get("teacher/school/day_cares", req -> {
            JsonObject employee = employee(s, req);
            JsonArray out = new JsonArray();
            for (JsonObject d : s.where("day_cares", "school_id", employee.get("school_id").getAsInt())) {
                boolean mine = contains(d.getAsJsonArray("employee_ids"), employee.get("id").getAsInt());
                out.add(group(s, d, mine ? "teacher" : null, dayCareStudents(s, d)));
            }
            return out;
        });
        s.get("teacher/klass", req -> {
            employee(s, req);
            return students(s, classStudents(s, parseInt(req.q("klass_id"))));
        });
        s.get("teacher/day_care", req -> {
            employee(s, req);
            JsonObject d = s.byId("day_cares", parseInt(req.q("day_care_id")));
            if (d == null) throw new BackendServer.Fail(404, "Группа не найдена");
            return students(s, dayCareStudents(s, d));
        });
        s.get("attendance/students", req -> {
            employee(s, req);
            JsonObject klass = s.byId("classes", parseInt(req.q("filter[klass][id]")));
            JsonArray out = new JsonArray();
            if (klass == null) return out;
            for (JsonObject st : classStudents(s, klass.get("id").getAsInt())) {
                out.add(obj("id", st.get("id"),
                        "name", obj("first", str(st, "first_name"), "last", str(st, "last_name")),
                        "klass", obj("id", klass.get("id"), "title", str(klass, "title")),
                        "sex", str(st, "gender"),
                        "photo", photo(st)));
            }
            return out;
        });
        s.get("attendance/absences", req -> {
            employee(s, req);
            LocalDate date = date(req.q("filter[absence][date]"));
            Set<Integer> ids = new HashSet<>();
            for (JsonObject st : classStudents(s, parseInt(req.q("filter[klass][id]")))) ids.add(st.get("id").getAsInt());
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("absences")) {
                JsonObject a = e.getAsJsonObject();
                if (ids.contains(a.get("student_id").getAsInt()) && covers(a, date)) out.add(dto(a));
            }
            return out;
        });
        // The body is a JSON object with the app's bracketed form keys ("absences[][student][id]", ...).
        s.post("attendance/absences", req -> {
            employee(s, req);
            JsonObject body = req.json();
            int studentId = parseInt(value(body, "[student][id]"));
            if (s.byId("students", studentId) == null) throw new BackendServer.Fail(404, "Учащийся не найден");
            LocalDate start = date(value(body, "[date][start]"));
            String finish = value(body, "[date][finish]");
            String state = "true".equals(value(body, "[lateness]")) ? "lateness"
                    : value(body, "[reason]") != null ? "reasonable" : "absence";
            // One record per student and day: the new mark replaces whatever covered its start day.
            for (Iterator<JsonElement> it = s.list("absences").iterator(); it.hasNext(); ) {
                JsonObject a = it.next().getAsJsonObject();
                if (a.get("student_id").getAsInt() == studentId && covers(a, start)) it.remove();
            }
            JsonObject a = obj("id", s.newId("absences"), "student_id", studentId, "state", state,
                    "reason", value(body, "[reason]"),
                    "start", start.toString(),
                    "finish", finish == null ? null : date(finish).toString(),
                    // The parents are told at once when the student has any.
                    "notification", curators(s, studentId).size() > 0 ? "delivered" : "sent");
            s.list("absences").add(a);
            JsonArray out = new JsonArray();
            out.add(dto(a));
            return out;
        });
        s.delete("attendance/absences", req -> {
            employee(s, req);
            int id = parseInt(req.q("absence[id]"));
            for (Iterator<JsonElement> it = s.list("absences").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("id").getAsInt() == id) {
                    it.remove();
                    return null;
                }
            }
            throw new BackendServer.Fail(404, "Отметка не найдена");
        });
    }

    /** The signed-in account's employee record (401 without a token, 404 without a record). */
    private static JsonObject employee(BackendServer s, BackendServer.Req req) {
        JsonObject account = s.account(req);
        List<JsonObject> list = s.where("employees", "account_id", account.get("id").getAsInt());
        if (list.isEmpty()) throw new BackendServer.Fail(404, "Сотрудник не найден");
        return list.get(0);
    }

    private static String role(BackendServer s, JsonObject klass, JsonObject employee) {
        int id = employee.get("id").getAsInt();
        if (klass.has("leader_id") && !klass.get("leader_id").isJsonNull() && klass.get("leader_id").getAsInt() == id) {
            return "leader";
        }
        for (JsonObject g : s.where("journal_groups", "school_class_id", klass.get("id").getAsInt())) {
            if (g.get("juser_id").getAsInt() == id) return "teacher";
        }
        return null;
    }

    /** A class or day care as the app reads it (Klass/KlassModel), with counts from its students and today's absences. */
    private static JsonObject group(BackendServer s, JsonObject g, String role, List<JsonObject> students) {
        LocalDate today = LocalDate.now();
        int male = 0, absent = 0;
        Set<Integer> parents = new HashSet<>();
        for (JsonObject st : students) {
            if ("male".equals(str(st, "gender"))) male++;
            if (missing(s, st.get("id").getAsInt(), today)) absent++;
            for (JsonObject p : curators(s, st.get("id").getAsInt())) parents.add(p.get("id").getAsInt());
        }
        return obj("id", g.get("id"), "title", str(g, "title"), "role", role,
                "building_id", g.get("building_id"), "sale_point_id", g.get("sale_point_id"),
                "counts", obj("students", students.size(), "male", male, "female", students.size() - male,
                        "absent", absent, "parents", parents.size()));
    }

    private static List<JsonObject> classStudents(BackendServer s, int classId) {
        return s.where("students", "class_id", classId);
    }

    private static List<JsonObject> dayCareStudents(BackendServer s, JsonObject dayCare) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : dayCare.getAsJsonArray("student_ids")) {
            JsonObject st = s.byId("students", id.getAsInt());
            if (st != null) out.add(st);
        }
        return out;
    }

    /** Students as the students screens read them (StudentModel), by last name. */
    private static JsonArray students(BackendServer s, List<JsonObject> list) {
        LocalDate today = LocalDate.now();
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> name(a).compareTo(name(b)));
        JsonArray out = new JsonArray();
        for (JsonObject st : sorted) {
            JsonArray curators = new JsonArray();
            for (JsonObject p : curators(s, st.get("id").getAsInt())) {
                JsonObject n = p.getAsJsonObject("name");
                curators.add(obj("id", p.get("id"), "name", (str(n, "last") + " " + str(n, "first") + " "
                        + (str(n, "middle") == null ? "" : str(n, "middle"))).trim()));
            }
            out.add(obj("id", st.get("id"), "name", name(st), "photo_url", photo(st), "gender", str(st, "gender"),
                    "missing", missing(s, st.get("id").getAsInt(), today), "curators", curators));
        }
        return out;
    }

    private static List<JsonObject> curators(BackendServer s, int studentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("parents")) {
            JsonObject p = e.getAsJsonObject();
            if (contains(p.getAsJsonArray("student_ids"), studentId)) out.add(p);
        }
        return out;
    }

    private static boolean contains(JsonArray ids, int id) {
        if (ids != null) for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    private static String name(JsonObject st) {
        return str(st, "last_name") + " " + str(st, "first_name");
    }

    private static String photo(JsonObject st) {
        return str(st, "photo_url") == null ? "" : str(st, "photo_url");
    }

    /** Away that day: absent or ill (a lateness still counts as present). */
    private static boolean missing(BackendServer s, int studentId, LocalDate day) {
        for (JsonElement e : s.list("absences")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("student_id").getAsInt() == studentId && covers(a, day) && !"lateness".equals(str(a, "state"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean covers(JsonObject a, LocalDate day) {
        LocalDate start = LocalDate.parse(str(a, "start"));
        LocalDate finish = str(a, "finish") == null ? start : LocalDate.parse(str(a, "finish"));
        return !day.isBefore(start) && !day.isAfter(finish);
    }

    /** The record as the app reads it (AbsensesDTO); the finish date goes out as dd.MM.yyyy, the form the app shows. */
    private static JsonObject dto(JsonObject a) {
        String finish = str(a, "finish");
        return obj("id", a.get("id"), "state", str(a, "state"),
                "reason", a.has("reason") ? a.get("reason") : JsonNull.INSTANCE,
                "date", obj("start", str(a, "start"),
                        "finish", finish == null ? null : LocalDate.parse(finish).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))),
                "student", obj("id", a.get("student_id")),
                "notification", obj("state", str(a, "notification")));
    }

    /** A value under the app's bracketed keys ("absences[][date][start]"), as a string, or null. */
    private static String value(JsonObject body, String suffix) {
        JsonElement v = body.get(KEY + suffix);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** Dates come as yyyy-MM-dd or unpadded (y-M-d, from the date picker). */
    private static LocalDate date(String text) {
        if (text == null) throw new BackendServer.Fail(400, "Не указана дата");
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            throw new BackendServer.Fail(400, "Неверная дата");
        }
    }

    private static int parseInt(String text) {
        try {
            // Gson turns a number sent in an Object map into "12.0" at worst.
            return (int) Double.parseDouble(text);
        } catch (RuntimeException e) {
            throw new BackendServer.Fail(400, "Неверный идентификатор");
        }
    }
}
