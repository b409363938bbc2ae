/*
 * Lists every word in pictureHuntResults as a right or wrong line. On Finish, it turns that map
 * into progress and sends it for PICTURE_HUNT.
 */
package com.fennotra.news.view.activities.activityLab.pictureHunt

import com.fennotra.news.R
import com.fennotra.news.model.activityLabActivities.pictureHunt.ActivityLabProgress
import com.fennotra.news.view.activities.activityLab.ActivityLabTaskFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabType

/** Picture hunt's review: each word, found in both steps or not; Finish uploads the result. */
class PictureHuntActivityReviewFragment : ActivityLabTaskFragment() {
    override fun setupUI() {
        super.setupUI()
        val results = viewModel.pictureHuntResults
        showText(results.entries.joinToString("\n") { (word, right) ->
            getString(if (right) R.string.picture_hunt_review_right else R.string.picture_hunt_review_wrong, word)
        })
        showButton(R.string.activity_finish) {
            // Keys and values come from the same map, so words and results stay paired by position
            // in the map's iteration order.
            viewModel.activityLabProgress = ActivityLabProgress(words = results.keys.toList(), results = results.values.toList())
            fragmentCommunicator?.sendProgress(ActivityLabType.PICTURE_HUNT)
        }
    }

    companion object {
        fun newInstance() = PictureHuntActivityReviewFragment()
    }
}
