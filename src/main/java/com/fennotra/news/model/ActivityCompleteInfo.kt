/*
 * Holds the report of one finished activity. A caller creates the empty object, fills every field
 * at once through addData, and the serializer turns it into the body sent to the server.
 * QuestionPerformance pairs a question's string with whether it was answered right.
 */
package com.fennotra.news.model

import com.fennotra.news.mixin.Vars
import kotlinx.serialization.Serializable

/**
 * The report of one finished activity, filled in by addData and sent to the server.
 */
@Serializable
class ActivityCompleteInfo {
    var type: Vars.EActivityType? = null
    var completedLessons: Int = 0
    var activityProgress: Int = 0
    var activityId: Int = 0
    var duration: Int = 0
    var correct: Int = 0
    var total: Int = 0
    var wordPerformance: Map<String, Boolean> = emptyMap()
    var questionPerformance: List<QuestionPerformance> = emptyList()
    var trackId: String? = null
    /**
     * resourceId and goalId stay empty strings, not null, until addData sets them.
     */
    var resourceId: String = ""
    var sequenceSize: Int = 0
    var goalId: String = ""
    var startTime: String? = null
    var difficulty: String? = null

    /**
     * Overwrites every field with the given values, without checking or deriving any of them, so a
     * later call replaces the whole report.
     */
    fun addData(
        type: Vars.EActivityType,
        completedLessons: Int,
        activityProgress: Int,
        activityId: Int,
        duration: Int,
        correct: Int,
        total: Int,
        wordPerformance: Map<String, Boolean>,
        questionPerformance: List<QuestionPerformance>,
        trackId: String?,
        resourceId: String,
        sequenceSize: Int,
        goalId: String,
        startTime: String?,
        difficulty: String?,
    ) {
        this.type = type
        this.completedLessons = completedLessons
        this.activityProgress = activityProgress
        this.activityId = activityId
        this.duration = duration
        this.correct = correct
        this.total = total
        this.wordPerformance = wordPerformance
        this.questionPerformance = questionPerformance
        this.trackId = trackId
        this.resourceId = resourceId
        this.sequenceSize = sequenceSize
        this.goalId = goalId
        this.startTime = startTime
        this.difficulty = difficulty
    }
}

/**
 * Neither field has a default, so decoding fails when either is missing.
 */
@Serializable
data class QuestionPerformance(
    val string: VoxyString,
    val correct: Boolean,
)
