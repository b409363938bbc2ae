/*
 * Steps by index through the keywords that have a hotspot on the picture. ask names the current
 * word, and a tap on an area is judged in onArea. onArea colors the area, stores the outcome in
 * the view model's shared pictureHuntResults map and shows Next, which resets the area and
 * advances. After the last word it sets the picture hunt step to SECOND and calls startActivityLab
 * for the picture hunt; the second step later merges its answers into the same map.
 */
package com.fennotra.news.view.activities.activityLab.pictureHunt

import android.view.View
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.view.activities.activityLab.ActivityLabTaskFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabType

/** Picture hunt, step one: for each word, the user taps its area on the picture. */
class PictureHuntActivityFirstStepFragment : ActivityLabTaskFragment() {
    private var index = 0

    override fun setupUI() {
        super.setupUI()
        showPicture { key, area -> onArea(key, area) }
        ask()
    }

    /**
     * Recomputed on each read. A keyword counts only if some hotspot's key equals its label, so
     * with no hotspots the list is empty and the first ask ends the step.
     */
    private val words get() = keywords.filter { word -> viewModel.resourceHelper?.hotspots.orEmpty().any { it.key == word.label } }

    private fun ask() {
        val word = words.getOrNull(index) ?: run {
            viewModel.setPictureHuntStep(PictureHuntStep.SECOND)
            fragmentCommunicator?.startActivityLab(ActivityLabType.PICTURE_HUNT)
            return
        }
        showText(getString(R.string.picture_hunt_find, word.label))
        binding.alTaskButton.visibility = View.GONE
    }

    private fun onArea(key: String, area: View) {
        val word = words.getOrNull(index) ?: return
        // While Next is showing, the current word is already judged, so further taps are ignored
        // until Next is pressed.
        if (binding.alTaskButton.visibility == View.VISIBLE) return
        val right = key == word.label
        viewModel.pictureHuntResults[word.label.orEmpty()] = right
        area.setBackgroundColor(ContextCompat.getColor(requireContext(), if (right) R.color.activity_right else R.color.activity_wrong))
        showText(getString(if (right) R.string.activity_right else R.string.activity_wrong))
        showButton(R.string.activity_next) {
            area.setBackgroundResource(R.drawable.bg_hotspot_area)
            index++
            ask()
        }
    }

    companion object {
        fun newInstance() = PictureHuntActivityFirstStepFragment()
    }
}
