package com.fennotra.news.datalayer

import com.fennotra.news.model.AchievementTest
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A unit's achievement test kept on the device, by track id. */
open class RAchievementTest : RealmObject() {
    @PrimaryKey
    var trackId: String = ""
    var test: AchievementTest? = null
}
