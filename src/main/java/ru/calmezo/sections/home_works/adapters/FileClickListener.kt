/*
 * Callback for deleting an attached file, located by two list positions.
 */
package ru.calmezo.sections.home_works.adapters

import ru.calmezo.sections.home_works.models.HomeworkFile

interface FileClickListener {
    fun onDeleteClick(file: HomeworkFile, parentPosition: Int, filePosition: Int)
}
