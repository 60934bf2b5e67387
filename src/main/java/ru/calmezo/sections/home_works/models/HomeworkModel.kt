/*
 * Attached-file record for one homework, linked to a lesson by schedule_id.
 */
package ru.calmezo.sections.home_works.models

data class HomeworkModel(var id: Int, val schedule_id: Int, var attached_files: ArrayList<HomeworkFile> = arrayListOf<HomeworkFile>())
