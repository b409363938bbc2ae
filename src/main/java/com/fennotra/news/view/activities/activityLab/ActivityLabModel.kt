package com.fennotra.news.view.activities.activityLab

/** The activity lab as its start screen shows it, before its task's content has loaded. */
data class ActivityLabModel(
    val labId: String?,
    val title: String?,
    val intro: String?,
    val backgroundImage: String?,
    val levelName: String?,
    val type: ActivityLabType?,
)
