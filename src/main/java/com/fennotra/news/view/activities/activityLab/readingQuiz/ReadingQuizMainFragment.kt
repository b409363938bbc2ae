/*
 * Shows the reading text with its picture, then the questions button starts stepping through the
 * quiz's questions, using the number of answers as the position. Each choice records the chosen
 * answer's text and whether its index equals correctAnswer. It then shows the correct or incorrect
 * feedback when the helper has one, and Next asks again. After the last question, the answers and
 * results go to the view model and progress is sent.
 */
package com.fennotra.news.view.activities.activityLab.readingQuiz

import android.view.View
import com.fennotra.news.R
import com.fennotra.news.model.activityLabActivities.ActivityLabQuizProgress
import com.fennotra.news.model.activityLabActivities.readingQuiz.ReadingQuizLab
import com.fennotra.news.view.activities.activityLab.ActivityLabTaskFragment
import com.fennotra.news.view.activities.activityLab.ActivityLabType

/** Reading quiz: the text and its picture, then its questions one at a time, with feedback. */
class ReadingQuizMainFragment : ActivityLabTaskFragment() {
    private val answers = ArrayList<String>()
    private val results = ArrayList<Boolean>()
    /**
     * This is empty when the lab is not a ReadingQuizLab or has no questions; in that case the
     * first ask sends progress at once.
     */
    private val questions get() = (viewModel.resourceHelper?.lab as? ReadingQuizLab)?.capabilities?.questions.orEmpty()

    override fun setupUI() {
        super.setupUI()
        showPicture()
        showText(viewModel.resourceHelper?.body)
        showButton(R.string.activity_lab_to_questions) { ask() }
    }

    private fun ask() {
        val question = questions.getOrNull(answers.size) ?: run {
            viewModel.setActivityLabQuizProgress(ActivityLabQuizProgress(answers = answers, results = results))
            fragmentCommunicator?.sendProgress(ActivityLabType.READING_QUIZ)
            return
        }
        binding.alTaskImageWrapper.visibility = View.GONE
        binding.alTaskButton.visibility = View.GONE
        showText(question.question)
        showChoices(question.answers, question.correctAnswer) { chosen ->
            val right = chosen == question.correctAnswer
            answers += question.answers[chosen]
            results += right
            val feedback = viewModel.resourceHelper?.readingQuizFeedback?.get(if (right) "correct" else "incorrect")
            feedback?.let { showText(getString(it)) }
            showButton(R.string.activity_next) { ask() }
        }
    }

    companion object {
        fun newInstance() = ReadingQuizMainFragment()
    }
}
