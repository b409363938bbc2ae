/*
 * Starts a meeting from an activity: the in-app flow when joinOnUrl is true and classId is set,
 * and the system URL viewer otherwise.
 */
package com.fennotra.news.mixin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fennotra.news.view.meeting.MeetingActivity
import com.fennotra.news.view.webViewMeeting.MeetingWebViewActivity

fun Activity.joinMeeting(
    joinOnUrl: Boolean? = false,
    url: String,
    isGroup: Boolean = true,
    classId: Int?,
    canJoin: Boolean = true
) {
    // A null joinOnUrl counts as false here.
    if (joinOnUrl == true && classId != null) {
        startActivity(
            if (Interactors.cacheManager.isZoomClassesEnabled()) {
                MeetingActivity.getIntent(this, isGroup, classId, canJoin)
            } else {
                MeetingWebViewActivity.createIntent(this, url)
            }
        )
    } else {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url
        )))
    }
}
