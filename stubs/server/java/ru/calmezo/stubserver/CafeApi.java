// stubs/server/java/ru/calmezo/stubserver/CafeApi.java
// Part of the backend replacement (see BackendServer): the endpoints of the cafeteria area (cafeteria.md).
package ru.calmezo.stubserver;

final class CafeApi {
    private CafeApi() {
    }

    static void register(BackendServer s) {
    }
}
