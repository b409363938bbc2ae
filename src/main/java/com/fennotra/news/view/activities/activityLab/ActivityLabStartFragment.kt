package com.fennotra.news.view.activities.activityLab

import com.fennotra.news.R
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.view.activities.VoxyActivityFragment

/** The lab's first screen: its picture, title, level and introduction; the icon shows the resource's info. */
class ActivityLabStartFragment : ActivityLabTaskFragment() {
    override fun setupUI() {
        super.setupUI()
        val helper = viewModel.resourceHelper
        showPicture()
        showText(listOfNotNull(helper?.title, helper?.levelName?.takeIf { it.isNotEmpty() }, helper?.intro).joinToString("\n\n"))
        binding.alTaskTitleContainer.alTaskTitleIcon.setOnClickListener { showResourceDialog() }
        if (viewModel.labId.isNullOrEmpty()) return showStart()
        viewModel.onVMResult.observe(viewLifecycleOwner) { result ->
            val lab = (result as? VMResult.Success<*>)?.data
            if (lab != null && lab !is ActivityLabModel) showStart()
        }
    }

    /** Once the lab's content is in (the host's helper), the resource's info and the task read it. */
    private fun showStart() {
        (parentFragment as? VoxyActivityFragment)?.getResourceHelper()?.let { viewModel.resourceHelper = it }
        showButton(R.string.activity_start) { fragmentCommunicator?.startActivityLab(type) }
    }

    companion object {
        fun newInstance() = ActivityLabStartFragment()
    }
}
