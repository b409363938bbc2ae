package com.fennotra.news.view.activities

import android.view.View
import androidx.core.os.bundleOf
import com.fennotra.news.mixin.Vars

/** Vocabulary quiz: the resource's quiz questions, one at a time. */
class QuizActivityFragment : VoxyActivityFragment() {
    override fun getActivityType() = Vars.EActivityType.VOCABQUIZ

    override fun start(view: View) = askQuizzes(host?.quizzes.orEmpty())

    companion object {
        fun newInstance(resId: String) = QuizActivityFragment().apply { arguments = bundleOf("resId" to resId) }
    }
}
