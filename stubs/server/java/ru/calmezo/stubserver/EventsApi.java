// stubs/server/java/ru/calmezo/stubserver/EventsApi.java
// Part of the backend replacement (see BackendServer): the teacher's event feed and its read state
// (mail-events.md §4; shell.md §5 for the unread count and "delivered"). Events live under "events" in school.json,
// each for one account ("account_id"); "datetime" is "yyyy-MM-dd'T'HH:mm:ss", so it orders as text.
package ru.calmezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static ru.calmezo.stubserver.BackendServer.obj;
import static ru.calmezo.stubserver.BackendServer.str;

final class EventsApi {
    private EventsApi() {
    }

    static void register(BackendServer s) {
        // A page: events older than the cursor, newest first.
        s.get("teacher/events", req -> {
            List<JsonObject> mine = events(s, s.account(req));
            String cursor = req.q("datetime");
            int limit = req.q("limit") == null ? 15 : Integer.parseInt(req.q("limit"));
            mine.removeIf(e -> cursor != null && str(e, "datetime").compareTo(cursor) >= 0);
            mine.sort((a, b) -> b.get("datetime").getAsString().compareTo(a.get("datetime").getAsString()));
            JsonArray out = new JsonArray();
            for (JsonObject e : mine.subList(0, Math.min(limit, mine.size()))) {
                out.add(obj("id", e.get("id"), "studentId", e.get("studentId"), "type", e.get("type"),
                        "date", e.get("date"), "message", e.get("message"), "read", e.get("read"),
                        "imageUrl", e.get("imageUrl"), "datetime", e.get("datetime")));
            }
            return out;
        });

        s.get("teacher/events/unread/count", req -> {
            int count = 0;
            for (JsonObject e : events(s, s.account(req))) if (!e.get("read").getAsBoolean()) count++;
            return obj("count", count);
        });

        // {"id": N} marks one event read; an empty body marks them all.
        s.put("teacher/events/read", req -> {
            List<JsonObject> mine = events(s, s.account(req));
            JsonObject body = req.json();
            if (!body.has("id")) {
                for (JsonObject e : mine) e.addProperty("read", true);
                return null;
            }
            mine(mine, body.get("id").getAsInt()).addProperty("read", true);
            return null;
        });

        s.put("teacher/events/delivered", req -> {
            List<JsonObject> mine = events(s, s.account(req));
            JsonObject body = req.json();
            if (!body.has("id")) throw new BackendServer.Fail(400, "Нет id");
            mine(mine, body.get("id").getAsInt()).addProperty("delivered", true);
            return null;
        });
    }

    private static List<JsonObject> events(BackendServer s, JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("events")) {
            if (e.getAsJsonObject().get("account_id").getAsInt() == account.get("id").getAsInt()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject mine(List<JsonObject> events, int id) {
        for (JsonObject e : events) if (e.get("id").getAsInt() == id) return e;
        throw new BackendServer.Fail(404, "Событие не найдено");
    }
}
