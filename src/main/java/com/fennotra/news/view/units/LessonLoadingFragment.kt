/*
 * Each time it becomes visible, it reads the lesson named by its KEY_LESSON argument from the
 * app's data helper. It then fills the title, instructions, score and button for either the next
 * activity or the finished lesson. The host ActivitySequenceActivity does the work: its resource
 * helper's loading state enables start, startActivityParsing runs the activity, lessonFinished
 * records completion, and finish or loadLatestUnit ends the lesson. The fragment is reused through
 * hide and show, so refresh also runs when it is shown again.
 */
package com.fennotra.news.view.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.databinding.LayoutLessonLoadingActivityBinding
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.view.activities.descriptionRes
import com.fennotra.news.view.activities.titleRes
import com.fennotra.news.view.units.lessons.UnitViewModel

/**
 * The screen between a lesson's activities: the next activity's name, instructions and place in the
 * sequence, with a button that starts it once the lesson's content is loaded; at the end of the
 * lesson, its completion, and for a lesson of a unit, the way on to what comes next in the unit.
 */
class LessonLoadingFragment : Fragment() {
    private lateinit var binding: LayoutLessonLoadingActivityBinding
    /**
     * Makes lessonFinished run once per fragment instance, although refresh runs on every show.
     */
    private var reported = false
    private val units: UnitViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LayoutLessonLoadingActivityBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? ActivitySequenceActivity)?.resourceHelper?.loadingState?.observe(viewLifecycleOwner) { state ->
            binding.btnLessonLoadingActivityStart.isEnabled = state == 0
            if (state == -1) binding.txtLessonLoadingActivityTypeInstructions.setText(R.string.lesson_not_loaded)
        }
        refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
    }

    private fun refresh() {
        // Without that host or a matching lesson, the views keep what they showed.
        val host = activity as? ActivitySequenceActivity ?: return
        val lesson = AppController.get().dataHelper.getLesson(arguments?.getString("KEY_LESSON").orEmpty()) ?: return
        with(binding) {
            if (lesson.isComplete) {
                if (!reported) host.lessonFinished(lesson.id)
                reported = true
                txtLessonLoadingActivityTypeTitle.setText(R.string.lesson_complete)
                txtLessonLoadingActivityTypeInstructions.setText(R.string.lesson_complete_description)
                // The totals add up all activities. Example: 3 of 4 and 5 of 6 show 8 of 10.
                txtLessonLoadingActivityTypeScore.text = getString(R.string.lesson_score,
                    lesson.activities.sumOf { it.correctAnswers }, lesson.activities.sumOf { it.totalAnswers })
                btnLessonLoadingActivityStart.isEnabled = true
                // A missing key reads as false, so the unit continues. Only true, or no arguments
                // at all, makes the button finish.
                if (arguments?.getBoolean("KEY_EXPLORE") == false) {
                    btnLessonLoadingActivityStart.setText(R.string.activity_continue)
                    btnLessonLoadingActivityStart.setOnClickListener {
                        // Sets the host's flag and asks the shared UnitViewModel for the latest
                        // unit; what follows is up to the host.
                        host.shouldGetNewUnit = true
                        units.loadLatestUnit()
                    }
                } else {
                    btnLessonLoadingActivityStart.setText(R.string.activity_finish)
                    btnLessonLoadingActivityStart.setOnClickListener { host.finish() }
                }
                return
            }
            // progress indexes activitySequence, so for an unfinished lesson it must be below the
            // sequence size. Example: progress 2 of a five-step sequence shows 3 of 5.
            val type = EActivityType.getTypeForSlug(lesson.activitySequence[lesson.progress])
            txtLessonLoadingActivityTypeTitle.setText(titleRes(type))
            txtLessonLoadingActivityTypeInstructions.setText(descriptionRes(type))
            txtLessonLoadingActivityTypeScore.text =
                getString(R.string.lesson_activity_of, lesson.progress + 1, lesson.activitySequence.size)
            btnLessonLoadingActivityStart.setText(R.string.activity_start)
            btnLessonLoadingActivityStart.setOnClickListener { host.startActivityParsing() }
        }
    }
}
