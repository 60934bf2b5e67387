/*
 * Holds a keyed section whose subsections are looked up by key.
 */
package ru.calmezo.sections.journal_marks.models

import java.util.HashMap

data class SectionModel(
        val key: String,
        val subsections: HashMap<String, SubSectionModel>
)
