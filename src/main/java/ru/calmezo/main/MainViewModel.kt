/*
 * Loads employee rights on a background thread, caches a successful result in
 * RightsModel.cacheRightsModel, then publishes every result to rightsLiveData, including
 * non-success states.
 */
package ru.calmezo.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.calmezo.core_kt.State
import ru.calmezo.sections.journal_marks.models.RightsModel
import ru.calmezo.sections.journal_marks.models.RightsRepository

class MainViewModel : ViewModel() {

    val rightsLiveData = MutableLiveData<State<RightsModel>>()

    fun getEmployeeRights() {
        val repository = RightsRepository()
        viewModelScope.launch(Dispatchers.IO) {
            val data = repository.getRights(true)
            if (data is State.Success) {
                RightsModel.cacheRightsModel = data.data
            }
            // postValue is needed because this runs on Dispatchers.IO rather than the main thread.
            rightsLiveData.postValue(data)
        }
    }

}
