package com.fennotra.news.view.activities.activityLab

import com.fennotra.news.model.activityLabActivities.ActivityLabKeyword

/** Told when the user taps a keyword of the lab's text. */
interface KeywordCallback {
    fun onKeywordClicked(keyword: ActivityLabKeyword, shouldPlaySound: Boolean)
}
