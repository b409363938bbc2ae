/*
 * An API error; code is a var so that executeRequest can set the HTTP status.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val message: String? = null,
    var code: Int = 0,
)
