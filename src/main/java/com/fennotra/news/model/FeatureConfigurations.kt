/*
 * One named setting from the server; value is null when absent.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class FeatureConfigurations(
    val name: String = "",
    val value: String? = null,
)
