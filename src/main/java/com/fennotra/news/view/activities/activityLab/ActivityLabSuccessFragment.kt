/*
 * Closing screen of a lab, naming its type and offering a button that asks the communicator to
 * finish the activity.
 */
package com.fennotra.news.view.activities.activityLab

import com.fennotra.news.R

/** The end of a lab whose progress was uploaded. */
class ActivityLabSuccessFragment : ActivityLabTaskFragment() {
    /**
     * Read from the arguments under ActivityLabFragmentCommunicator.ACTIVITY_TYPE; newInstance
     * sets none, so whoever shows this fragment has to supply them.
     */
    override val type
        get() = requireArguments().getSerializable(ActivityLabFragmentCommunicator.ACTIVITY_TYPE) as ActivityLabType

    override fun setupUI() {
        super.setupUI()
        showText(getString(R.string.activity_lab_success, getString(type.titleRes)))
        showButton(R.string.activity_finish) { fragmentCommunicator?.finishActivity() }
    }

    companion object {
        fun newInstance() = ActivityLabSuccessFragment()
    }
}
