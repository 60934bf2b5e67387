/*
 * Builds lazy view model delegates scoped either to the owner's own store or to the fragment's
 * activity store. The reified overloads capture VM::class at the call site and forward it together
 * with the creator and hook.
 */
@file:JvmName("ViewModelProviderFactoryKt")

package ru.calmezo.core_kt

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

inline fun <reified VM : ViewModel> ViewModelStoreOwner.viewModelFactory(
    noinline creator: (() -> VM)? = null,
    noinline hook: ((VM) -> Unit)? = null
): ViewModelLazy<VM> {
    return viewModelFactory(VM::class, creator, hook)
}

// Without a creator, the view model is built through its no-arg constructor.
fun <VM : ViewModel> ViewModelStoreOwner.viewModelFactory(
    clazz: KClass<VM>,
    creator: (() -> VM)? = null,
    hook: ((VM) -> Unit)? = null
): ViewModelLazy<VM> {
    // Both the store and the factory are resolved only when the value is first read. The factory
    // runs only if that store has no view model of this class yet, so the creator and hook run at
    // most once per store.
    return ViewModelLazy(
        clazz,
        { viewModelStore },
        { ViewModelProviderFactory(creator ?: clazz::createInstance, hook) }
    )
}

/**
 * Using the activity's store lets fragments of the same activity share one instance.
 */
inline fun <reified VM : ViewModel> Fragment.activityViewModelFactory(
    noinline creator: (() -> VM)? = null,
    noinline hook: ((VM) -> Unit)? = null
): ViewModelLazy<VM> {
    return activityViewModelFactory(VM::class, creator, hook)
}

fun <VM : ViewModel> Fragment.activityViewModelFactory(
    clazz: KClass<VM>,
    creator: (() -> VM)? = null,
    hook: ((VM) -> Unit)? = null
): ViewModelLazy<VM> {
    return ViewModelLazy(
        clazz,
        { requireActivity().viewModelStore },
        { ViewModelProviderFactory(creator ?: clazz::createInstance, hook) }
    )
}
