package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A lesson assigned to the user; id is the assignment's id, lessonId the lesson's.
 */
@Serializable
data class SharedLesson(
    val id: Int = 0,
    val lessonId: String = "",
    val title: String = "",
)

@Serializable
data class SharedLessons(
    val lessons: List<SharedLesson> = emptyList(),
)
