/*
 * Holds the optional content a spelling activity can carry (keywords, text, audio, image), each
 * defaulting to empty or null.
 */
package com.fennotra.news.model.activityLabActivities.spelling

import com.fennotra.news.model.activityLabActivities.ActivityLabAudio
import com.fennotra.news.model.activityLabActivities.ActivityLabImage
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.ActivityLabText
import kotlinx.serialization.Serializable

/**
 * Works with kotlinx.serialization and java.io.Serializable; the defaults let input that omits
 * fields still decode.
 */
@Serializable
data class SpellingCapabilities(
    val keywords:List<ActivityLabKeyword> = emptyList(),
    val text: ActivityLabText? = null,
    val audio: ActivityLabAudio? = null,
    val image: ActivityLabImage? = null,
):java.io.Serializable
