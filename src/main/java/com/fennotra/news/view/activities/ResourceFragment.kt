package com.fennotra.news.view.activities

import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.visible

/**
 * Reading or listening comprehension: the resource's text, or its audio, then its quiz questions; in
 * the assessment, the reading and listening questions.
 */
class ResourceFragment : VoxyActivityFragment() {
    private val listening get() = arguments?.getBoolean(KEY_LISTENING) == true

    override fun getActivityType() =
        if (listening) Vars.EActivityType.LISTENINGCOMP else Vars.EActivityType.READING_COMPREHENSION

    override fun start(view: View) {
        if (listening) {
            view.findViewById<ImageButton>(R.id.vActivityAudio).apply {
                visible()
                setOnClickListener { play(host?.audio) }
            }
        } else {
            text(R.id.vActivityBody, host?.body)
        }
        if (vpa) askVpa() else askQuizzes(host?.quizzes.orEmpty())
    }

    companion object {
        private const val KEY_LISTENING = "listening"

        fun newInstance(listening: Boolean) = ResourceFragment().apply { arguments = bundleOf(KEY_LISTENING to listening) }

        fun newInstance(type: Vars.EResourceType, listening: Boolean) = newInstance(listening)
    }
}
