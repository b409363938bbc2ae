package com.fennotra.news.model.activityLabActivities.readingQuiz

import com.fennotra.news.model.activityLabActivities.ActivityLabImage
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.ActivityLabText
import kotlinx.serialization.Serializable

/** A reading quiz: a text with a picture, and multiple-choice questions on it. */
@Serializable
data class ReadingQuizLab(
    val labId: String? = null,
    val title: String? = null,
    val intro: String? = null,
    val idFromService: Int? = null,
    val capabilities: ReadingQuizCapabilities? = null,
) : java.io.Serializable

@Serializable
data class ReadingQuizCapabilities(
    val image: ActivityLabImage? = null,
    val text: ActivityLabText? = null,
    val keywords: List<ActivityLabKeyword> = emptyList(),
    val questions: List<ReadingQuizQuestion> = emptyList(),
) : java.io.Serializable

/** A question; correctAnswer is the index of the right one in answers. */
@Serializable
data class ReadingQuizQuestion(
    val question: String = "",
    val answers: List<String> = emptyList(),
    val correctAnswer: Int = 0,
) : java.io.Serializable
