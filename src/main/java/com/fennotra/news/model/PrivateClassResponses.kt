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
