/*
 * A course as the API returns it, plus CurriculumId, a body that carries only a course id and
 * needs that id present when decoded.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * A course: a sequence of units.
 */
@Serializable
data class Curriculum(
    val id: Int = 0,
    val name: String? = null,
    val level: String? = null,
    val description: String? = null,
    val unitsCount: Int = 0,
    val lessonsCount: Int = 0,
    val imageUrl: String? = null,
)

@Serializable
data class CurriculumId(
    val curriculum: Int,
)
