package com.fennotra.news.view.activities

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.visible

/**
 * Reading or listening comprehension: the resource's text, whose words open their entry of the word
 * list, or its audio, then its quiz questions; in the assessment, the reading and listening questions.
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
            text(R.id.vActivityBody, withKeywords(host?.body.orEmpty()))
            view.findViewById<TextView>(R.id.vActivityBody).movementMethod = LinkMovementMethod.getInstance()
        }
        if (vpa) askVpa() else askQuizzes(host?.quizzes.orEmpty())
    }

    /** [body] with each of the lesson's words as a link to its entry in the word list. */
    private fun withKeywords(body: String) = SpannableString(body).apply {
        words.forEach { word ->
            val text = word.text.orEmpty()
            val at = getIndexForKeyword(StringBuilder(body), text).takeIf { it >= 0 } ?: return@forEach
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = host?.showWordList(text) ?: Unit
            }, at, at + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    companion object {
        private const val KEY_LISTENING = "listening"

        fun newInstance(listening: Boolean) = ResourceFragment().apply { arguments = bundleOf(KEY_LISTENING to listening) }

        fun newInstance(type: Vars.EResourceType, listening: Boolean) = newInstance(listening)
    }
}
