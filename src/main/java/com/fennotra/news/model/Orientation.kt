package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class Orientation(
    val features: List<VoxyFeature> = emptyList(),
) {
    /**
     * color is a colour string such as "#3F51B5".
     */
    @Serializable
    data class VoxyFeature(
        val name: String? = null,
        val description: String? = null,
        val imageUrl: String? = null,
        val color: String? = null,
    )
}
