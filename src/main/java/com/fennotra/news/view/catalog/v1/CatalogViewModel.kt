/*
 * Drives the new catalog. It builds a filtered list that merges the user's courses with the
 * catalog, maps item taps to course or unit navigation by content type, and keeps a
 * recommended-lessons panel with dismiss feedback. Unit starting comes from the base class. This
 * class maps the base class's hooks to ViewToShow events and posts failures of request blocks to
 * error.
 */
package com.fennotra.news.view.catalog.v1

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fennotra.news.mixin.EventLiveData
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.model.Catalog
import com.fennotra.news.model.CatalogRecommendationFeedback
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.catalog.CatalogUnitsViewModel
import kotlinx.coroutines.launch
import com.fennotra.news.model.Lesson as LessonModel

class CatalogViewModel : CatalogUnitsViewModel() {
    sealed class ViewToShow {
        /**
         * unitId lets the course details scroll to a unit; onCatalogItemClicked leaves it null.
         */
        class Curriculum(val courseId: Int, val unitId: Int? = null) : ViewToShow()
        object ReplacementFragment : ViewToShow()
        class Lesson(val lesson: LessonModel) : ViewToShow()
        class Unit(val unit: UnitProgress) : ViewToShow()
        class DynamicUnit(val id: Int) : ViewToShow()
    }

    sealed class Error {
        /**
         * Carries the failure's message, which may be null.
         */
        class Network(val error: String?) : Error()
    }

    /** The catalog's content types; a courses-units link picks one by its name. */
    enum class Type { CURRICULUM, UNIT }

    private val _viewToShow = EventLiveData<ViewToShow>()
    val viewToShow: LiveData<ViewToShow> = _viewToShow
    private val _error = EventLiveData<Error>()
    val error: LiveData<Error> = _error

    /** The user's own courses first, then the rest of the catalog, of the filtered types. */
    val catalog = MutableLiveData<List<Catalog>>()
    /**
     * An empty list means no filter, so every type is shown.
     */
    private var types: List<Type> = emptyList()

    private val _recommendedLessons = MutableLiveData<VMResult<List<LessonModel>>>()
    val recommendedLessons: LiveData<VMResult<List<LessonModel>>> = _recommendedLessons

    /**
     * Unlike the old catalog's check, only the feature flag counts here.
     */
    fun isActivityLabEnabled() = Interactors.cacheManager.features.hasActivityLabEnabled

    fun updateFiltersWith(types: List<Type>) {
        this.types = types
        loadCatalog()
    }

    fun loadCatalog() = request {
        // For example, [CURRICULUM, UNIT] gives "curriculum,unit". An empty list gives null
        // instead of an empty string.
        val contentType = types.joinToString(",") { it.name.lowercase() }.ifEmpty { null }
        // The user's courses are filtered here by comparing content type to the type names,
        // ignoring case.
        val mine = Interactors.client.getUserCourses()
            .filter { course -> types.isEmpty() || types.any { it.name.equals(course.contentType, true) } }
            .map { Catalog(it.id, it.title, it.contentType) }
        val all = Interactors.client.getCatalog(contentType = contentType).results
        // A catalog item that matches one of the user's courses in both id and content type is
        // dropped, so course 5 appears once, at the top. A unit and a course that both have id 5
        // both stay.
        catalog.postValue(mine + all.filter { item -> mine.none { it.id == item.id && it.contentType == item.contentType } })
    }

    fun onCatalogItemClicked(item: Catalog) {
        // setValue needs the main thread, unlike postValue. The comparison ignores case; any other
        // content type, null included, opens as a dynamic unit.
        _viewToShow.value = if (Type.CURRICULUM.name.equals(item.contentType, true))
            ViewToShow.Curriculum(item.id)
        else
            ViewToShow.DynamicUnit(item.id)
    }

    fun getRecommendedLessons() {
        // Set synchronously, so the panel shows loading before the coroutine runs.
        _recommendedLessons.value = VMResult.Loading
        launch {
            try {
                val lessons = Interactors.client.getLessonRecommendations().results
                // An empty result becomes Empty, not Success with an empty list.
                _recommendedLessons.postValue(if (lessons.isEmpty()) VMResult.Empty else VMResult.Success(lessons))
            } catch (t: Throwable) {
                // A failure here only marks the panel as Error; it does not reach onError.
                _recommendedLessons.postValue(VMResult.Error)
            }
        }
    }

    fun onRecommendedLessonClicked(lesson: LessonModel) = openLesson(lesson)

    /** "Not for me": the server is told, and the lesson leaves the panel. */
    fun onRecommendedLessonDismissed(lesson: LessonModel) {
        // Acts only while a Success list is showing; otherwise it returns without telling the
        // server.
        val lessons = (_recommendedLessons.value as? VMResult.Success)?.data ?: return
        // List minus removes the first element equal to lesson.
        val rest = lessons - lesson
        // The panel updates before the server call. A failing call does not bring the lesson back
        // and goes to error instead.
        _recommendedLessons.value = if (rest.isEmpty()) VMResult.Empty else VMResult.Success(rest)
        launch {
            try {
                Interactors.client.catalogRecommendationsFeedback(CatalogRecommendationFeedback(lesson.id, FEEDBACK_NOT_INTERESTED))
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }

    /** Finished lessons change the progress the open details show, so they are loaded again. */
    fun setLessonsFinished(lessons: ArrayList<String>?) {
        // A null or empty list means no progress changed, so nothing reloads.
        if (lessons.isNullOrEmpty()) return
        curriculum.value?.let { loadCurriculum(it.id) }
        unit.value?.let { loadUnit(it.id) }
    }

    /**
     * Every failure becomes a Network error carrying the throwable's message.
     */
    override fun onError(t: Throwable) = _error.postValue(Error.Network(t.message))
    override fun showReplacement() = _viewToShow.postValue(ViewToShow.ReplacementFragment)
    override fun showUnit(progress: UnitProgress) = _viewToShow.postValue(ViewToShow.Unit(progress))
    override fun showLesson(lesson: LessonModel) = _viewToShow.postValue(ViewToShow.Lesson(lesson))

    companion object {
        const val FEEDBACK_NOT_INTERESTED = "not_interested"
    }
}
