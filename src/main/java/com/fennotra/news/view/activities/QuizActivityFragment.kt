package com.fennotra.news.view.activities

import android.view.View
import androidx.core.os.bundleOf
import com.fennotra.news.mixin.Vars

/** Vocabulary quiz: each of the lesson's words, shown by its definition, among other words. */
class QuizActivityFragment : VoxyActivityFragment() {
    override fun getActivityType() = Vars.EActivityType.VOCABQUIZ

    override fun start(view: View) = askWords { it.definition }

    companion object {
        fun newInstance(resId: String) = QuizActivityFragment().apply { arguments = bundleOf("resId" to resId) }
    }
}
