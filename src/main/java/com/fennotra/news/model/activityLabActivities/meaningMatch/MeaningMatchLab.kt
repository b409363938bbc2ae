/*
 * This is a meaning-match lab as decoded from the server: its id, title and intro at the top
 * level, with the keywords and text under capabilities. The lab and its content both implement
 * java.io.Serializable, so they can be handed between screens.
 */
package com.fennotra.news.model.activityLabActivities.meaningMatch

import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.ActivityLabText
import kotlinx.serialization.Serializable

/** A meaning match: each keyword of a text is matched with its meaning. */
@Serializable
data class MeaningMatchLab(
    val labId: String? = null,
    val title: String? = null,
    val intro: String? = null,
    val idFromService: Int? = null,
    val capabilities: MeaningMatchCapabilities? = null,
) : java.io.Serializable

/**
 * The lab's content: keywords (an empty list when missing) and an optional source text.
 */
@Serializable
data class MeaningMatchCapabilities(
    val keywords: List<ActivityLabKeyword> = emptyList(),
    val text: ActivityLabText? = null,
) : java.io.Serializable
