// stubs/server/java/ru/calmezo/stubserver/ShellApi.java
// Part of the backend replacement (see BackendServer): what the shell calls at main start: employees, rights, push tokens, delivered (shell.md §5).
package ru.calmezo.stubserver;

final class ShellApi {
    private ShellApi() {
    }

    static void register(BackendServer s) {
    }
}
