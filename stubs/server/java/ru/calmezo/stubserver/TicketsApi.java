// stubs/server/java/ru/calmezo/stubserver/TicketsApi.java
// Part of the backend replacement (see BackendServer): the endpoints of the tickets area (tickets.md).
package ru.calmezo.stubserver;

final class TicketsApi {
    private TicketsApi() {
    }

    static void register(BackendServer s) {
    }
}
