package com.fennotra.news.model.activityLabActivities.writing

import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.ActivityLabText
import kotlinx.serialization.Serializable

/** A writing lab: the user writes an answer to a prompt about a text and gets it evaluated. */
@Serializable
data class WritingLab(
    val labId: String? = null,
    val title: String? = null,
    val intro: String? = null,
    val idFromService: Int? = null,
    val capabilities: WritingCapabilities? = null,
) : java.io.Serializable

@Serializable
data class WritingCapabilities(
    val prompt: String? = null,
    val keywords: List<ActivityLabKeyword> = emptyList(),
    val text: ActivityLabText? = null,
) : java.io.Serializable

@Serializable
data class WritingAnswer(
    val activityId: Int = 0,
    val text: String = "",
) : java.io.Serializable

/** The evaluation of a written answer: a score (0 to 100) and feedback. */
@Serializable
data class WritingPostAnswerResponse(
    val score: Int = 0,
    val feedback: String? = null,
) : java.io.Serializable
