/*
 * Wraps one average mark as a nullable Double.
 */
package ru.calmezo.sections.journal_marks.models

data class AverageMark (val mark : Double?)
