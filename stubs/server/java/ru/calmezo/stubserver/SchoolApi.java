// stubs/server/java/ru/calmezo/stubserver/SchoolApi.java
// Part of the backend replacement (see BackendServer): the endpoints of the school area (classes, students, attendance: school.md §4 "Rx endpoints").
package ru.calmezo.stubserver;

final class SchoolApi {
    private SchoolApi() {
    }

    static void register(BackendServer s) {
    }
}
