package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A word or phrase of a resource: key identifies it, text is how it reads.
 */
@Serializable
data class VoxyString(
    val key: String = "",
    val text: String? = null,
    val definition: String? = null,
    val audio: String? = null,
)
