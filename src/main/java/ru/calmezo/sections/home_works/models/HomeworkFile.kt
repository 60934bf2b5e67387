/*
 * A file attached to a homework, which picks an icon drawable from how its url ends.
 */
package ru.calmezo.sections.home_works.models

import ru.calmezo.R

data class HomeworkFile(val url: String, val name: String)
{
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var id = 0

    fun getIcon(): Int?
    {
        // The checks are case-sensitive and need no dot, so "a.PNG" gets null.
        if (url.endsWith("png") || url.endsWith("jpg") || url.endsWith("jpeg"))
            return R.drawable.file_icon_image
        if (url.endsWith("pdf"))
            return R.drawable.file_icon_pdf
        if (url.endsWith("doc") || url.endsWith("docx"))
            return R.drawable.file_icon_word
        if (url.endsWith("xls") || url.endsWith("xlsx"))
            return R.drawable.file_icon_excel
        return null
    }
}
