/*
 * Holds an activity's optional audio link and body text plus its keywords and questions, in
 * kotlinx-serializable form.
 */
package com.fennotra.news.model.activityLabActivities.infoMatch

import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent fields decode as null or empty lists, and java.io.Serializable also allows
 * Java object serialization.
 */
@Serializable
data class InfoMatchCapabilities(
    @SerialName("audio_url")
    val audioUrl: String? = null,
    val body: String? = null,
    val keywords: List<ActivityLabKeyword> = emptyList(),
    val questions: List<InfoMatchQuestion> = emptyList(),
) : java.io.Serializable
