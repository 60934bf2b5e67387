/*
 * One lesson's homework row, with files taken from its optional file model.
 */
package ru.calmezo.sections.home_works.models

data class HomeworkVm(val scheduleId: Int, val date: String, var theme: String? = null, var content: String? = null)
{
    var expand = false
    var filesModel: HomeworkModel? = null

    val files: List<HomeworkFile> get()
    {
        // Gives an empty list when no file model is attached.
        return filesModel?.attached_files ?: arrayListOf()
    }
}
