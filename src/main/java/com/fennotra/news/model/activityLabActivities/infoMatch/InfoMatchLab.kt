package com.fennotra.news.model.activityLabActivities.infoMatch

import kotlinx.serialization.Serializable

/** An info match: a text, and questions whose answers are found in it. */
@Serializable
data class InfoMatchLab(
    val labId: String? = null,
    val title: String? = null,
    val intro: String? = null,
    val backgroundImage: String? = null,
    val idFromService: Int? = null,
    val levelName: String? = null,
    val capabilities: InfoMatchCapabilities? = null,
) : java.io.Serializable

@Serializable
data class InfoMatchQuestion(
    val question: String = "",
    val answer: String = "",
) : java.io.Serializable
