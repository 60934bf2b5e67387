// stubs/server/java/ru/calmezo/stubserver/MailApi.java
// Part of the backend replacement (see BackendServer): the teacher's mailings, their files and the employee list (mail-events.md §4).
package ru.calmezo.stubserver;

final class MailApi {
    private MailApi() {
    }

    static void register(BackendServer s) {
    }
}
