package com.fennotra.news.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * What the video room needs to join a class's session.
 */
@Serializable
data class VideoSessionContext(
    val sessionName: String = "",
    val token: String = "",
    val userName: String = "",
    val password: String = "",
    val startTime: Instant? = null,
)
