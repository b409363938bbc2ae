/*
 * Translation data: a request made of text and target, and two result shapes whose translation
 * defaults to an empty string.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class TranslateModel(
    val translation: String = "",
)

@Serializable
data class TranslateRequest(
    val text: String,
    val target: String,
)

@Serializable
data class TranslateResponse(
    val translation: String = "",
)
