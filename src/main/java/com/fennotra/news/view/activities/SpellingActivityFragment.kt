package com.fennotra.news.view.activities

import android.view.View
import androidx.core.os.bundleOf
import com.fennotra.news.mixin.Vars
import com.fennotra.news.model.VoxyString

/** Missing words: each word is blanked out of its sentence and the user types it. */
class SpellingActivityFragment : VoxyActivityFragment() {
    override fun getActivityType() = Vars.EActivityType.MISSINGWORDS

    override fun start(view: View) = askMissing(0)

    private fun askMissing(index: Int) {
        val word = words.getOrNull(index) ?: return finishWithWords()
        setProgress(index, words.size)
        askTyped(blanked(word), word.text.orEmpty()) { right ->
            record(word, right)
            askMissing(index + 1)
        }
    }

    /** The sentence of the body that holds [word], with a blank in its place; else the word's definition. */
    private fun blanked(word: VoxyString): String? {
        val pattern = Regex("\\b${Regex.escape(word.text.orEmpty())}\\b", RegexOption.IGNORE_CASE)
        return host?.body.orEmpty().split(Regex("(?<=[.!?])\\s+"))
            .firstOrNull { pattern.containsMatchIn(it) }?.replace(pattern, BLANK) ?: word.definition
    }

    companion object {
        private const val BLANK = "_____"

        fun newInstance(resId: String) = SpellingActivityFragment().apply { arguments = bundleOf("resId" to resId) }
    }
}
