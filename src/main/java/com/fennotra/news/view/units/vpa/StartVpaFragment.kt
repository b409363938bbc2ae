/*
 * Shows the assessment's start screen inside an empty FrameLayout and rebuilds it whenever the
 * shared VpaViewModel posts a StartView. Depending on needsInitialLevel it holds either three
 * level buttons, whose choice is sent through setInitialLevel, or the three sections. After a
 * level is sent successfully, the view model posts StartView again, so the same observer swaps the
 * buttons for the sections. The counts and enabled buttons come from the view model's current
 * lesson and the section of the question at its offset.
 */
package com.fennotra.news.view.units.vpa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.google.android.material.button.MaterialButton
import com.fennotra.news.R
import com.fennotra.news.databinding.VpaPreAssessmentActivityBinding
import com.fennotra.news.databinding.VpaStartActivityBinding
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.model.Lesson
import com.fennotra.news.view.base.VoxyFragment

/**
 * The assessment's start screen. Before the first answer the user picks how much English they
 * know; then the sections show with their number of questions, and only the section the user is
 * in can be started.
 */
class StartVpaFragment : VoxyFragment() {
    private val viewModel: VpaViewModel by activityViewModels()

    /**
     * An empty container; the content is inflated into it each time a StartView arrives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /** The one instance comes back for each start view, so it shows the state of each. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getViewToShow().observe(viewLifecycleOwner) {
            // Other views are ignored here.
            if (it !is VpaViewModel.VpaViewToShow.StartView) return@observe
            val root = view as ViewGroup
            // Clears the earlier content so the screens are not stacked on top of each other.
            root.removeAllViews()
            root.addView(if (viewModel.needsInitialLevel) preAssessment(layoutInflater, root) else sections(layoutInflater, root))
        }
    }

    private fun preAssessment(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = VpaPreAssessmentActivityBinding.inflate(inflater, container, false)
        // Each button sends one of the level strings below to the server through the view model.
        binding.vNoEnglishButton.setOnClickListener { viewModel.setInitialLevel(LEVEL_NONE) }
        binding.vSomeEnglishButton.setOnClickListener { viewModel.setInitialLevel(LEVEL_SOME) }
        binding.vGoodEnglishButton.setOnClickListener { viewModel.setInitialLevel(LEVEL_GOOD) }
        return binding.root
    }

    private fun sections(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = VpaStartActivityBinding.inflate(inflater, container, false)
        val user = UserInteractor.user
        // The name of the scale level whose offset matches the user's level; the text stays empty
        // if none matches.
        binding.vLevelText.text = user.scaleLevels.find { it.offset == user.scaleLevel }?.name
        // All questions of every section; empty when no lesson is loaded yet.
        val questions = viewModel.getCurrentLesson()?.resource?.questions.orEmpty()
        // The section of the question at the current offset, or null once the offset is past the
        // last question.
        val current = viewModel.getCurrentResource()?.section
        listOf(
            Triple(Lesson.Section.GRAMMAR, binding.vGrammarQuestions, binding.vGrammarStart),
            Triple(Lesson.Section.LISTENING, binding.vListeningQuestions, binding.vListeningStart),
            Triple(Lesson.Section.READING, binding.vReadingQuestions, binding.vReadingStart),
        ).forEach { (section, count, start) -> showSection(section, count, start, questions.count { it.section == section }, current) }
        return binding.root
    }

    private fun showSection(section: Lesson.Section, count: TextView, start: MaterialButton, questions: Int, current: Lesson.Section?) {
        count.text = resources.getQuantityString(R.plurals.vpa_questions, questions, questions)
        // A section counts as done when it comes before the current one in enum order, or always
        // once there is no current section. For example, with LISTENING current, GRAMMAR shows
        // done and is disabled, LISTENING shows start and is enabled, and READING shows start but
        // is disabled.
        val done = current == null || section.ordinal < current.ordinal
        start.isEnabled = section == current
        start.setText(if (done) R.string.vpa_section_done else R.string.vpa_section_start)
        // The listener is set on every button, but only the enabled one can fire it, and it opens
        // the current question.
        start.setOnClickListener { viewModel.onStartSection() }
    }

    companion object {
        /**
         * These values are sent as the difficulty in setInitialVpa.
         */
        const val LEVEL_NONE = "easy"
        const val LEVEL_SOME = "medium"
        const val LEVEL_GOOD = "hard"

        fun newInstance() = StartVpaFragment()
    }
}
