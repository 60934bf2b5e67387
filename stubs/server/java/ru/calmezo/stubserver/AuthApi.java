// stubs/server/java/ru/calmezo/stubserver/AuthApi.java
// Part of the backend replacement (see BackendServer): sign-in, terms, confirmation codes, passwords, logins
// (auth-account.md §5, 1-9). Accounts live under "accounts" in school.json; codes are logged and kept by
// BackendServer (lastCode).
package ru.calmezo.stubserver;

import com.google.gson.JsonObject;

import static ru.calmezo.stubserver.BackendServer.obj;
import static ru.calmezo.stubserver.BackendServer.str;

final class AuthApi {
    private AuthApi() {
    }

    static void register(BackendServer s) {
        s.get("auth/terms", req -> {
            if (req.token() != null && s.accountOrNull(req) == null) throw new BackendServer.Fail(401, "Unauthorized");
            JsonObject a = known(s, req.q("login"));
            return obj("accepted", a.get("accepted"),
                    "require_activation", a.get("require_activation"),
                    "require_password_change", a.get("require_password_change"),
                    "require_login_change", a.get("require_login_change"),
                    "document", s.url() + "docs/terms.html");
        });

        s.post("auth", req -> {
            JsonObject body = req.json();
            JsonObject a = s.accountByLogin(str(body, "login"));
            String password = str(body, "password");
            if (a == null || password == null || !password.equals(str(a, "password"))) {
                throw new BackendServer.Fail(401, "Неверный логин или пароль");
            }
            return obj("token", s.issueToken(a.get("id").getAsInt()));
        });

        s.post("auth/terms/accept", req -> {
            known(s, str(req.json(), "login")).addProperty("accepted", true);
            return null;
        });

        s.post("auth/confirmation/password", req -> {
            String login = str(req.json(), "login");
            JsonObject a = known(s, login);
            if (s.issueCode("password", login, a.get("id").getAsInt()) > 0) {
                throw new BackendServer.Fail(429, "Too many requests");
            }
            return null;
        });

        s.post("auth/confirmation/password/check", req -> {
            JsonObject body = req.json();
            if (s.checkCode("password", str(body, "login"), str(body, "confirmation")) == null) {
                throw new BackendServer.Fail(401, "Неверный код");
            }
            return null;
        });

        s.post("auth/password", req -> {
            JsonObject body = req.json();
            String login = str(body, "login");
            JsonObject a = known(s, login);
            JsonObject byToken = s.accountOrNull(req);
            BackendServer.Code code = s.checkCode("password", login, str(body, "confirmation"));
            boolean allowed = code != null && code.accountId == a.get("id").getAsInt() || byToken == a;
            if (!allowed || str(body, "password") == null) throw new BackendServer.Fail(401, "Unauthorized");
            a.addProperty("password", str(body, "password"));
            a.addProperty("require_password_change", false);
            a.addProperty("require_activation", false);
            s.consumeCode("password", login);
            return null;
        });

        s.post("auth/confirmation/activation", req -> {
            JsonObject a = s.account(req);
            String login = str(req.json(), "login");
            takenByOther(s, login, a);
            if (s.issueCode("activation", login, a.get("id").getAsInt()) > 0) {
                throw new BackendServer.Fail(429, "Too many requests");
            }
            return null;
        });

        s.post("auth/confirmation/activation/check", req -> {
            JsonObject a = s.account(req);
            JsonObject body = req.json();
            BackendServer.Code code = s.checkCode("activation", str(body, "login"), str(body, "confirmation"));
            if (code == null || code.accountId != a.get("id").getAsInt()) throw new BackendServer.Fail(401, "Неверный код");
            return null;
        });

        s.post("auth/activation", req -> {
            JsonObject a = s.account(req);
            JsonObject body = req.json();
            String login = str(body, "login");
            BackendServer.Code code = s.checkCode("activation", login, str(body, "confirmation"));
            if (code == null || code.accountId != a.get("id").getAsInt() || str(body, "password") == null) {
                throw new BackendServer.Fail(401, "Неверный код");
            }
            takenByOther(s, login, a);
            a.addProperty("login", login);
            a.addProperty("password", str(body, "password"));
            a.addProperty("require_login_change", false);
            a.addProperty("require_password_change", false);
            a.addProperty("require_activation", false);
            s.consumeCode("activation", login);
            return null;
        });
    }

    /** The account of a login; 404 when there is none. */
    private static JsonObject known(BackendServer s, String login) {
        JsonObject a = s.accountByLogin(login);
        if (a == null) throw new BackendServer.Fail(404, "Пользователь не найден");
        return a;
    }

    /** 406 when another account already signs in with this login. */
    private static void takenByOther(BackendServer s, String login, JsonObject own) {
        JsonObject other = s.accountByLogin(login);
        if (other != null && other != own) throw new BackendServer.Fail(406, "Логин занят");
    }
}
