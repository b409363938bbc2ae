package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A word popped in the bubble game; duration is in milliseconds.
 */
@Serializable
data class WordPopAnswer(
    val wordString: String? = null,
    val wordDefinition: String? = null,
    val audioURL: String? = null,
    val points: Int = 0,
    val duration: Long = 0,
)
