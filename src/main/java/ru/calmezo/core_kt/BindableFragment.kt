/*
 * Base fragment that inflates a data-binding layout from the resource id given to its constructor
 * and routes every back action to the view model. onCreateView fills binding before calling the
 * init() hook, so overrides of init() may use it. The system back button, onBackNavigation and the
 * toolbar listener all end in viewModel.backNavigation().
 */
package ru.calmezo.core_kt

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import ru.calmezo.core.BaseFragment

abstract class BindableFragment<DB : ViewDataBinding> : BaseFragment {

    /**
     * Reading binding before onCreateView has run throws, since it is lateinit.
     */
    open lateinit var binding: DB

    var layout = 0

    open fun init() { }

    private fun init(inflater: LayoutInflater, container: ViewGroup) {
        binding = DataBindingUtil.inflate(inflater, layout, container, false)
    }

    abstract val viewModel: BaseViewModel

    constructor(layout: Int) {
        this.layout = layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Requires a non-null container, and the binding must exist before the init() hook runs.
        init(inflater, container!!)
        init()
        // BaseFragment's own onCreateView result is ignored; the binding's root view is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.backNavigation()
            }
        }
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onBackNavigation() {
        super.onBackNavigation()
        viewModel.backNavigation()
    }

    /**
     * Goes through the activity's back dispatcher, which reaches the callback registered in
     * onAttach.
     */
    protected fun toolbarNavigationOnClickListener() : View.OnClickListener {
        return View.OnClickListener { view ->
                requireActivity().onBackPressed()
        }

    }
}
