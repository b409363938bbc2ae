package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * One assessment question: the text or audio of its block, and the block's quiz, of which this
 * question is the one at quizOffset.
 */
@Serializable
data class VpaQuestion(
    val id: String = "",
    val section: Lesson.Section = Lesson.Section.GRAMMAR,
    val body: String? = null,
    val audio: String? = null,
    val question: VoxyString? = null,
    val quiz: List<Quiz>? = null,
    val quizOffset: Int = 0,
)

@Serializable
data class VpaAnswer(
    val questionId: String,
    val answer: String,
    val startTime: Long,
    val endTime: Long,
)
