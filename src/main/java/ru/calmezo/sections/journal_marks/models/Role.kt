/*
 * Three fixed roles. Each factory call builds a new instance, so check a role with is, not
 * equality.
 */
package ru.calmezo.sections.journal_marks.models

sealed class Role {
    class Leader : Role()
    class Teacher : Role()
    class Other : Role()

    companion object {
        fun leader() = Leader()
        fun teacher() = Teacher()
        fun other() = Other()
    }
}
