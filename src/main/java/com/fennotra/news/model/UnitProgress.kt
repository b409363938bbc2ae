package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * The user's progress in one unit; trackId names the unit's track of lessons.
 */
@Serializable
data class UnitProgress(
    val id: Int = 0,
    val unitId: Int = 0,
    val trackId: String = "",
    val unitTitle: String = "",
    val status: UnitStatus = UnitStatus.ACTIVE,
    val completedLessonsCount: Int = 0,
) {
    enum class UnitStatus { ACTIVE, ACHIEVEMENT, COMPLETED }
}
