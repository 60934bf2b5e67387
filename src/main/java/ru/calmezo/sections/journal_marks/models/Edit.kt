/*
 * Pairs an immutable checked flag with an immutable disabled flag.
 */
package ru.calmezo.sections.journal_marks.models

data class Edit(val checked : Boolean, val disabled : Boolean)
