/*
 * Runs a word scramble over the host's word list, one word at a time. scramble(index) rebuilds a
 * row of blanks and a shuffled row of letter buttons for words[index], and each tap fills the next
 * blank. When every blank is filled, the spelled word is checked, recorded and coloured, and after
 * a pause the next index starts. The blanks and the fill counter live only inside one scramble
 * call, so restarting a word discards them.
 */
package com.fennotra.news.view.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.fennotra.news.R
import com.fennotra.news.databinding.WordScrambleBinding
import com.fennotra.news.mixin.Vars

/**
 * Word scramble: the letters of a word are mixed up; the user taps them in order into the blanks,
 * reading the word's definition and hearing it. Tapping the blanks starts the word over.
 */
class WordScrambleFragment : VoxyActivityFragment() {
    private lateinit var binding: WordScrambleBinding

    override fun getActivityType() = Vars.EActivityType.WORDSCRAMBLE

    override fun getActivityView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WordScrambleBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun start(view: View) = scramble(0)

    private fun scramble(index: Int) {
        // An index past the end calls finishWithWords() instead of building a word; getOrNull also
        // covers an empty list.
        val word = words.getOrNull(index) ?: return finishWithWords()
        // Spaces are dropped, so a two-word text like "ice cream" gives eight letters and eight
        // blanks; a null text gives no blanks and no buttons.
        val letters = word.text.orEmpty().replace(" ", "")
        binding.contextTv.text = word.definition
        binding.audioButton.setOnClickListener { play(getResourceHelper()?.getAudioUrlForString(word)) }
        binding.blanksWrapper.removeAllViews()
        binding.rowWrapper.removeAllViews()
        val blanks = letters.map {
            TextView(requireContext()).apply {
                text = BLANK
                textSize = LETTER_SIZE
            }.also { binding.blanksWrapper.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
        }
        // Calling scramble with the same index clears both rows and reshuffles, so the word starts
        // over with filled back at zero.
        binding.blanksWrapper.setOnClickListener { scramble(index) }
        // Counts the filled blanks and also indexes the next one; each button disables itself
        // after one tap, so filled cannot pass letters.length.
        var filled = 0
        letters.toList().shuffled().forEach { letter ->
            binding.rowWrapper.addView(Button(requireContext()).apply {
                text = letter.toString()
                isAllCaps = false
                minWidth = 0
                minimumWidth = 0
                setOnClickListener {
                    isEnabled = false
                    blanks[filled++].text = letter.toString()
                    if (filled == letters.length) {
                        // Right only when the tapped order spells letters exactly; with repeated
                        // letters, as in "tree", either e button may fill either e blank.
                        val right = blanks.joinToString("") { it.text } == letters
                        record(word, right)
                        val color = ContextCompat.getColor(context, if (right) R.color.activity_right else R.color.activity_wrong)
                        blanks.forEach { it.setTextColor(color) }
                        // Removes the restart so a finished word cannot be reset during the pause
                        // before the next one.
                        binding.blanksWrapper.setOnClickListener(null)
                        // isAdded stops the delayed call from building views after the fragment
                        // has been removed.
                        binding.root.postDelayed({ if (isAdded) scramble(index + 1) }, NEXT_WORD_MS)
                    }
                }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    companion object {
        private const val BLANK = "_"
        private const val LETTER_SIZE = 24f
        private const val NEXT_WORD_MS = 1200L

        fun newInstance(resId: String) = WordScrambleFragment().apply { arguments = bundleOf("resId" to resId) }
    }
}
