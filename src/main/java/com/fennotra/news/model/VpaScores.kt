/*
 * These are the results of a finished proficiency assessment. A VpaScore holds an adjusted score,
 * numeric quanta per section and level names per section. UserVPAs wraps the same VpaScore under
 * results, so both responses share one score type.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
data class VpaScores(
    val results: VpaScore = VpaScore(),
) {
    /**
     * A finished assessment: dateCompleted is "yyyy-MM-dd'T'HH:mm:ss"; speaking is null when
     * the speaking part was not taken.
     */
    @Serializable
    data class VpaScore(
        val adjustedScore: Double = 0.0,
        val dateCompleted: String = "",
        val sectionQuanta: SectionQuanta = SectionQuanta(),
        val sectionLevels: SectionLevels = SectionLevels(),
    ) : java.io.Serializable

    /**
     * The numeric results per section, each 0.0 when missing; unlike SectionLevels, there is no
     * speaking entry.
     */
    @Serializable
    data class SectionQuanta(
        val total: Double = 0.0,
        val grammar: Double = 0.0,
        val listening: Double = 0.0,
        val reading: Double = 0.0,
    ) : java.io.Serializable

    /**
     * Level names per section; every one is a non-null string that defaults to empty, except
     * speaking.
     */
    @Serializable
    data class SectionLevels(
        val total: String = "",
        val reading: String = "",
        val listening: String = "",
        val grammar: String = "",
        val speaking: String? = null,
    ) : java.io.Serializable
}

/**
 * Wraps one VpaScore under results, just as VpaScores does.
 */
@Serializable
data class UserVPAs(
    val results: VpaScores.VpaScore = VpaScores.VpaScore(),
)
