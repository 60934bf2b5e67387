/*
 * Holds a keyed subsection mapping string keys to Scope entries.
 */
package ru.calmezo.sections.journal_marks.models

import java.util.HashMap

data class SubSectionModel(
        val key: String,
        val scopes: HashMap<String, Scope>
)
