package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A multiple-choice question; correctAnswer is the index of the right one in answers, and time the
 * second of the resource's video at which a timestamp quiz asks it.
 */
@Serializable
data class Quiz(
    val question: String? = null,
    val answers: List<String> = emptyList(),
    val correctAnswer: Int = 0,
    val time: Double? = null,
)
