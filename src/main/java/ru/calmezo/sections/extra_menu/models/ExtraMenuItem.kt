package ru.calmezo.sections.extra_menu.models

import androidx.annotation.DrawableRes

/**
 * One row of the "more" menu. A separated row gets a divider above it.
 */
class ExtraMenuItem(
        val kind: MenuKind,
        val title: String,
        @DrawableRes val icon: Int,
        val separated: Boolean = false
)
