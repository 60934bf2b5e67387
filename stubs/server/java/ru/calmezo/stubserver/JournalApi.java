// stubs/server/java/ru/calmezo/stubserver/JournalApi.java
// Part of the backend replacement (see BackendServer): the endpoints of the journal area (/rest/data/... marks, schedules, homework: school.md §4 "Kt endpoints").
package ru.calmezo.stubserver;

final class JournalApi {
    private JournalApi() {
    }

    static void register(BackendServer s) {
    }
}
