package com.fennotra.news.view.activities.activityLab

import androidx.fragment.app.Fragment

/** The navigation between the screens of an activity lab, done by ActivityLabFragmentCommunicator. */
interface FragmentCommunicator {
    fun finishActivity()
    fun sendProgress(type: ActivityLabType)
    fun startReviewActivity()
    fun startSuccessActivity(type: ActivityLabType)
    fun startOnTop(fragment: Fragment, tag: String?)
    fun navigateUp(fragmentToRemove: Fragment)
    fun startActivityLab(type: ActivityLabType)
    fun startTask(type: ActivityLabType)
    fun startInstruction(type: ActivityLabType)
}
