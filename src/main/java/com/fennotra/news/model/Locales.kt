/*
 * A language and a country as the server lists them, each by code and name.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class Language(
    val id: Int = 0,
    val code: String = "",
    val name: String = "",
)

@Serializable
data class Country(
    val code: String = "",
    val name: String = "",
)
