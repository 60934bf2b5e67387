/*
 * Supplies a factory that ignores the requested class and hands back the creator's view model
 * after the optional hook runs on it.
 */
package ru.calmezo.core_kt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelProviderFactory<VM : ViewModel>(
    private val creator: () -> VM,
    private val hook: ((VM) -> Unit)? = null
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so a requested class that differs from VM fails only where the
        // result is used.
        return creator().apply { hook?.invoke(this) } as T
    }
}
