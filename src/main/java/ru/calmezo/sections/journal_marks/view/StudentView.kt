/*
 * Builds fixed-size rows for the journal's student column. Each row inflates its bound layout into
 * itself, colours its background by selection, shows a round avatar or a placeholder, and sets the
 * name with the surname in bold. The companion builder makes one row per student and places each
 * one through FrameLayout margins, so the rows line up only inside a FrameLayout parent.
 */
package ru.calmezo.sections.journal_marks.view

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import ru.calmezo.R
import ru.calmezo.databinding.ListItemJounalStudentBinding
import ru.calmezo.sections.journal_marks.models.JournalStudent
import ru.calmezo.utils.App

class StudentView(context: Context) : FrameLayout(context) {

    var binding: ListItemJounalStudentBinding

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing attachToRoot as true makes the inflated layout a child of this view, so the row
        // has content once it is constructed.
        binding = DataBindingUtil.inflate(inflater, R.layout.list_item_jounal_student, this, true)
    }

    fun bindModel(model: JournalStudent) {
        binding.run {
            root.setBackgroundColor(
                ContextCompat.getColor(
                    root.context,
                    if (model.selected) {
                        R.color.green_50
                    } else {
                        R.color.background_journal_student
                    }
                )
            )

            // An empty URL skips Picasso and shows the grey placeholder instead.
            if (model.photo_url.isNotEmpty()) {
                Picasso.get().load(model.photo_url)
                    .transform(CropCircleTransformation())
                    .into(ivAvatar)
            } else {
                ivAvatar.setImageResource(R.drawable.placeholder_photo_grey)
            }

            // The surname is wrapped in bold and followed by the first name, so a student Ivanov
            // Petr shows with only Ivanov in bold.
            tvName.text = Html.fromHtml("<b>${model.last_name}</b> ${model.first_name}")
            // Resets needUpdate once the row shows this model's data.
            model.needUpdate = false
        }
    }

    companion object {
        fun studentViewBuilder(items: List<JournalStudent>): List<StudentView> {
            // The dimensions are read in pixels and cut to Int, so a 48.5px cell height gives 48px
            // rows and the offsets stay whole numbers.
            val cellHeight = App.getContext().resources.getDimension(R.dimen.journal_cell_height).toInt()
            val listWidth = App.getContext().resources.getDimension(R.dimen.journal_students_list_width).toInt()
            val studentsList = ArrayList<StudentView>()

            for ((i, student) in items.withIndex()) {
                val cell = StudentView(App.getContext())
                // The tag keeps the row's index in items.
                cell.tag = i
                cell.bindModel(student)
                val lParam = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Rows are stacked by top margin, so row i starts at i times cellHeight. With
                // cellHeight 120, the third row (i = 2) starts at 240.
                lParam.topMargin = i * cellHeight
                // These fixed sizes replace the WRAP_CONTENT values passed to the constructor.
                lParam.width = listWidth
                lParam.height = cellHeight
                cell.layoutParams = lParam
                studentsList.add(cell)
            }

            return studentsList
        }
    }
}
