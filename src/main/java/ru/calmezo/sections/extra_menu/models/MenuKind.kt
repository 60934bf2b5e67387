/*
 * Kinds of rows in the more menu; only EVENTS gets the unread badge.
 */
package ru.calmezo.sections.extra_menu.models

enum class MenuKind {
    EVENTS,
    ATTENDANCE,
    LOGS,
    EXIT
}
