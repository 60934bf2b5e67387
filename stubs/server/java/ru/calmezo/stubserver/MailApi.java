// stubs/server/java/ru/calmezo/stubserver/MailApi.java
// Part of the backend replacement (see BackendServer): the teacher's mailings, their files and the employee list
// (mail-events.md §4). Mailings live under "mailings" (MailModel fields plus "author_id"), uploads under
// "mail_files". Sending counts the receivers from "students", "parents", "employees" and "classes".
package ru.calmezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import static ru.calmezo.stubserver.BackendServer.obj;
import static ru.calmezo.stubserver.BackendServer.str;

final class MailApi {
    private MailApi() {
    }

    static void register(BackendServer s) {
        s.get("teacher/mailing/lists", req -> {
            JsonObject a = s.account(req);
            int offset = req.q("offset") == null ? 0 : Integer.parseInt(req.q("offset"));
            int limit = req.q("limit") == null ? 10 : Integer.parseInt(req.q("limit"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("mailings")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.has("author_id") || m.get("author_id").getAsInt() == a.get("id").getAsInt()) mine.add(m);
            }
            mine.sort((x, y) -> {
                int byDate = str(y, "date_time").compareTo(str(x, "date_time"));
                return byDate != 0 ? byDate : y.get("id").getAsInt() - x.get("id").getAsInt();
            });
            JsonArray out = new JsonArray();
            for (int i = offset; i < Math.min(offset + limit, mine.size()); i++) out.add(view(mine.get(i)));
            return out;
        });

        s.post("teacher/mailing/lists", req -> {
            JsonObject a = s.account(req);
            JsonObject m = obj("id", s.newId("mailings"), "author_id", a.get("id"), "status", "sketch",
                    "sent_parents", null, "sent_students", null, "sent_employees", null);
            fill(s, m, req.json());
            s.list("mailings").add(m);
            return view(m);
        });

        s.post("teacher/mailing/lists/{id}", req -> {
            JsonObject m = own(s, req);
            if (!"sketch".equals(str(m, "status"))) throw new BackendServer.Fail(409, "Рассылка уже отправлена");
            fill(s, m, req.json());
            return view(m);
        });

        s.post("teacher/mailing/lists/{id}/send", req -> {
            JsonObject m = own(s, req);
            if (!"sketch".equals(str(m, "status"))) throw new BackendServer.Fail(409, "Рассылка уже отправлена");
            count(s, m);
            m.addProperty("status", "sent");
            m.addProperty("date_time", now());
            return view(m);
        });

        s.delete("teacher/mailing/lists/{id}", req -> {
            s.list("mailings").remove(own(s, req));
            return null;
        });

        s.post("teacher/mailing/files", req -> {
            s.account(req);
            JsonArray out = new JsonArray();
            for (BackendServer.Part p : req.parts()) {
                if (p.filename == null) continue;
                JsonObject f = obj("id", s.newId("mail_files"), "name", p.filename,
                        "url", s.storeFile(p.filename, p.contentType, p.bytes));
                s.list("mail_files").add(f);
                out.add(f);
            }
            if (out.size() == 0) throw new BackendServer.Fail(400, "Нет файла");
            return out;
        });

        // The staff, for the employee picker (TeacherModel: id, name).
        s.get("teacher/employees", req -> {
            s.account(req);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("employees")) {
                JsonObject emp = e.getAsJsonObject();
                JsonObject n = emp.getAsJsonObject("name");
                out.add(obj("id", emp.get("id"), "name", (str(n, "last") + " " + str(n, "first") + " "
                        + (str(n, "middle") == null ? "" : str(n, "middle"))).trim()));
            }
            return out;
        });
    }

    /** The request's mailing ({id}) if it is the account's own; 404 otherwise. */
    private static JsonObject own(BackendServer s, BackendServer.Req req) {
        JsonObject a = s.account(req);
        JsonObject m = s.byId("mailings", req.intParam("id"));
        if (m == null || m.has("author_id") && m.get("author_id").getAsInt() != a.get("id").getAsInt()) {
            throw new BackendServer.Fail(404, "Рассылка не найдена");
        }
        return m;
    }

    /** Copies a NewMailing body into the stored mailing; file_ids become the uploaded files. */
    private static void fill(BackendServer s, JsonObject m, JsonObject body) {
        for (String key : new String[]{"receiver_types", "class_ids", "student_ids", "employee_ids", "notification_types"}) {
            m.add(key, body.has(key) && body.get(key).isJsonArray() ? body.get(key) : new JsonArray());
        }
        m.addProperty("text", str(body, "text"));
        m.addProperty("date_time", now());
        JsonArray files = new JsonArray();
        if (body.has("file_ids") && body.get("file_ids").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("file_ids")) {
                JsonObject f = s.byId("mail_files", id.getAsInt());
                if (f == null) throw new BackendServer.Fail(400, "Нет файла " + id);
                files.add(f);
            }
        }
        m.add("files", files);
    }

    /**
     * Receiver counts at sending: all three types = the whole school; else no class ids = all classes, student ids
     * (one class) = those students; parents = the parents of the chosen students; no employee ids = all staff.
     */
    private static void count(BackendServer s, JsonObject m) {
        Set<String> types = strings(m.getAsJsonArray("receiver_types"));
        boolean school = types.size() == 3;
        Set<Integer> classIds = school ? new HashSet<>() : ints(m.getAsJsonArray("class_ids"));
        Set<Integer> studentIds = school ? new HashSet<>() : ints(m.getAsJsonArray("student_ids"));
        Set<Integer> employeeIds = school ? new HashSet<>() : ints(m.getAsJsonArray("employee_ids"));
        Set<Integer> students = new HashSet<>();
        for (JsonElement e : s.list("students")) {
            JsonObject st = e.getAsJsonObject();
            int id = st.get("id").getAsInt();
            if ((classIds.isEmpty() || classIds.contains(st.get("class_id").getAsInt()))
                    && (studentIds.isEmpty() || studentIds.contains(id))) students.add(id);
        }
        Set<Integer> parents = new HashSet<>();
        for (JsonElement e : s.list("parents")) {
            for (JsonElement sid : e.getAsJsonObject().getAsJsonArray("student_ids")) {
                if (students.contains(sid.getAsInt())) parents.add(e.getAsJsonObject().get("id").getAsInt());
            }
        }
        int employees = 0;
        for (JsonElement e : s.list("employees")) {
            if (employeeIds.isEmpty() || employeeIds.contains(e.getAsJsonObject().get("id").getAsInt())) employees++;
        }
        m.add("sent_students", types.contains("students") ? new JsonPrimitive(students.size()) : null);
        m.add("sent_parents", types.contains("parents") ? new JsonPrimitive(parents.size()) : null);
        m.add("sent_employees", types.contains("employees") ? new JsonPrimitive(employees) : null);
    }

    private static JsonObject view(JsonObject m) {
        JsonObject out = m.deepCopy();
        out.remove("author_id");
        return out;
    }

    private static Set<String> strings(JsonArray a) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static Set<Integer> ints(JsonArray a) {
        Set<Integer> out = new HashSet<>();
        for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC")); // as the seeds, so "date_time" orders as text
        return f.format(new Date());
    }
}
