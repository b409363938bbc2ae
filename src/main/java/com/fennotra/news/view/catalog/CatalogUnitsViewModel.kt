package com.fennotra.news.view.catalog

import androidx.lifecycle.MutableLiveData
import com.fennotra.news.AppController
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.Curriculum
import com.fennotra.news.model.CurriculumId
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.MediaResource
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.VoxyUnit
import com.fennotra.news.view.base.VoxyViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What both catalogs share: a course's and a unit's details, and starting a unit. A unit without
 * progress is activated first; when MAX_ACTIVE_UNITS units are active already, the user chooses
 * which of them the new one replaces.
 */
abstract class CatalogUnitsViewModel : VoxyViewModel() {
    val loading = MutableLiveData<Boolean?>()
    val curriculum = MutableLiveData<Curriculum?>()
    val curriculumUnits = MutableLiveData<List<VoxyUnit>>()
    val unit = MutableLiveData<VoxyUnit?>()
    val unitLessons = MutableLiveData<List<MediaResource>>()

    /** The active units offered while the replace dialog is open. */
    val activeUnits = MutableLiveData<List<UnitProgress>>()
    private var pendingUnit: Pair<VoxyUnit, Int?>? = null
    private var askReplacement = false

    protected abstract fun showReplacement()
    protected abstract fun showUnit(progress: UnitProgress)
    protected abstract fun showLesson(lesson: Lesson)
    protected open fun onError(t: Throwable) {}

    /** The last course's or unit's details are cleared first, so that their start buttons can't start the old one. */
    fun loadCurriculum(id: Int) {
        curriculum.value = null
        curriculumUnits.value = emptyList()
        request {
            curriculum.postValue(Interactors.client.getCurriculum(id))
            curriculumUnits.postValue(Interactors.client.getCurriculumUnit(id).results)
        }
    }

    fun loadUnit(id: Int) {
        unit.value = null
        unitLessons.value = emptyList()
        request {
            unit.postValue(Interactors.client.getUnit(id))
            unitLessons.postValue(Interactors.client.getUnitResources(id).results)
        }
    }

    fun onLessonClicked(resource: MediaResource) = openLesson(Lesson(id = resource.id, title = resource.title))

    protected fun openLesson(lesson: Lesson) = request {
        if (storeLesson(lesson.id)) showLesson(lesson) else onError(IllegalStateException())
    }

    /** curriculumId is the course the unit is taken in, if any. */
    fun startUnit(unit: VoxyUnit, curriculumId: Int? = null) = request {
        val progress = Interactors.client.getUnitProgress(unit.id).results.firstOrNull()
        if (progress != null) {
            showUnit(progress)
            return@request
        }
        val active = Interactors.client.getUnitProgress(active = true).results
        if (active.size >= MAX_ACTIVE_UNITS) {
            pendingUnit = unit to curriculumId
            activeUnits.postValue(active)
            askReplacement = true
        } else {
            activate(unit, curriculumId)
        }
    }

    /** Deactivates old and activates the unit that waited for a free place. */
    fun replaceUnit(old: UnitProgress) {
        val (unit, curriculumId) = pendingUnit ?: return
        pendingUnit = null
        request {
            Interactors.client.deleteActiveUnit(old.unitId, old.trackId)
            activate(unit, curriculumId)
        }
    }

    private suspend fun activate(unit: VoxyUnit, curriculumId: Int?) {
        if (curriculumId != null) {
            Interactors.client.setActiveUnit(unit.id, CurriculumId(curriculumId))
        } else {
            withContext(Interactors.iCoroutine.IO) { Interactors.client.setActiveUnit(unit.id).execute() }
        }
        Interactors.client.getUnitProgress(unit.id).results.firstOrNull()?.let { showUnit(it) }
    }

    /**
     * Runs block with the loading screen up. The replace dialog is asked for only after loading
     * is lowered, since every loading change closes it.
     */
    protected fun request(block: suspend () -> Unit) = launch {
        loading.postValue(true)
        try {
            block()
        } catch (t: Throwable) {
            onError(t)
        }
        loading.postValue(false)
        if (askReplacement) {
            askReplacement = false
            showReplacement()
        }
    }

    companion object {
        const val MAX_ACTIVE_UNITS = 3

        /** The player reads the lesson from the device: it is downloaded first, or kept from before when offline. */
        suspend fun storeLesson(id: String): Boolean {
            val dataHelper = AppController.get().dataHelper
            return runCatching { dataHelper.loadLesson(id) }.isSuccess || dataHelper.getLesson(id) != null
        }
    }
}
