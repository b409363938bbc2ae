package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * The user's credits left after a cancellation.
 */
@Serializable
data class Credits(
    val credits: Int = 0,
)

@Serializable
data class ScheduleResponse(
    val appointment: PrivateClass? = null,
    val credits: Int = 0,
)

@Serializable
data class AppointmentResponse(
    val appointments: List<PrivateClass> = emptyList(),
)

/**
 * The teacher's notes on a past class, by skill, and the learner's answer to them (helpful is null
 * until given).
 */
@Serializable
data class ClassFeedback(
    val target: String? = null,
    val communication: String? = null,
    val grammar: String? = null,
    val listening: String? = null,
    val pronunciation: String? = null,
    val vocabulary: String? = null,
    val nextStep: String? = null,
    val read: Boolean = false,
    val helpful: Boolean? = null,
    val comments: String? = null,
) : java.io.Serializable
