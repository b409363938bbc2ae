package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * The proficiency assessment as far as the user has got: current.startOffset is the zero-based
 * index of the next question out of current.questionsNumber, and questions are the assessment's
 * questions in order.
 */
@Serializable
data class VpaLesson(
    val resource: Resource = Resource(),
) {
    @Serializable
    data class Resource(
        val vpa: Vpa = Vpa(),
        val questions: List<VpaQuestion> = emptyList(),
        val remainingToleranceDays: Int? = null,
        val canDismissVpa: Boolean? = null,
    )

    @Serializable
    data class Vpa(
        val current: Current = Current(),
    )

    @Serializable
    data class Current(
        val startOffset: Int = 0,
        val questionsNumber: Int = 0,
    )
}
