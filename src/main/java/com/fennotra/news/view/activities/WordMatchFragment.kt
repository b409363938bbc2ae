package com.fennotra.news.view.activities

import android.view.View
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars

/** Word match: each word's definition is shown and the user picks the word; in the assessment, its grammar questions. */
class WordMatchFragment : VoxyActivityFragment() {
    override fun getActivityType() = Vars.EActivityType.WORDMATCH

    override fun start(view: View) {
        if (vpa) {
            text(R.id.vActivityBody, host?.body)
            askVpa()
        } else {
            askWords { it.definition }
        }
    }

    companion object {
        fun newInstance() = WordMatchFragment()
    }
}
