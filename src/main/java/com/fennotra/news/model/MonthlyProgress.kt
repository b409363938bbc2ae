package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * organizationRequirements is markdown text.
 */
@Serializable
data class MonthlyProgress(
    val timeOnTaskMinutes: Int? = null,
    val activitiesCompleted: Int? = null,
    val classesAttended: Int? = null,
    val organizationRequirements: String = "",
)
