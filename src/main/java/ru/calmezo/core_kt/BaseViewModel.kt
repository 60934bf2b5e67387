/*
 * Base view model giving each screen three error channels, as text, string resource id or code,
 * plus a back step that pops the last CoreRouter entry.
 */
package ru.calmezo.core_kt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import ru.calmezo.core.CoreRouter

abstract class BaseViewModel : ViewModel() {

    val errorStringLiveData: MutableLiveData<String> = MutableLiveData()
    val errorIntResLiveData: MutableLiveData<Int> = MutableLiveData()
    val errorIntCodeLiveData: MutableLiveData<Int> = MutableLiveData()

    fun backNavigation() {
        CoreRouter.removeLast()
    }
}
