/*
 * A unit's id, title, and optional image and description.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class VoxyUnit(
    val id: Int = 0,
    val title: String = "",
    val imageUrl: String? = null,
    val description: String? = null,
)
