package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * The organization a user or an organization slug belongs to, with its branding.
 */
@Serializable
data class UserInstance(
    val imageUrl: String = "",
    val customSupportUrl: String = "",
)
