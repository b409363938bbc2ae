/*
 * This is the user's profile as decoded from the server. Most fields have non-null defaults, so
 * missing keys still produce a usable user. organization is always present and falls back to an
 * empty Organization, while group may be null. The VPA flags, the credits count and scaleLevels
 * are read as they arrive; nothing here derives them.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: Int = 0,
    val firstName: String = "",
    val lastName: String = "",
    val email: String? = null,
    val locale: String? = null,
    val countryCode: String? = null,
    val timezone: String = "",
    val learningLanguageId: Int? = null,
    val termsAndConditionIsRead: Boolean = false,
    val organization: Organization = Organization(),
    val group: Group? = null,
    val naProgressId: Int? = null,
    val tutoringCreditsAvailable: Int = 0,
    val hasVpaEnabled: Boolean = false,
    val isVpaOnly: Boolean = false,
    val mustTakeVpa: Boolean = false,
    val hasBlockedVpa: Boolean = false,
    val isVpaDateExpired: Boolean = false,
    val daysTillNextAssessment: Int = 0,
    val scaleLevel: Int = 0,
    val scaleLevels: List<ScaleLevel> = emptyList(),
) {
    /**
     * Its defaults are an id of 0 and empty strings, so a user without organization data still has
     * a non-null organization.
     */
    @Serializable
    data class Organization(
        val id: Int = 0,
        val name: String = "",
        val imageUrl: String = "",
        val termsAndConditionsUrl: String = "",
    )

    /**
     * Unlike Organization, imageUrl here is nullable.
     */
    @Serializable
    data class Group(
        val id: Int = 0,
        val name: String = "",
        val imageUrl: String? = null,
    )

    /**
     * A band of the level scale; startValue and endValue are fractions of the maximum score.
     */
    @Serializable
    data class ScaleLevel(
        val offset: Int = 0,
        val name: String? = null,
        val description: String? = null,
        val startValue: Double = 0.0,
        val endValue: Double = 0.0,
    )
}
