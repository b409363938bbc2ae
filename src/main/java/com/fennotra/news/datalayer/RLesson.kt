package com.fennotra.news.datalayer

import com.fennotra.news.AppController
import com.fennotra.news.model.Lesson
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A lesson kept on the device: its activity sequence and one RActivity per activity done so far, so
 * progress is the position of the next activity.
 */
open class RLesson : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var activityDifficulty: String = "medium"
    var activitySequence: RealmList<String> = RealmList()
    var activities: RealmList<RActivity> = RealmList()
    var lessonProgress: Lesson.LessonProgress? = null
    var title: String = ""
    var mediaType: String = ""
    var quantum: Double = 0.0
    var imageUrl: String? = null

    val progress: Int get() = activities.size
    val isComplete: Boolean get() = activitySequence.isNotEmpty() && progress >= activitySequence.size

    fun removeProgress() = AppController.get().realm.executeTransaction { activities.clear() }
}

/** The result of one finished activity of a lesson. */
open class RActivity : RealmObject() {
    var correctAnswers: Int = 0
    var totalAnswers: Int = 0
    var wordPerformance: Map<String, Boolean> = HashMap()
}

/** An activity report that could not be sent yet, as JSON. */
open class RActivityReport : RealmObject() {
    var json: String = ""
}
