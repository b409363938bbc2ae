package com.fennotra.news.model.activityLabActivities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A keyword of a lab's resource: its text, definition and recorded pronunciation. */
@Serializable
data class ActivityLabKeyword(
    val label: String? = null,
    val definition: String? = null,
    @SerialName("audio_url")
    val audioUrl: String? = null,
) : java.io.Serializable
