package com.fennotra.news.model.activityLabActivities

import kotlinx.serialization.Serializable

/** The answers of a lab's questions, in question order, and the seconds spent, as uploaded when the lab is finished. */
@Serializable
data class ActivityLabQuizProgress(
    val activityId: Int = 0,
    val activityType: String = "",
    val answers: List<String> = emptyList(),
    val results: List<Boolean> = emptyList(),
    val seconds: Int = 0,
) : java.io.Serializable
