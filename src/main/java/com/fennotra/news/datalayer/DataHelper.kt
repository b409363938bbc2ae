package com.fennotra.news.datalayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.json
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.ActivityConfig
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.TimeOnTaskObject
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

/**
 * The lessons, achievement tests and activity reports kept on the device, and their exchange with
 * the server.
 */
class DataHelper(private val realm: Realm) {

    /** The settings of each activity type, by slug, once loaded with a lesson. */
    var activityConfigs: Map<String, ActivityConfig> = emptyMap()
        private set

    /** The content of the lessons loaded since the app started, by id, so that every ResourceHelperRx of a lesson shares one download. */
    val lessons = HashMap<String, Lesson>()

    fun getLesson(lessonId: String): RLesson? =
        realm.where(RLesson::class.java).equalTo("id", lessonId).findFirst()

    /** Downloads the lesson and keeps it on the device; the content goes to ResourceHelperRx's cache. */
    suspend fun loadLesson(lessonId: String): RLesson {
        val lesson = Interactors.getResourceClient().getPracticeResource(lessonId)
        lessons[lessonId] = lesson
        if (activityConfigs.isEmpty()) {
            runCatching { Interactors.client.getActivities().execute().body() }.getOrNull()
                ?.let { response -> activityConfigs = response.activities.associateBy { it.slug } }
        }
        return saveLesson(lesson)
    }

    /**
     * Keeps [lesson] with one RActivity per activity the server has as done; a stored copy that has
     * done more (reports not sent yet) keeps its own activities.
     */
    private fun saveLesson(lesson: Lesson): RLesson {
        val done = lesson.lessonProgress?.activityProgresses?.count { it.isComplete } ?: 0
        val stored = getLesson(lesson.id)?.activities?.takeIf { it.size > done }
        val rLesson = RLesson().apply {
            id = lesson.id
            activityDifficulty = lesson.activityDifficulty
            activitySequence.addAll(lesson.activitySequence)
            lessonProgress = lesson.lessonProgress
            title = lesson.title.orEmpty()
            mediaType = lesson.mediaType
            quantum = lesson.quantum
            imageUrl = lesson.resource?.photoUrls?.imgresPreview
            activities.addAll(stored ?: List(done) { RActivity() })
        }
        realm.executeTransaction { it.copyToRealmOrUpdate(rLesson) }
        return rLesson
    }

    /** Reports a finished activity; a report that can't be sent is kept for [synchronize]. */
    fun sendActivityComplete(info: ActivityCompleteInfo, context: Context) {
        GlobalScope.launch(Interactors.iCoroutine.IO) {
            if (!send(info)) {
                val report = RActivityReport().apply { json = com.fennotra.news.mixin.json.encodeToString(info) }
                realm.executeTransaction { it.copyToRealmOrUpdate(report) }
            }
        }
    }

    private suspend fun send(info: ActivityCompleteInfo): Boolean = try {
        Interactors.client.sendActivityComplete(info).execute().isSuccessful.also {
            if (it) Interactors.client.timeSpentOnTask(TimeOnTaskObject(info.resourceId, info.duration))
        }
    } catch (e: Exception) {
        false
    }

    fun hasPendingReports() = realm.where(RActivityReport::class.java).findAll().isNotEmpty()

    /** Sends the reports kept on the device, then brings the stored lessons up to date with the server. */
    suspend fun synchronize() {
        for (report in realm.where(RActivityReport::class.java).findAll()) {
            if (!send(json.decodeFromString(report.json))) return
            realm.executeTransaction {
                it.where(RActivityReport::class.java).equalTo("json", report.json).findAll().deleteAllFromRealm()
            }
        }
        realm.where(RLesson::class.java).findAll().forEach { runCatching { loadLesson(it.id) } }
    }

    /** The unit's achievement test, from the server when it can be reached, else as kept on the device. */
    fun getTrackTest(trackId: String): Observable<RealmResults<RAchievementTest>> =
        Interactors.client.getTrackTestRx(trackId)
            .map { test ->
                realm.executeTransaction {
                    it.copyToRealmOrUpdate(RAchievementTest().apply { this.trackId = trackId; this.test = test })
                }
            }
            .onErrorReturnItem(Unit)
            .map { realm.where(RAchievementTest::class.java).equalTo("trackId", trackId).findAll() }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.from { Handler(Looper.getMainLooper()).post(it) })
}
