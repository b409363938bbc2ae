/*
 * For each chosen sentence of the body, shows its words as shuffled buttons and builds the answer
 * in the order they are tapped; each button can be used once. When every button is used, the built
 * order is compared with the sentence and recorded against the word that chose that sentence. Then
 * the next sentence follows.
 */
package com.fennotra.news.view.activities

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars

/** Sentence mix: the words of a sentence of the resource are mixed up and the user taps them in order. */
class SentenceMixFragment : VoxyActivityFragment() {
    override fun getActivityType() = Vars.EActivityType.SENTENCE_MIX

    /** Each sentence of the body that holds a word, once, with the first word that it holds. */
    private val sentences by lazy {
        val all = host?.body.orEmpty().split(Regex("(?<=[.!?])\\s+")).filter { it.isNotBlank() }
        words.mapNotNull { word ->
            all.firstOrNull { getIndexForKeyword(StringBuilder(it), word.text.orEmpty()) >= 0 }?.let { word to it }
        }.distinctBy { it.second }
    }

    override fun start(view: View) = mix(0)

    private fun mix(index: Int) {
        val (word, sentence) = sentences.getOrNull(index) ?: return finishWithWords()
        setProgress(index, sentences.size)
        text(R.id.vActivityQuestion, getString(R.string.activity_sentence_mix_prompt))
        text(R.id.vActivityBody, null)
        val parts = sentence.split(' ').filter { it.isNotBlank() }
        val built = mutableListOf<String>()
        val options = requireView().findViewById<LinearLayout>(R.id.vActivityOptions)
        options.removeAllViews()
        parts.shuffled().forEach { part ->
            options.addView(Button(requireContext()).apply {
                text = part
                isAllCaps = false
                setOnClickListener {
                    isEnabled = false
                    built += part
                    text(R.id.vActivityBody, built.joinToString(" "))
                    if (built.size == parts.size) {
                        // Parts are compared as strings, so repeated words in a sentence may be
                        // tapped in either order.
                        val right = built == parts
                        record(word, right)
                        goOn(right) { mix(index + 1) }
                    }
                }
            })
        }
    }

    companion object {
        fun newInstance(resId: String) = SentenceMixFragment().apply { arguments = bundleOf("resId" to resId) }
    }
}
