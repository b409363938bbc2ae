/*
 * Drives the old catalog. It lists public courses and loose units, and turns taps and course links
 * into a detail load followed by a navigation event. It implements the base class's show hooks by
 * posting the matching ViewToShow. Details land in the base class's LiveData, which the details
 * screens observe.
 */
package com.fennotra.news.view.catalog.old

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fennotra.news.mixin.EventLiveData
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.Curriculum
import com.fennotra.news.model.Features
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.VoxyUnit
import com.fennotra.news.view.catalog.CatalogUnitsViewModel
import kotlinx.coroutines.withContext
import com.fennotra.news.model.Lesson as LessonModel

class OldCatalogViewModel : CatalogUnitsViewModel() {
    /**
     * Curriculum and PersUnit carry no data because the details screens read the shared curriculum
     * and unit LiveData.
     */
    sealed class ViewToShow {
        object Curriculum : ViewToShow()
        object ReplacementFragment : ViewToShow()
        class Lesson(val lesson: LessonModel) : ViewToShow()
        class Unit(val unit: UnitProgress) : ViewToShow()
        object PersUnit : ViewToShow()
    }

    private val _viewToShow = EventLiveData<ViewToShow>()
    /**
     * Exposed read-only; only this class posts navigation.
     */
    val viewToShow: LiveData<ViewToShow> = _viewToShow

    val courses = MutableLiveData<List<Curriculum>>()
    val units = MutableLiveData<List<VoxyUnit>>()

    /**
     * True for every catalogVersion other than OLD.
     */
    val isNewCatalog: Boolean
        get() = Interactors.cacheManager.features.catalogVersion != Features.CatalogVersion.OLD

    /** The lab tab only exists in the new catalog, and the tab navigation counts on that. */
    val isActivityLabEnabled: Boolean
        get() = isNewCatalog && Interactors.cacheManager.features.hasActivityLabEnabled

    fun loadCourses() = request { courses.postValue(Interactors.client.getCurriculum(public = true).results) }

    fun loadUnits() = request {
        // getUnits returns a call that runs blocking through execute, so it is moved to the IO
        // dispatcher. A null body gives an empty list instead of an error.
        val response = withContext(Interactors.iCoroutine.IO) { Interactors.client.getUnits().execute() }
        units.postValue(response.body()?.results.orEmpty())
    }

    fun onCourseClicked(course: Curriculum) {
        // The load starts, clearing the old details, before the screen is asked for.
        loadCurriculum(course.id)
        _viewToShow.postValue(ViewToShow.Curriculum)
    }

    fun onUnitClicked(unitId: Int) {
        loadUnit(unitId)
        _viewToShow.postValue(ViewToShow.PersUnit)
    }

    /** Finished lessons change the progress the open details show, so they are loaded again. */
    fun setLessonsFinished(lessons: ArrayList<String>?) {
        // A null or empty list means no progress changed, so nothing reloads.
        if (lessons.isNullOrEmpty()) return
        curriculum.value?.let { loadCurriculum(it.id) }
        unit.value?.let { loadUnit(it.id) }
    }

    /** A link to one course, /x/catalog/courses/<id>, opens its details. */
    fun onDeepLinkExist(uri: Uri) {
        val segments = uri.pathSegments
        // For /app/catalog/courses/42 the segments are [app, catalog, courses, 42]; the first
        // segment is not checked.
        if (segments.size > 3 && segments[1] == "catalog" && segments[2] == "courses") {
            // A non-numeric id is ignored. Curriculum is built with only the id because
            // onCourseClicked uses nothing else.
            segments[3].toIntOrNull()?.let { onCourseClicked(Curriculum(id = it)) }
        }
    }

    override fun showReplacement() = _viewToShow.postValue(ViewToShow.ReplacementFragment)
    override fun showUnit(progress: UnitProgress) = _viewToShow.postValue(ViewToShow.Unit(progress))
    override fun showLesson(lesson: LessonModel) = _viewToShow.postValue(ViewToShow.Lesson(lesson))
}
