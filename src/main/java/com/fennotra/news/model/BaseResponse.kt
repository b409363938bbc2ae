package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A page of a list: count is the size of the whole list, results the rows of this page.
 */
@Serializable
data class BaseResponse<T>(
    val count: Int = 0,
    val results: List<T> = emptyList(),
)
