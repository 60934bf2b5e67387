// stubs/server/java/ru/calmezo/stubserver/AccountApi.java
// Part of the backend replacement (see BackendServer): the signed-in user's account (auth-account.md §5, 12-17):
// GET account, password change, phone / e-mail change by code. time_left is in seconds (ChangeLogEmailFragment
// counts seconds * 1000).
package ru.calmezo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static ru.calmezo.stubserver.BackendServer.obj;
import static ru.calmezo.stubserver.BackendServer.str;

final class AccountApi {
    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.get("account", req -> {
            JsonObject a = s.account(req);
            return obj("id", a.get("id"), "name", a.get("name"), "phone", a.get("phone"), "email", a.get("email"),
                    "photo", a.get("photo"));
        });

        s.post("account/password", req -> {
            JsonObject a = s.account(req);
            JsonObject body = req.json();
            if (!String.valueOf(str(a, "password")).equals(str(body, "current_password"))) {
                throw new BackendServer.Fail(403, "Неверный текущий пароль");
            }
            if (str(body, "password") == null) throw new BackendServer.Fail(400, "Пустой пароль");
            a.addProperty("password", str(body, "password"));
            return null;
        });

        for (String field : new String[]{"phone", "email"}) {
            s.post("account/confirmation/" + field, req -> {
                JsonObject a = s.account(req);
                String target = str(req.json(), field);
                if (!valid(field, target)) throw new BackendServer.Fail(400, "Неверный формат");
                takenByOther(s, field, target, a);
                long left = s.issueCode(field, target, a.get("id").getAsInt());
                if (left > 0) throw new BackendServer.Fail(429, obj("time_left", (left + 999) / 1000));
                return obj("time_left", BackendServer.CODE_WINDOW_MS / 1000);
            });

            s.post("account/" + field, req -> {
                JsonObject a = s.account(req);
                JsonObject body = req.json();
                String target = str(body, field);
                BackendServer.Code code = s.checkCode(field, target, str(body, "confirmation"));
                if (code == null || code.accountId != a.get("id").getAsInt()) {
                    throw new BackendServer.Fail(403, "Неверный код");
                }
                takenByOther(s, field, target, a);
                a.addProperty(field, target);
                s.consumeCode(field, target);
                return null;
            });
        }
    }

    private static boolean valid(String field, String target) {
        if (target == null || target.trim().isEmpty()) return false;
        if (field.equals("email")) return target.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        String n = BackendServer.normalizeLogin(target);
        return !target.contains("@") && (n.length() == 11 && n.startsWith("7") || n.length() == 12 && n.startsWith("996")
                || n.length() == 12 && n.startsWith("380"));
    }

    /** 409 when another account has this phone / e-mail (as its own field or as its login). */
    private static void takenByOther(BackendServer s, String field, String target, JsonObject own) {
        String want = BackendServer.normalizeLogin(target);
        for (JsonElement e : s.list("accounts")) {
            JsonObject other = e.getAsJsonObject();
            if (other == own) continue;
            if (want.equals(BackendServer.normalizeLogin(str(other, field)))
                    || want.equals(BackendServer.normalizeLogin(str(other, "login")))) {
                throw new BackendServer.Fail(409, "Уже используется");
            }
        }
    }
}
