/*
 * Receives row taps and upload-link taps from HomeworkAdapter, with the entry and its index.
 */
package ru.calmezo.sections.home_works.adapters

import ru.calmezo.sections.home_works.models.HomeworkVm

interface HomeworkClickListener {
    fun onHomeworkClick(model: HomeworkVm, position: Int)
    fun onUploadFileClick(model: HomeworkVm, position: Int)
}
