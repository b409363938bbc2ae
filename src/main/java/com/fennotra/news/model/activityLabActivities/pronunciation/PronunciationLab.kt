package com.fennotra.news.model.activityLabActivities.pronunciation

import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.ActivityLabText
import kotlinx.serialization.Serializable

/** A pronunciation lab: the user records each keyword and gets it scored. */
@Serializable
data class PronunciationLab(
    val labId: String? = null,
    val title: String? = null,
    val intro: String? = null,
    val idFromService: Int? = null,
    val capabilities: PronunciationCapabilities? = null,
) : java.io.Serializable

@Serializable
data class PronunciationCapabilities(
    val keywords: List<ActivityLabKeyword> = emptyList(),
    val text: ActivityLabText? = null,
) : java.io.Serializable

/** The score (0 to 100) of a recorded word, with feedback on it. */
@Serializable
data class PronunciationPostRecordResponse(
    val score: Int = 0,
    val feedback: String? = null,
) : java.io.Serializable
