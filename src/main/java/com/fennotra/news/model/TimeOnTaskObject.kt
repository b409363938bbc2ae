/*
 * Pairs a resource id with the seconds spent on it; both fields are required.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class TimeOnTaskObject(
    val resourceId: String,
    val seconds: Int,
)
