package com.fennotra.news.view.activities.activityLab

import com.fennotra.news.R

/** The lab's first screen: its picture, title, level and introduction; the icon shows the resource's info. */
class ActivityLabStartFragment : ActivityLabTaskFragment() {
    override fun setupUI() {
        super.setupUI()
        val helper = viewModel.resourceHelper
        showPicture()
        showText(listOfNotNull(helper?.title, helper?.levelName?.takeIf { it.isNotEmpty() }, helper?.intro).joinToString("\n\n"))
        binding.alTaskTitleContainer.alTaskTitleIcon.setOnClickListener { showResourceDialog() }
        showButton(R.string.activity_start) { fragmentCommunicator?.startActivityLab(type) }
    }

    companion object {
        fun newInstance() = ActivityLabStartFragment()
    }
}
