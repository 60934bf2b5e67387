// stubs/server/java/ru/calmezo/stubserver/AccountApi.java
// Part of the backend replacement (see BackendServer): the signed-in user's account (auth-account.md §5, 12-17).
package ru.calmezo.stubserver;

final class AccountApi {
    private AccountApi() {
    }

    static void register(BackendServer s) {
    }
}
