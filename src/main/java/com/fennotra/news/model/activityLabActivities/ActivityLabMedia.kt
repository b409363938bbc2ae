package com.fennotra.news.model.activityLabActivities

import kotlinx.serialization.Serializable

/** The text of a lab's resource, with where it comes from. */
@Serializable
data class ActivityLabText(
    val body: String? = null,
    val copyright: String? = null,
    val author: String? = null,
    val publishedDate: String? = null,
) : java.io.Serializable

@Serializable
data class ActivityLabAudio(
    val url: String? = null,
) : java.io.Serializable

@Serializable
data class ActivityLabImage(
    val url: String? = null,
) : java.io.Serializable
