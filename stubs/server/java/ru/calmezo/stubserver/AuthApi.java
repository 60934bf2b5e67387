// stubs/server/java/ru/calmezo/stubserver/AuthApi.java
// Part of the backend replacement (see BackendServer): sign-in, terms, confirmation codes, passwords, logins (auth-account.md §5, 1-9).
package ru.calmezo.stubserver;

final class AuthApi {
    private AuthApi() {
    }

    static void register(BackendServer s) {
    }
}
