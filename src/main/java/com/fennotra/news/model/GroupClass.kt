/*
 * Describes a scheduled group class with its nested tutor and supplement, plus GroupClassResponse,
 * whose joinUrl is empty when the server omits it. Every field has a default, so a class decodes
 * even without a tutor or a supplement.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * time is "start - end"; supplement is the lesson material that goes with the class.
 */
@Serializable
data class GroupClass(
    val id: Int = 0,
    val title: String? = null,
    val tutor: Tutor? = null,
    val date: String? = null,
    val time: String = "",
    val supplement: Supplement = Supplement(),
    val reserved: Boolean = false,
    val canJoin: Boolean = false,
    val availableReservations: Int? = null,
    val joinUrl: String? = null,
) {
    @Serializable
    data class Tutor(
        val name: String? = null,
    )

    /**
     * Every field may be absent from the JSON.
     */
    @Serializable
    data class Supplement(
        val photoUrl: String? = null,
        val title: String? = null,
        val activityUrl: String? = null,
        val type: String? = null,
        val bulkActivityName: String = "",
        val isEasyApp: Boolean = false,
    )
}

@Serializable
data class GroupClassResponse(
    val joinUrl: String = "",
)
