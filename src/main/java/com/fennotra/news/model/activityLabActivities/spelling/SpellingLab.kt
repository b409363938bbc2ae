package com.fennotra.news.model.activityLabActivities.spelling

import kotlinx.serialization.Serializable

/** A spelling lab: the user hears each keyword and spells it. */
@Serializable
data class SpellingLab(
    val labId: String? = null,
    val title: String? = null,
    val intro: String? = null,
    val idFromService: Int? = null,
    val capabilities: SpellingCapabilities? = null,
) : java.io.Serializable
