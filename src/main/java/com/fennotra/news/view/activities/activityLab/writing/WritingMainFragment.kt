/*
 * Shows the lab body and the writing prompt joined by a blank line, skipping whichever is missing,
 * adds an input field under them, and offers Send. Send disables the button and posts the text
 * with the helper's service id, or 0 without a helper. On success it locks the input, shows the
 * score and feedback, and swaps in Finish, which stores the text with a pass flag and sends
 * WRITING progress. On failure it shows an error and enables Send again.
 */
package com.fennotra.news.view.activities.activityLab.writing

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.activityLabActivities.pictureHunt.ActivityLabProgress
import com.fennotra.news.model.activityLabActivities.writing.WritingAnswer
import com.fennotra.news.model.activityLabActivities.writing.WritingLab
import com.fennotra.news.view.activities.activityLab.ActivityLabTaskFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabType
import kotlinx.coroutines.launch

/** Writing: the user writes an answer to the prompt, sends it for evaluation, sees it, then finishes. */
class WritingMainFragment : ActivityLabTaskFragment() {
    override fun setupUI() {
        super.setupUI()
        val helper = viewModel.resourceHelper
        showText(listOfNotNull(helper?.body, (helper?.lab as? WritingLab)?.capabilities?.prompt).joinToString("\n\n"))
        val input = EditText(requireContext()).apply { setHint(R.string.writing_hint) }
        binding.alTaskContent.addView(input)
        showButton(R.string.writing_send) {
            // Disabled while the request runs, so one tap sends one answer; it is re-enabled
            // explicitly only on failure.
            binding.alTaskButton.isEnabled = false
            lifecycleScope.launch {
                runCatching {
                    Interactors.getActivitiesClient().postWritingAnswer(WritingAnswer(helper?.idFromService ?: 0, input.text.toString()))
                }.onSuccess { evaluation ->
                    input.isEnabled = false
                    showText(getString(R.string.writing_evaluation, evaluation.score, evaluation.feedback.orEmpty()))
                    showButton(R.string.activity_finish) {
                        // Stores a single entry: the text that was sent, passing when the score is
                        // at least PASS_SCORE. For example, 50 passes and 49 fails.
                        viewModel.activityLabProgress = ActivityLabProgress(
                            words = listOf(input.text.toString()), results = listOf(evaluation.score >= PASS_SCORE)
                        )
                        fragmentCommunicator?.sendProgress(ActivityLabType.WRITING)
                    }
                }.onFailure {
                    showText(getString(R.string.error_something_wrong))
                    binding.alTaskButton.isEnabled = true
                }
            }
        }
    }

    companion object {
        private const val PASS_SCORE = 50

        fun newInstance() = WritingMainFragment()
    }
}
