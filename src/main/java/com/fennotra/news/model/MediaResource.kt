package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A practice resource (article, video, audio...) of the real-media catalog.
 */
@Serializable
data class MediaResource(
    val id: String = "",
    val title: String = "",
    val mediaType: String = "",
    val imageUrl: String? = null,
)
