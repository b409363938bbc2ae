/*
 * Builds a grid of face-down cards, two per word (its text and its definition), for up to six
 * words in rows of three, and lets turn flip them two at a time. The first card waits in turned;
 * the second either completes a pair, or both flip back after a pause during which busy blocks
 * taps. When every pair is found, each word is recorded as right only if it never took part in a
 * miss.
 */
package com.fennotra.news.view.activities

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars
import com.fennotra.news.model.VoxyString

/**
 * Memory game: a card for each word and one for its definition lie face down; the user turns two at
 * a time to find the pairs. A word counts as right when its pair was found without a miss.
 */
class MemoryGameFragment : VoxyActivityFragment() {
    private val missed = HashSet<String>()
    private var turned: Button? = null
    private var busy = false
    private var found = 0

    override fun getActivityType() = Vars.EActivityType.MEMORYGAME

    override fun start(view: View) {
        val pairs = words.take(MAX_PAIRS)
        text(R.id.vActivityQuestion, getString(R.string.activity_memory_game_prompt))
        val options = view.findViewById<LinearLayout>(R.id.vActivityOptions)
        // Six words give 12 cards, shuffled and cut into four rows of three. Each card's tag is
        // its word, and pairs are matched by comparing tags.
        pairs.flatMap { listOf(it to it.text, it to it.definition) }.shuffled().chunked(COLUMNS).forEach { row ->
            options.addView(LinearLayout(requireContext()).apply {
                row.forEach { (word, face) ->
                    addView(Button(context).apply {
                        text = HIDDEN
                        tag = word
                        isAllCaps = false
                        setOnClickListener { turn(this, face, pairs) }
                    }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                }
            })
        }
    }

    private fun turn(card: Button, face: String?, pairs: List<VoxyString>) {
        if (busy) return
        card.text = face
        // Disabling the turned card stops it from being paired with itself and keeps found pairs
        // face up.
        card.isEnabled = false
        val first = turned ?: run {
            turned = card
            return
        }
        turned = null
        val word = card.tag as VoxyString
        if (first.tag == word) {
            if (++found == pairs.size) {
                pairs.forEach { record(it, it.key !in missed) }
                goOn(missed.isEmpty()) { finishWithWords() }
            }
        } else {
            // Both words of a miss are marked, since either card may have been the wrong guess.
            missed += word.key
            missed += (first.tag as VoxyString).key
            busy = true
            card.postDelayed({
                listOf(first, card).forEach {
                    it.text = HIDDEN
                    it.isEnabled = true
                }
                busy = false
            }, TURN_BACK_MS)
        }
    }

    companion object {
        private const val MAX_PAIRS = 6
        private const val COLUMNS = 3
        private const val HIDDEN = "?"
        private const val TURN_BACK_MS = 800L

        fun newInstance() = MemoryGameFragment()
    }
}
