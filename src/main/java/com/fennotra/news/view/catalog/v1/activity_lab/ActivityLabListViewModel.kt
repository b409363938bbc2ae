package com.fennotra.news.view.catalog.v1.activity_lab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.ActivityLab
import com.fennotra.news.view.activities.activityLab.ActivityLabType
import com.fennotra.news.view.base.VoxyViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pages through the activity labs of the chosen types, PAGE_SIZE at a time. Each page arrives as
 * a result of its own: Success with its labs, or Empty when it has none.
 */
class ActivityLabListViewModel : VoxyViewModel() {
    private val _onVMResult = MutableLiveData<VMResult<List<ActivityLab>>>()
    val onVMResult: LiveData<VMResult<List<ActivityLab>>> = _onVMResult

    var filters: Map<ActivityLabType, Boolean> = ActivityLabType.values().associateWith { true }
        private set
    var isMoreLessonsAvailable = true
        private set
    private var offset = 0
    private var loadingPage = false

    /** New filters start the list again from its first page. */
    fun updateFilters(filters: Map<ActivityLabType, Boolean>) {
        this.filters = filters
        offset = 0
        isMoreLessonsAvailable = true
    }

    fun getActivityLabs() {
        if (loadingPage || !isMoreLessonsAvailable) return
        loadingPage = true
        _onVMResult.value = VMResult.Loading
        val typeFilter = filters.filterValues { it }.keys.joinToString(",") { it.slug }
        launch {
            try {
                val response = withContext(Interactors.iCoroutine.IO) {
                    Interactors.client.getActivityLabs(offset, PAGE_SIZE, typeFilter).execute()
                }
                val page = response.body() ?: throw IllegalStateException(response.message())
                offset += page.results.size
                isMoreLessonsAvailable = page.results.isNotEmpty() && offset < page.count
                _onVMResult.postValue(if (page.results.isEmpty()) VMResult.Empty else VMResult.Success(page.results))
            } catch (t: Throwable) {
                _onVMResult.postValue(VMResult.Error)
            }
            loadingPage = false
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
