package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * The editable part of the profile; a null field is left unchanged by the server.
 */
@Serializable
data class UpdatedUser(
    val firstName: String? = null,
    val lastName: String? = null,
    val locale: String? = null,
    val timezone: String? = null,
)
