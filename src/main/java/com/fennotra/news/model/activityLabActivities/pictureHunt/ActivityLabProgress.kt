package com.fennotra.news.model.activityLabActivities.pictureHunt

import kotlinx.serialization.Serializable

/** The outcome of a lab's task for each of its words, and the seconds spent, as uploaded when the lab is finished. */
@Serializable
data class ActivityLabProgress(
    val activityId: Int = 0,
    val activityType: String = "",
    val words: List<String> = emptyList(),
    val results: List<Boolean> = emptyList(),
    val seconds: Int = 0,
) : java.io.Serializable
