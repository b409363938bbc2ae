package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A lesson: its resource and the slugs of its activities in order.
 */
@Serializable
data class Lesson(
    val id: String = "",
    val title: String? = null,
    val resource: VoxyResource? = null,
    val activitySequence: List<String> = emptyList(),
    val activityDifficulty: String = "medium",
    val lessonProgress: LessonProgress? = null,
    val mediaType: String = "",
    val quantum: Double = 0.0,
) {
    enum class Section { GRAMMAR, LISTENING, READING }

    /** The server's record of the lesson: one entry per activity of the sequence. */
    @Serializable
    data class LessonProgress(
        val activityProgresses: List<ActivityProgress> = emptyList(),
    )

    @Serializable
    data class ActivityProgress(
        val id: Int? = null,
        val isComplete: Boolean = false,
    )
}

@Serializable
data class RecommendationsResponse(
    val results: List<Lesson> = emptyList(),
)

@Serializable
data class CatalogRecommendationFeedback(
    val lessonId: String,
    val feedback: String,
)
