package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * Settings of one activity type (by slug); disabledPanes names the lesson tools it hides
 * ("words", "translate", "summary").
 */
@Serializable
data class ActivityConfig(
    val slug: String = "",
    val disabledPanes: List<String>? = null,
)

@Serializable
data class ActivityConfigResponse(
    val activities: List<ActivityConfig> = emptyList(),
)
