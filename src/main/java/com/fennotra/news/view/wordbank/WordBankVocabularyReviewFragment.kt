/*
 * Shows one word at a time from the WordBankViewModel it shares with its activity, using position
 * as the index into that list. The arrow clicks move the index within the list's bounds. The known
 * and not-known buttons pass the current word to markAsKnown and then advance. Every change to the
 * words LiveData redraws the current word and the arrows. position is kept in the saved state, so
 * the same word comes back after the fragment is recreated.
 */
package com.fennotra.news.view.wordbank

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fennotra.news.R
import com.fennotra.news.databinding.WordbankVocabularyReviewFragmentBinding
import com.fennotra.news.view.base.VoxyFragment

/**
 * Goes through the loaded words one at a time: the arrows move between them, and the known and
 * not-known buttons, which show how many words the server has with each mark, mark the word and move on.
 */
class WordBankVocabularyReviewFragment : VoxyFragment(R.layout.wordbank_vocabulary_review_fragment) {

    private val binding: WordbankVocabularyReviewFragmentBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the activity, so this fragment reviews the same list and counts that other
     * fragments of that activity load and filter.
     */
    private val viewModel: WordBankViewModel by activityViewModels()
    private var position = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the first word when there is no saved state.
        position = savedInstanceState?.getInt(POSITION) ?: 0
        binding.vArrowLeft.setOnClickListener { move(-1) }
        binding.vArrowRight.setOnClickListener { move(1) }
        binding.vWordsKnown.setOnClickListener { mark(true) }
        binding.vWordsNotKnown.setOnClickListener { mark(false) }
        viewModel.counts.observe(viewLifecycleOwner) {
            binding.vWordsKnown.text = getString(R.string.wordbank_known, it.known)
            binding.vWordsNotKnown.text = getString(R.string.wordbank_not_known, it.notKnown)
        }
        // Runs on each list change, including appended pages, so the arrows' enabled states follow
        // the new size.
        viewModel.words.observe(viewLifecycleOwner) { show() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(POSITION, position)
    }

    private fun words() = viewModel.words.value.orEmpty()

    private fun move(step: Int) {
        // With 5 words at position 4, move(1) stays at 4. With an empty list, the upper bound is
        // lifted from -1 to 0, so position stays 0.
        position = (position + step).coerceIn(0, (words().size - 1).coerceAtLeast(0))
        show()
    }

    private fun mark(isKnown: Boolean) {
        // With no word at the current position, as on an empty list, nothing is marked and
        // position doesn't move.
        viewModel.markAsKnown(words().getOrNull(position) ?: return, isKnown)
        // On the last word, the clamp in move keeps position there.
        move(1)
    }

    private fun show() {
        val word = words().getOrNull(position)
        // A null word clears both the word and the definition text.
        binding.vContainer.findViewById<TextView>(R.id.vWord).text = word?.text
        binding.vContainer.findViewById<TextView>(R.id.vDefinition).text = word?.definition
        // Scrolls back to the top so the new word isn't shown scrolled down as far as the previous
        // definition was.
        binding.vScroll.scrollTo(0, 0)
        binding.vArrowLeft.isEnabled = position > 0
        // With an empty list, size - 1 is -1, so both arrows end up disabled.
        binding.vArrowRight.isEnabled = position < words().size - 1
    }

    private companion object {
        const val POSITION = "position"
    }
}
