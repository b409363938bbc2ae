/*
 * Models the activity-lab list: a page of labs with the total count, each lab reached by its id,
 * and the lab types on offer.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * An activity-lab resource of the lab list; id opens it.
 */
@Serializable
data class ActivityLab(
    val id: String = "",
    val title: String? = null,
    val type: String? = null,
    val image: String? = null,
    val intro: String? = null,
    val levelName: String? = null,
)

@Serializable
data class ActivityLabResponse(
    val count: Int = 0,
    val results: List<ActivityLab> = emptyList(),
)

/**
 * Decodes to an empty string when the type is missing.
 */
@Serializable
data class ActivityLabAvailableType(
    val type: String = "",
)
