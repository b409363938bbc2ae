package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * The user's lesson scores (0 to 100) per track id, oldest first.
 */
@Serializable
data class Scores(
    val scores: Map<String, List<Double>> = emptyMap(),
)

@Serializable
data class ProgressResponse(
    val completedLessons: Int = 0,
)
