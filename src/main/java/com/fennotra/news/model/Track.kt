/*
 * These are track data: a track with its goal and lesson ids, a response that wraps a list of
 * tracks, and a summary that holds only an id.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class Track(
    val id: String = "",
    val goal: Goal? = null,
    val totalLessonCount: Int = 0,
    val lessonIds: List<String> = emptyList(),
) {
    @Serializable
    data class Goal(
        val displayName: String = "",
        val image: String? = null,
    )
}

@Serializable
data class TrackListResponse(
    val tracks: List<Track> = emptyList(),
)

@Serializable
data class TrackSummary(
    val id: String = "",
)
