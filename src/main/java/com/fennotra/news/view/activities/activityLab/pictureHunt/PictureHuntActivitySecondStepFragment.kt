/*
 * Goes by index through the same hotspot keywords as the first step. ask resets every area's
 * background, marks the current word's area, and offers its label with up to three other labels.
 * The answer is merged into pictureHuntResults, and after the last word the review is started.
 */
package com.fennotra.news.view.activities.activityLab.pictureHunt

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.fennotra.news.R
import com.fennotra.news.view.activities.activityLab.ActivityLabTaskFragment

/** Picture hunt, step two: one area at a time is marked and the user picks its word. */
class PictureHuntActivitySecondStepFragment : ActivityLabTaskFragment() {
    private var index = 0

    override fun setupUI() {
        super.setupUI()
        showPicture { _, _ -> }
        // ask is deferred with post, so it runs on the UI thread after the current setup pass
        // rather than inside it.
        binding.alTaskImageWrapper.post { ask() }
    }

    private val words get() = keywords.filter { word -> viewModel.resourceHelper?.hotspots.orEmpty().any { it.key == word.label } }

    private fun ask() {
        // Area views are the wrapper's children whose tag is a String; the one to mark is found by
        // a tag equal to the word's label.
        val areas = binding.alTaskImageWrapper.children.filter { it.tag is String }.toList()
        areas.forEach { it.setBackgroundResource(R.drawable.bg_hotspot_area) }
        val word = words.getOrNull(index) ?: return fragmentCommunicator?.startReviewActivity() ?: Unit
        areas.firstOrNull { it.tag == word.label }
            ?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.activity_marked))
        showText(getString(R.string.picture_hunt_name_area))
        binding.alTaskButton.visibility = View.GONE
        val choices = (listOf(word) + words.filter { it != word }.shuffled().take(3)).shuffled()
        showChoices(choices.map { it.label.orEmpty() }, choices.indexOf(word)) { chosen ->
            val label = word.label.orEmpty()
            // A word stays right only if it was not judged wrong before and is picked correctly
            // now. An earlier false keeps it false, and a missing entry counts as not wrong.
            viewModel.pictureHuntResults[label] = viewModel.pictureHuntResults[label] != false && choices[chosen] == word
            showButton(R.string.activity_next) {
                index++
                ask()
            }
        }
    }

    companion object {
        fun newInstance() = PictureHuntActivitySecondStepFragment()
    }
}
