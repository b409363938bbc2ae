package com.fennotra.news.datalayer.teachers

import com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter.Teacher
import kotlinx.serialization.Serializable

@Serializable
data class TeachersPage(
    val teachers: List<TeacherResponse> = emptyList(),
)

/**
 * A teacher as the server sends it; languages are the ones the teacher speaks, the first one shown.
 */
@Serializable
data class TeacherResponse(
    val emailHash: String = "",
    val imageUrl: String = "",
    val videoUrl: String = "",
    val name: String = "",
    val expert: String = "",
    val score: Float? = null,
    val mentored: Int? = null,
    val profileInfo: String = "",
    val accent: String = "",
    val languages: List<String> = emptyList(),
) {
    fun mapToTeacher() = Teacher(
        emailHash, imageUrl, videoUrl, name, expert, score, mentored, profileInfo, accent,
        languages.firstOrNull(), (languages.size - 1).coerceAtLeast(0)
    )
}
