package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A unit's achievement test; answers maps each answered question's stringKey to whether it was
 * right.
 */
@Serializable
data class AchievementTest(
    val id: String? = null,
    val unitProgressId: Int? = null,
    var questions: List<Question> = emptyList(),
    val answers: MutableMap<String, Boolean> = mutableMapOf(),
)

@Serializable
data class Question(
    val id: String? = null,
    val title: String? = null,
    val paragraph: String? = null,
    val audioUrl: String? = null,
    val stringKey: String? = null,
    val string: VoxyString? = null,
    val activitySequence: List<String> = emptyList(),
)
