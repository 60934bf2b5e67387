// stubs/server/java/ru/calmezo/stubserver/EventsApi.java
// Part of the backend replacement (see BackendServer): the teacher's event feed and its read state (mail-events.md §4).
package ru.calmezo.stubserver;

final class EventsApi {
    private EventsApi() {
    }

    static void register(BackendServer s) {
    }
}
