/*
 * Shows an extra menu screen with a fixed list of events, attendance and exit entries, under a
 * header that shows the cached account's name and round avatar. Taps come back through
 * onItemClick, which either pushes a screen on CoreRouter or hands off to MainActivity. When no
 * account is cached, init asks MainActivity to load employee rights and leaves the header unset.
 * setAccountModel re-runs init, so a later call can fill the header from the cache.
 */
package ru.calmezo.sections.extra_menu.view

import android.app.Activity
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import ru.calmezo.R
import ru.calmezo.core.CoreRouter
import ru.calmezo.core_kt.BaseViewModel
import ru.calmezo.core_kt.BindableFragment
import ru.calmezo.databinding.FragmentExtraMenuBinding
import ru.calmezo.main.MainActivity
import ru.calmezo.sections.account.view.ProfileFragment
import ru.calmezo.sections.attendance_page.view.AttendanceFragment
import ru.calmezo.sections.events.view.EventsFragment
import ru.calmezo.sections.extra_menu.ExtraMenuViewModel
import ru.calmezo.sections.extra_menu.adapters.ExtraMenuAdapter
import ru.calmezo.sections.extra_menu.models.AccountModel
import ru.calmezo.sections.extra_menu.models.ExtraMenuItem
import ru.calmezo.sections.extra_menu.models.MenuKind
import ru.calmezo.sections.journal_marks.models.EmployeeModel
import ru.calmezo.utils.Logger

class ExtraMenuFragment : BindableFragment<FragmentExtraMenuBinding>(R.layout.fragment_extra_menu),
        ExtraMenuAdapter.OnMenuItemClickListener {

    companion object {
        /**
         * Wraps construction in a Cicerone FragmentScreen, so the router creates the fragment only
         * when it needs it.
         */
        fun newInstance() = FragmentScreen {
            ExtraMenuFragment()
        }
    }

    override fun init() {
        super.init()
        binding.root.setBackgroundColor(Color.WHITE)
        // Entries are listed in this order, and only the exit entry passes the extra flag.
        val items = arrayListOf<ExtraMenuItem>()
        items.add(ExtraMenuItem(MenuKind.EVENTS, "События", R.drawable.ic_event_white))
        items.add(ExtraMenuItem(MenuKind.ATTENDANCE, "Посещаемость", R.drawable.ic_drawer_attendance))
        items.add(ExtraMenuItem(MenuKind.EXIT, "Выход", R.drawable.ic_drawer_exit, true))
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = ExtraMenuAdapter(items, 0, this)
        // With no cached account, the header text, avatar and profile link stay as they are until
        // init runs again.
        if (AccountModel.getCachedModel() == null) {
            (activity as MainActivity).getEmployeeModelRights()
        } else {
            // The name is shown as first name, one space, last name, so first "A" and last "B"
            // gives "A B".
            binding.tvName.text = "${AccountModel.getCachedModel()!!.name.first} ${AccountModel.getCachedModel()!!.name.last}"
            // A null photo counts as an empty path, so both cases show the placeholder without
            // starting Picasso.
            val photoPath: String = AccountModel.getCachedModel()!!.photo ?: ""
            if (photoPath.isEmpty()) {
                binding.imageViewAvatar.setImageResource(R.drawable.placeholder_photo)
            } else {
                // The !! is covered by the emptiness check above; Picasso shows the placeholder
                // while loading and then crops the image to a circle.
                Picasso.get().load(AccountModel.getCachedModel()!!.photo!!)
                        .transform(CropCircleTransformation())
                        .placeholder(R.drawable.placeholder_photo)
                        .into(binding.imageViewAvatar)
            }
            binding.tvMyProfile.setOnClickListener { CoreRouter.addScreen(ProfileFragment.newInstance()) }
        }
    }

    /**
     * Rebuilds the menu and header by re-running init, which reads the account from the cache.
     */
    fun setAccountModel(model: EmployeeModel?) {
        init()
    }

    /**
     * Maps the tapped entry's kind to an action, and kinds without a branch do nothing.
     */
    override fun onItemClick(item: ExtraMenuItem) {
        when (item.kind) {
            MenuKind.LOGS -> Logger.shareFile(activity as Activity)
            MenuKind.EVENTS -> CoreRouter.addScreen(EventsFragment.newInstance())
            MenuKind.ATTENDANCE -> CoreRouter.addScreen(FragmentScreen { AttendanceFragment.newInstance() })
            // The host activity must be a MainActivity, or this cast throws.
            MenuKind.EXIT -> (activity as MainActivity).onLogoutClick()
            else -> {}
        }
    }

    override val viewModel: BaseViewModel get() = ExtraMenuViewModel()

}
