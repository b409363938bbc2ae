package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * times are the teacher's bookable start times as backend date strings in UTC.
 */
@Serializable
data class Teacher(
    val tutorId: String? = null,
    val name: String? = null,
    val imageUrlMobile: String? = null,
    val languages: String = "",
    val specialty: String? = null,
    val location: String? = null,
    val personal: String? = null,
    val teaching: String? = null,
    val education: String? = null,
    val certification: Boolean? = null,
    val times: List<String> = emptyList(),
) : java.io.Serializable

@Serializable
data class AvailableTeachers(
    val tutors: List<Teacher>? = null,
)
