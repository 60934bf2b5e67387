/*
 * Shows the cached account phone and email, with prompt strings when either is missing, and opens
 * the edit screens through CoreRouter when a row is tapped. The binding is inflated in
 * onCreateView before init() wires the views. System back, the toolbar and onBackNavigation all
 * lead back to CoreRouter.removeLast.
 */
package ru.calmezo.sections.account.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.calmezo.R
import ru.calmezo.core.BaseFragment
import ru.calmezo.core.CoreRouter
import ru.calmezo.databinding.FragmentAccountBinding
import ru.calmezo.sections.extra_menu.models.AccountModel

class ProfileFragment : BaseFragment() {
    private lateinit var binding: FragmentAccountBinding

    companion object {
        fun newInstance() = FragmentScreen {
            ProfileFragment()
        }
    }

    private fun init(inflater: LayoutInflater, container: ViewGroup) {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_account,
            container,
            false
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is asserted non-null, and attachToRoot is false so that the fragment
        // manager attaches the returned root.
        init(inflater, container!!)
        // This must follow the inflation, since init() reads views from the binding.
        init()
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    fun init() {
        binding.toolbar.setNavigationOnClickListener(toolbarNavigationOnClickListener())
        binding.tvPhone.text = AccountModel.cachedModel?.phone

        binding.tvMail.text = AccountModel.cachedModel?.email
        // Replaces the text set above when the cached value is null or empty, so a missing cached
        // model shows both prompts.
        if (AccountModel.cachedModel?.phone.isNullOrEmpty())
            binding.tvPhone.text = getString(R.string.account_add_phone)
        if (AccountModel.cachedModel?.email.isNullOrEmpty())
            binding.tvMail.text = getString(R.string.account_add_email)

        binding.tvMail.setOnClickListener {
            // The flag selects the screen mode: false from the email row and true from the phone
            // row.
            CoreRouter.addScreen(ChangeLogEmailFragment.newInstance(false))
        }

        binding.tvPhone.setOnClickListener {
            CoreRouter.addScreen(ChangeLogEmailFragment.newInstance(true))
        }

        binding.tvChangePassword.setOnClickListener {
            CoreRouter.addScreen(ChangePasswordFragment.newInstance())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so it only handles presses while the
        // fragment is started and is removed when the fragment is destroyed.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                CoreRouter.removeLast()
            }
        }
        requireActivity().onBackPressedDispatcher
            .addCallback(this, callback)
    }

    override fun onBackNavigation() {
        super.onBackNavigation()
        CoreRouter.removeLast()
    }

    /**
     * Goes through the activity's back dispatch, so the press is handled by registered callbacks
     * such as the one added in onAttach.
     */
    protected fun toolbarNavigationOnClickListener() = View.OnClickListener { requireActivity().onBackPressed() }

}
