/*
 * Shows how to do the lab type passed in the arguments, adds four hint panels for spelling, and
 * offers a "don't show again" checkbox; the start button stores the checkbox state and asks the
 * communicator to start the task.
 */
package com.fennotra.news.view.activities.activityLab

import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.fennotra.news.R
import com.fennotra.news.databinding.LayoutSpellingHintInstructionActivityLabBinding

/** How to do the lab's task, with "don't show again"; then the task. */
class ActivityLabInstructionsFragment : ActivityLabTaskFragment() {
    /**
     * Replaces the view model's type with the one given to newInstance; requireArguments throws if
     * no arguments were set.
     */
    override val type get() = requireArguments().getSerializable(KEY_TYPE) as ActivityLabType

    override fun setupUI() {
        super.setupUI()
        showText(getString(type.instructionsRes))
        if (type == ActivityLabType.SPELLING) {
            val hints = LayoutSpellingHintInstructionActivityLabBinding.inflate(layoutInflater, binding.alTaskContent, true)
            // zip stops at the shorter list, so if there are fewer than four hint strings, the
            // extra containers keep their text; the first child of each container must be a
            // TextView.
            listOf(hints.imHintContainer1, hints.imHintContainer2, hints.imHintContainer3, hints.imHintContainer4)
                .zip(resources.getStringArray(R.array.spelling_hints))
                .forEach { (container, hint) -> (container.children.first() as TextView).text = hint }
        }
        val dontShow = CheckBox(requireContext()).apply { setText(R.string.activity_lab_dont_show_again) }
        binding.alTaskContent.addView(dontShow)
        showButton(R.string.activity_start) {
            // The checkbox state is stored under the type's slug whether it is checked or not,
            // before the task starts.
            viewModel.setDontShowHint(type, dontShow.isChecked)
            fragmentCommunicator?.startTask(type)
        }
    }

    companion object {
        private const val KEY_TYPE = "type"

        fun newInstance(type: ActivityLabType) = ActivityLabInstructionsFragment().apply { arguments = bundleOf(KEY_TYPE to type) }
    }
}
