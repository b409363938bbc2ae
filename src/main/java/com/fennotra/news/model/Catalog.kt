package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * One entry of the catalog: a course or a unit, as contentType says.
 */
@Serializable
data class Catalog(
    val id: Int = 0,
    val title: String = "",
    val contentType: String = "",
    val imageUrl: String? = null,
)

@Serializable
data class UserCatalog(
    val id: Int = 0,
    val title: String = "",
    val contentType: String = "",
)
