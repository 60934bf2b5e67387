// stubs/server/java/ru/calmezo/stubserver/JournalApi.java
// Part of the backend replacement (see BackendServer): the endpoints of the journal area (/rest/data/... marks, schedules, homework: school.md §4 "Kt endpoints").
//
// school.json keys of this area (dates are kept relative to today, so the data stays usable on any day):
//   "journal_schoolyears" [{id, years_ago}]        school year starting 1 September, years_ago 0 = the one under way
//   "journal_periods" {periodisation: [[MM-dd, MM-dd], ...]}   the parts of every school year
//   "journal_disciplines" [{id, title}], "journal_worktypes" [{id, title}]
//   "journal_groups" [{id, school_class_id, discipline_id, juser_id (employee), title|null, weekdays [1..7], n}]
//     one teaching group; its lessons fall on the weekdays inside the parts of every school year
//   "journal_lessons" [{group_id, lesson_offset, subject, homework, worktype_id, worktype_subject}]
//     notes on a lesson: offset 0 = the group's last lesson on or before today, 1 the one before, ...
//   "journal_marks" [{group_id, lesson_offset, schoolchild_id, mark, mark2, status, special_work}]
//   "journal_final_marks" [{schoolchild_id, school_class_id, discipline_id, mark, quarter}]
//   "journal_homework" [{id, schedule_id, attached_files [{id, url, name}]}]
// Generated at start: "journal_schedules" (every lesson), marks and final marks get ids.
// Shared keys read: "school", "classes" (n, s, schoolyear_id, periodisation), "students" (class_id).
package ru.calmezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class JournalApi {
    private JournalApi() {
    }

    static void register(BackendServer s) {
        generate(s);

        s.get("/rest/data/schoolyears", req -> listAnswer(years(s)));

        s.get("/rest/data/klasses", req -> {
            List<Integer> schools = req.intQs("school_id");
            List<Integer> years = req.intQs("schoolyear_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("classes")) {
                JsonObject c = e.getAsJsonObject();
                if (!schools.isEmpty() && !schools.contains(c.get("school_id").getAsInt())) continue;
                if (!years.isEmpty() && !years.contains(c.get("schoolyear_id").getAsInt())) continue;
                out.add(BackendServer.obj("id", c.get("id"), "n", c.get("n"), "s", c.get("s"),
                        "school_id", c.get("school_id"), "schoolyear_id", c.get("schoolyear_id"),
                        "periodisation", c.get("periodisation")));
            }
            return listAnswer(out);
        });

        s.get("/rest/data/groups", req -> {
            List<Integer> classes = req.intQs("school_class_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("journal_groups")) {
                JsonObject g = e.getAsJsonObject();
                if (!classes.contains(g.get("school_class_id").getAsInt())) continue;
                out.add(BackendServer.obj("id", g.get("id"), "discipline_id", g.get("discipline_id"),
                        "juser_id", g.get("juser_id"), "title", g.get("title")));
            }
            return listAnswer(out);
        });

        s.get("/rest/data/disciplines", req -> {
            List<Integer> ids = req.intQs("discipline_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("journal_disciplines")) {
                if (ids.contains(e.getAsJsonObject().get("id").getAsInt())) out.add(e);
            }
            return listAnswer(out);
        });

        s.get("/rest/data/students", req -> {
            List<Integer> classes = req.intQs("school_class_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("students")) {
                JsonObject st = e.getAsJsonObject();
                if (!classes.contains(st.get("class_id").getAsInt())) continue;
                out.add(BackendServer.obj("id", st.get("id"), "first_name", st.get("first_name"),
                        "last_name", st.get("last_name"), "middle_name", text(st, "middle_name"),
                        "school_class_id", st.get("class_id"), "photo_url", text(st, "photo_url")));
            }
            return listAnswer(out);
        });

        s.get("/rest/data/schedules", req -> {
            List<Integer> classes = req.intQs("school_class_id");
            List<Integer> groups = req.intQs("group_id");
            String from = req.q("date_from");
            String to = req.q("date_to");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("journal_schedules")) {
                JsonObject l = e.getAsJsonObject();
                if (!classes.isEmpty() && !classes.contains(l.get("school_class_id").getAsInt())) continue;
                if (!groups.isEmpty() && !groups.contains(l.get("group_id").getAsInt())) continue;
                if (!inRange(l.get("date").getAsString(), from, to)) continue;
                out.add(l);
            }
            return listAnswer(out);
        });

        s.put("/rest/data/schedules/{id}", req -> {
            JsonObject lesson = s.byId("journal_schedules", req.intParam("id"));
            if (lesson == null) throw new BackendServer.Fail(404, "Урок не найден");
            JsonObject body = req.json();
            for (String key : new String[]{"worktype_id", "worktype_subject", "homework", "subject"}) {
                if (body.has(key)) lesson.add(key, body.get(key));
            }
            return single(lesson);
        });

        s.get("/rest/data/worktypes", req -> listAnswer(s.list("journal_worktypes")));

        s.get("/rest/data/marks", req -> {
            List<Integer> classes = req.intQs("school_class_id");
            List<Integer> disciplines = req.intQs("discipline_id");
            String from = req.q("date_from");
            String to = req.q("date_to");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("journal_marks")) {
                JsonObject m = e.getAsJsonObject();
                if (!classes.contains(m.get("school_class_id").getAsInt())) continue;
                if (!disciplines.contains(m.get("discipline_id").getAsInt())) continue;
                if (!inRange(m.get("date").getAsString(), from, to)) continue;
                out.add(m);
            }
            return listAnswer(out);
        });

        s.post("/rest/data/marks", req -> {
            JsonObject body = req.json();
            JsonObject lesson = s.byId("journal_schedules", intOf(body, "schedule_id"));
            if (lesson == null || BackendServer.str(body, "schoolchild_id") == null) {
                throw new BackendServer.Fail(422, "Неверные данные оценки");
            }
            JsonObject mark = BackendServer.obj(
                    "id", s.newId("journal_marks"),
                    "date", lesson.get("date"),
                    "schoolchild_id", body.get("schoolchild_id"),
                    "schedule_id", lesson.get("id"),
                    "mark", orNull(body, "mark"),
                    "mark2", orNull(body, "mark2"),
                    "status", orNull(body, "status"),
                    "reason", orNull(body, "reason"),
                    "special_work", body.has("special_work") && !body.get("special_work").isJsonNull()
                            && body.get("special_work").getAsBoolean(),
                    "school_class_id", lesson.get("school_class_id"),
                    "discipline_id", lesson.get("discipline_id"));
            s.list("journal_marks").add(mark);
            return single(mark);
        });

        s.delete("/rest/data/marks/{id}", req -> {
            remove(s, "journal_marks", req.intParam("id"));
            return null;
        });

        s.get("/rest/data/final_marks", req -> {
            List<Integer> classes = req.intQs("school_class_id");
            List<Integer> disciplines = req.intQs("discipline_id");
            List<Integer> quarters = req.intQs("quarter");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("journal_final_marks")) {
                JsonObject m = e.getAsJsonObject();
                if (!classes.contains(m.get("school_class_id").getAsInt())) continue;
                if (!disciplines.contains(m.get("discipline_id").getAsInt())) continue;
                if (!quarters.contains(m.get("quarter").getAsInt())) continue;
                out.add(m);
            }
            return listAnswer(out);
        });

        s.post("/rest/data/final_marks", req -> {
            JsonObject body = req.json();
            JsonObject mark = BackendServer.obj(
                    "id", s.newId("journal_final_marks"),
                    "schoolchild_id", intOf(body, "schoolchild_id"),
                    "school_class_id", intOf(body, "school_class_id"),
                    "discipline_id", intOf(body, "discipline_id"),
                    "mark", intOf(body, "mark"),
                    "quarter", intOf(body, "quarter"));
            s.list("journal_final_marks").add(mark);
            return single(mark);
        });

        s.delete("/rest/data/final_marks/{id}", req -> {
            remove(s, "journal_final_marks", req.intParam("id"));
            return null;
        });

        s.get("/rest/data/average_mark", req -> {
            JsonObject group = s.byId("journal_groups", Integer.parseInt(req.q("group_id")));
            if (group == null) throw new BackendServer.Fail(404, "Группа не найдена");
            int quarter = Integer.parseInt(req.q("quarter"));
            int student = Integer.parseInt(req.q("student_id"));
            JsonObject klass = s.byId("classes", group.get("school_class_id").getAsInt());
            String periodisation = BackendServer.str(klass, "periodisation");
            JsonArray parts = periodisation == null ? null : periods(s, klass).getAsJsonArray(periodisation);
            if (parts == null || quarter < 1 || quarter > parts.size()) return single(BackendServer.obj("mark", null));
            JsonObject part = parts.get(quarter - 1).getAsJsonObject();
            double sum = 0;
            int count = 0;
            for (JsonElement e : s.list("journal_marks")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("schoolchild_id").getAsInt() != student) continue;
                if (m.get("school_class_id").getAsInt() != klass.get("id").getAsInt()) continue;
                if (m.get("discipline_id").getAsInt() != group.get("discipline_id").getAsInt()) continue;
                if (!inRange(m.get("date").getAsString(), part.get("start").getAsString(), part.get("finish").getAsString())) continue;
                for (String key : new String[]{"mark", "mark2"}) {
                    if (m.has(key) && !m.get(key).isJsonNull()) {
                        sum += m.get(key).getAsInt();
                        count++;
                    }
                }
            }
            return single(BackendServer.obj("mark", count == 0 ? null : Math.round(sum / count * 100) / 100.0));
        });

        s.get("/rest/data/homework/assignments", req -> {
            List<Integer> lessons = req.intQs("schedule_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("journal_homework")) {
                if (lessons.contains(e.getAsJsonObject().get("schedule_id").getAsInt())) out.add(e);
            }
            return listAnswer(out);
        });

        s.post("/rest/data/homework/assignments", req -> {
            int lesson = Integer.parseInt(req.q("schedule_id"));
            if (s.byId("journal_schedules", lesson) == null) throw new BackendServer.Fail(404, "Урок не найден");
            JsonObject homework = BackendServer.obj("id", s.newId("journal_homework"), "schedule_id", lesson,
                    "attached_files", new JsonArray());
            s.list("journal_homework").add(homework);
            return single(homework);
        });

        s.post("/rest/data/homework/assignments/{id}/attach", req -> {
            JsonObject homework = s.byId("journal_homework", req.intParam("id"));
            if (homework == null) throw new BackendServer.Fail(404, "Задание не найдено");
            for (BackendServer.Part part : req.parts()) {
                if (!"file".equals(part.name)) continue;
                String name = part.filename == null ? "file" : part.filename;
                homework.getAsJsonArray("attached_files").add(BackendServer.obj(
                        "id", nextFileId(s), "url", s.storeFile(name, part.contentType, part.bytes), "name", name));
            }
            return single(homework);
        });

        s.delete("/rest/data/attached/files/{attach_file_id}", req -> {
            int id = req.intParam("attach_file_id");
            for (JsonElement e : s.list("journal_homework")) {
                JsonArray files = e.getAsJsonObject().getAsJsonArray("attached_files");
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                        files.remove(i);
                        return null;
                    }
                }
            }
            throw new BackendServer.Fail(404, "Файл не найден");
        });
    }

    // ---- the school calendar ----------------------------------------------------------------------------------

    /** The year (of 1 September) the school year under way started in. */
    private static int currentStartYear() {
        LocalDate today = LocalDate.now();
        return today.getMonthValue() >= 9 ? today.getYear() : today.getYear() - 1;
    }

    private static int startYear(JsonObject year) {
        return currentStartYear() - year.get("years_ago").getAsInt();
    }

    /** An MM-dd of the school year starting in startYear: September to December in that year, the rest after. */
    private static String date(int startYear, String monthDay) {
        int month = Integer.parseInt(monthDay.substring(0, 2));
        return (month >= 9 ? startYear : startYear + 1) + "-" + monthDay;
    }

    /** {periodisation: [{start, finish}]} of one school year. */
    private static JsonObject periodsOf(BackendServer s, int startYear) {
        JsonObject out = new JsonObject();
        JsonObject templates = s.data().getAsJsonObject("journal_periods");
        for (String name : templates.keySet()) {
            JsonArray parts = new JsonArray();
            for (JsonElement p : templates.getAsJsonArray(name)) {
                JsonArray range = p.getAsJsonArray();
                parts.add(BackendServer.obj("start", date(startYear, range.get(0).getAsString()),
                        "finish", date(startYear, range.get(1).getAsString())));
            }
            out.add(name, parts);
        }
        return out;
    }

    private static JsonObject periods(BackendServer s, JsonObject klass) {
        JsonObject year = s.byId("journal_schoolyears", klass.get("schoolyear_id").getAsInt());
        return periodsOf(s, year == null ? currentStartYear() : startYear(year));
    }

    /** The school years, oldest first (the app takes the last one as the default). */
    private static JsonArray years(BackendServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.list("journal_schoolyears")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Integer.compare(startYear(a), startYear(b)));
        JsonArray out = new JsonArray();
        for (JsonObject y : list) {
            int start = startYear(y);
            out.add(BackendServer.obj("id", y.get("id"), "date_start", start + "-09-01",
                    "date_finish", (start + 1) + "-05-31", "periods", periodsOf(s, start)));
        }
        return out;
    }

    /**
     * Lays out every lesson of every group (on its weekdays, inside the parts of the class's school year), then
     * places the seeded lesson notes and marks on them and gives the seeded final marks ids.
     */
    private static void generate(BackendServer s) {
        JsonArray lessons = s.list("journal_schedules");
        LocalDate today = LocalDate.now();
        for (JsonElement ge : s.list("journal_groups")) {
            JsonObject group = ge.getAsJsonObject();
            JsonObject klass = s.byId("classes", group.get("school_class_id").getAsInt());
            if (klass == null || klass.get("periodisation").isJsonNull()) continue;
            List<Integer> weekdays = new ArrayList<>();
            for (JsonElement d : group.getAsJsonArray("weekdays")) weekdays.add(d.getAsInt());
            List<JsonObject> own = new ArrayList<>();
            for (JsonElement pe : periods(s, klass).getAsJsonArray(klass.get("periodisation").getAsString())) {
                LocalDate day = LocalDate.parse(pe.getAsJsonObject().get("start").getAsString());
                LocalDate end = LocalDate.parse(pe.getAsJsonObject().get("finish").getAsString());
                for (; !day.isAfter(end); day = day.plusDays(1)) {
                    if (!weekdays.contains(day.getDayOfWeek().getValue())) continue;
                    JsonObject lesson = BackendServer.obj("id", lessons.size() + 1, "date", day.toString(),
                            "n", group.get("n"), "totalMark", false, "mark", null, "mark2", null,
                            "worktype_id", null, "worktype_subject", null, "homework", null, "subject", null,
                            "group_id", group.get("id"), "school_class_id", klass.get("id"),
                            "discipline_id", group.get("discipline_id"));
                    lessons.add(lesson);
                    if (!day.isAfter(today)) own.add(0, lesson);
                }
            }
            group.add("past_lessons", new JsonArray());
            for (JsonObject l : own) group.getAsJsonArray("past_lessons").add(l.get("id"));
        }
        for (JsonElement e : s.list("journal_lessons")) {
            JsonObject note = e.getAsJsonObject();
            JsonObject lesson = lessonAt(s, note);
            if (lesson == null) continue;
            for (String key : new String[]{"subject", "homework", "worktype_id", "worktype_subject"}) {
                if (note.has(key)) lesson.add(key, note.get(key));
            }
        }
        JsonArray marks = new JsonArray();
        for (JsonElement e : s.list("journal_marks")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject lesson = lessonAt(s, seed);
            if (lesson == null) continue;
            marks.add(BackendServer.obj("id", marks.size() + 1, "date", lesson.get("date"),
                    "schoolchild_id", seed.get("schoolchild_id"), "schedule_id", lesson.get("id"),
                    "mark", orNull(seed, "mark"), "mark2", orNull(seed, "mark2"), "status", orNull(seed, "status"),
                    "reason", null, "special_work", seed.has("special_work") && seed.get("special_work").getAsBoolean(),
                    "school_class_id", lesson.get("school_class_id"), "discipline_id", lesson.get("discipline_id")));
        }
        s.data().add("journal_marks", marks);
        int id = 1;
        for (JsonElement e : s.list("journal_final_marks")) e.getAsJsonObject().addProperty("id", id++);
    }

    /** The lesson a seed points at: the group's lesson_offset-th lesson counting back from today. */
    private static JsonObject lessonAt(BackendServer s, JsonObject seed) {
        JsonObject group = s.byId("journal_groups", seed.get("group_id").getAsInt());
        if (group == null || !group.has("past_lessons")) return null;
        JsonArray past = group.getAsJsonArray("past_lessons");
        int offset = seed.get("lesson_offset").getAsInt();
        return offset < past.size() ? s.byId("journal_schedules", past.get(offset).getAsInt()) : null;
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    private static int nextFileId(BackendServer s) {
        int max = 0;
        for (JsonElement e : s.list("journal_homework")) {
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("attached_files")) {
                max = Math.max(max, f.getAsJsonObject().get("id").getAsInt());
            }
        }
        return max + 1;
    }

    private static void remove(BackendServer s, String key, int id) {
        JsonObject o = s.byId(key, id);
        if (o == null) throw new BackendServer.Fail(404, "Не найдено");
        s.list(key).remove(o);
    }

    private static boolean inRange(String date, String from, String to) {
        return (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0);
    }

    private static JsonElement orNull(JsonObject o, String key) {
        return o.has(key) ? o.get(key) : JsonNull.INSTANCE;
    }

    private static int intOf(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) throw new BackendServer.Fail(422, "Не заполнено поле " + key);
        return o.get(key).getAsInt();
    }

    private static String text(JsonObject o, String key) {
        String v = BackendServer.str(o, key);
        return v == null ? "" : v;
    }

    /** The list wrapper of the /rest/data answers. */
    private static JsonObject listAnswer(JsonArray data) {
        return BackendServer.obj("result", "success", "data", data);
    }

    private static JsonObject single(JsonElement data) {
        return BackendServer.obj("result", "success", "data", data);
    }
}
