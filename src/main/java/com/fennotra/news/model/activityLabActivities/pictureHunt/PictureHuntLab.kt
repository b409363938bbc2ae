/*
 * This is a picture-hunt lab: header fields at the top level, with the image, keywords, hotspots
 * and source text under capabilities. The hotspots reuse the app's HotSpot model, and each hotspot
 * is tied to a keyword by its label. Each type implements java.io.Serializable so it can be passed
 * between screens.
 */
package com.fennotra.news.model.activityLabActivities.pictureHunt

import com.fennotra.news.model.HotSpot
import com.fennotra.news.model.activityLabActivities.ActivityLabImage
import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword
import com.fennotra.news.model.activityLabActivities.ActivityLabText
import kotlinx.serialization.Serializable

/** A picture hunt: a picture with an area (hotspot, by keyword label) for each keyword. */
@Serializable
data class PictureHuntLab(
    val labId: String? = null,
    val title: String? = null,
    val intro: String? = null,
    val backgroundImage: String? = null,
    val idFromService: Int? = null,
    val levelName: String? = null,
    val capabilities: PictureHuntCapabilities? = null,
) : java.io.Serializable

/**
 * keywords and hotspots default to empty lists, while image and text may be null.
 */
@Serializable
data class PictureHuntCapabilities(
    val image: ActivityLabImage? = null,
    val keywords: List<ActivityLabKeyword> = emptyList(),
    val hotspots: List<HotSpot> = emptyList(),
    val text: ActivityLabText? = null,
) : java.io.Serializable
