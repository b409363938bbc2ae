/*
 * The user's feature switches. Every flag defaults to false and the catalog version to V1, so a
 * field missing from the server's JSON leaves that feature off. The app's json settings also
 * decode an unknown catalogVersion as V1.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class Features(
    val catalogVersion: CatalogVersion = CatalogVersion.V1,
    val hasLearnerHomeEnabled: Boolean = false,
    val showOnlyLiveInstruction: Boolean = false,
    val hasGroupClassEnabled: Boolean = false,
    val hasPrivateTutoringEnabled: Boolean = false,
    val hasWordBankEnabled: Boolean = false,
    val hasVpaEnabledOnAndroid: Boolean = false,
    val hasActivityLabEnabled: Boolean = false,
    val enableFluentifyClasses: Boolean = false,
    val isUxTester: Boolean = false,
) {
    /** OLD is the first catalog, whose tabs are real media, units and courses. */
    enum class CatalogVersion { OLD, V1, V2 }
}
