// stubs/server/java/ru/calmezo/stubserver/ShellApi.java
// Part of the backend replacement (see BackendServer): what the shell calls at main start (shell.md §5): the
// employee records of an account, the rights of a role, push tokens. (The unread count and "delivered" are in
// EventsApi; GET account is in AccountApi.)
package ru.calmezo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static ru.calmezo.stubserver.BackendServer.obj;
import static ru.calmezo.stubserver.BackendServer.str;

final class ShellApi {
    private ShellApi() {
    }

    static void register(BackendServer s) {
        s.get("/rest/data/employees", req -> {
            s.account(req);
            List<Integer> accountIds = req.intQs("account_id[]");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("employees")) {
                JsonObject emp = e.getAsJsonObject();
                if (!accountIds.isEmpty() && (emp.get("account_id").isJsonNull()
                        || !accountIds.contains(emp.get("account_id").getAsInt()))) continue;
                out.add(obj("id", emp.get("id"), "school_id", emp.get("school_id"), "role_id", emp.get("role_id")));
            }
            return obj("result", "success", "data", out);
        });

        s.get("/rest/data/roles/{role_id}/rights", req -> {
            s.account(req);
            JsonObject role = s.byId("roles", req.intParam("role_id"));
            if (role == null) throw new BackendServer.Fail(404, "Роль не найдена");
            return obj("result", "success", "data", obj("sections", role.get("sections")));
        });

        s.post("push/tokens", req -> {
            JsonObject a = s.account(req);
            JsonObject body = req.json();
            String token = str(body, "token");
            if (token == null) throw new BackendServer.Fail(400, "Нет токена");
            removeToken(s, token);
            s.list("push_tokens").add(obj("account_id", a.get("id"), "token", token, "service", str(body, "service")));
            return null;
        });

        s.delete("push/tokens", req -> {
            s.account(req);
            removeToken(s, req.q("gcmToken"));
            return null;
        });
    }

    private static void removeToken(BackendServer s, String token) {
        JsonArray tokens = s.list("push_tokens");
        for (int i = tokens.size() - 1; i >= 0; i--) {
            if (String.valueOf(token).equals(str(tokens.get(i).getAsJsonObject(), "token"))) tokens.remove(i);
        }
    }
}
