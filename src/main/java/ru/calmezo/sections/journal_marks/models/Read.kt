/*
 * Pairs a checked flag with a disabled flag.
 */
package ru.calmezo.sections.journal_marks.models

data class Read(
    val checked: Boolean,
    val disabled: Boolean
)
