package com.fennotra.news.view.units.lessons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.AppController
import com.fennotra.news.datalayer.RLesson
import com.fennotra.news.mixin.EventLiveData
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.UnitProgress
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The user's active units and the loading of their lessons: a unit put in unitToLoad has its next
 * lesson downloaded and kept on the device, then comes out of loadedUnit as (lesson id, unit).
 */
class UnitViewModel : ViewModel() {
    val unitToLoad = MutableLiveData<UnitProgress?>()

    private val _loadedUnit = EventLiveData<VMResult<Pair<String, UnitProgress>>>().apply {
        addSource(unitToLoad) { unit -> unit?.let { loadUnit(it, it.completedLessonsCount) } }
    }
    val loadedUnit: LiveData<VMResult<Pair<String, UnitProgress>>> = _loadedUnit

    private val _units = MutableLiveData<VMResult<List<UnitProgress>>>()
    val units: LiveData<VMResult<List<UnitProgress>>> = _units

    private val _loadedLesson = MutableLiveData<RLesson?>()
    val loadedLesson: LiveData<RLesson?> = _loadedLesson

    private val _unitsShouldBeScrolledTo = MutableLiveData<Int?>()
    val unitsShouldBeScrolledTo: LiveData<Int?> = _unitsShouldBeScrolledTo

    private val _isSynchronizing = MutableLiveData<Boolean>()
    val isSynchronizing: LiveData<Boolean> = _isSynchronizing

    /** The unit of the lessons being played, found among units by setLatestUnitByTrackId. */
    var latestUnit: UnitProgress? = null
        private set
    private var latestTrackId: String? = null
    private var lessonIndex = 0
    private var unitsJob: Job? = null

    fun onResumed() {
        _isSynchronizing.value = AppController.get().dataHelper.hasPendingReports()
        unitsJob = viewModelScope.launch {
            if (_units.value !is VMResult.Success) _units.value = VMResult.Loading
            _units.value = runCatching { Interactors.client.getUnitProgress(active = true).results }
                .fold({ list ->
                    latestTrackId?.let { id -> latestUnit = list.firstOrNull { it.trackId == id } ?: latestUnit }
                    VMResult.Success(list)
                }) { VMResult.Error }
        }
    }

    fun onPaused() {
        unitsJob?.cancel()
    }

    fun onUnitsObserved(result: VMResult<List<UnitProgress>>) {
        if (result is VMResult.Success) {
            _unitsShouldBeScrolledTo.value = result.data.indexOfFirst { it.trackId == latestTrackId }.takeIf { it >= 0 }
        }
    }

    fun setLatestUnitByTrackId(trackId: String) {
        latestTrackId = trackId
        latestUnit = (units.value as? VMResult.Success)?.data?.firstOrNull { it.trackId == trackId }
    }

    /** Loads the lesson after the one last tried in the latest unit. */
    fun loadNextInUnit() {
        latestUnit?.let { loadUnit(it, lessonIndex + 1) } ?: run { _loadedUnit.value = VMResult.Error }
    }

    /** Fetches the latest unit again, with the lesson just finished, and loads what comes next in it. */
    fun loadLatestUnit() {
        viewModelScope.launch {
            runCatching { Interactors.client.getUnitProgress(active = true).results.first { it.trackId == latestTrackId } }
                .fold({ unitToLoad.value = it }) { _loadedUnit.value = VMResult.Error }
        }
    }

    /** Downloads a lesson (from a list, a shared or a recommended lesson) and hands it out through loadedLesson. */
    fun loadLesson(lessonId: String) {
        viewModelScope.launch {
            runCatching { AppController.get().dataHelper.loadLesson(lessonId) }.onSuccess { _loadedLesson.value = it }
        }
    }

    private fun loadUnit(unit: UnitProgress, index: Int) {
        latestUnit = unit
        latestTrackId = unit.trackId
        lessonIndex = index
        _loadedUnit.value = VMResult.Loading
        viewModelScope.launch {
            _loadedUnit.value = runCatching {
                if (unit.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
                    "" to unit
                } else {
                    val lessonIds = Interactors.client.getTrack(unit.trackId).lessonIds
                    val lessonId = lessonIds[index.coerceAtMost(lessonIds.lastIndex)]
                    AppController.get().dataHelper.loadLesson(lessonId).id to unit
                }
            }.fold({ VMResult.Success(it) }) { VMResult.Error }
        }
    }
}
