/*
 * Walks the keywords in order, using the number of recorded answers as the position. ask shows the
 * next definition with label choices, the choice callback records the picked label and whether it
 * matched, and Next calls ask again. Past the last keyword, the answers and results go to the view
 * model and progress is sent for MEANING_MATCH.
 */
package com.fennotra.news.view.activities.activityLab.meaningMatch

import com.fennotra.news.R
import com.fennotra.news.model.activityLabActivities.ActivityLabQuizProgress
import com.fennotra.news.view.activities.activityLab.ActivityLabTaskFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabType

/** Meaning match: for each meaning, the user picks its keyword. */
class MeaningMatchMainFragment : ActivityLabTaskFragment() {
    private val answers = ArrayList<String>()
    private val results = ArrayList<Boolean>()

    override fun setupUI() {
        super.setupUI()
        ask()
    }

    private fun ask() {
        val word = keywords.getOrNull(answers.size) ?: run {
            viewModel.setActivityLabQuizProgress(ActivityLabQuizProgress(answers = answers, results = results))
            fragmentCommunicator?.sendProgress(ActivityLabType.MEANING_MATCH)
            return
        }
        showText(word.definition)
        binding.alTaskButton.visibility = android.view.View.GONE
        // The right keyword plus up to three others, shuffled again so its place varies; with
        // fewer than four keywords there are fewer choices.
        val choices = (listOf(word) + keywords.filter { it != word }.shuffled().take(3)).shuffled()
        showChoices(choices.map { it.label.orEmpty() }, choices.indexOf(word)) { chosen ->
            answers += choices[chosen].label.orEmpty()
            results += choices[chosen] == word
            showButton(R.string.activity_next) { ask() }
        }
    }

    companion object {
        fun newInstance() = MeaningMatchMainFragment()
    }
}
