/*
 * The word bank's host activity. It puts WordBankFragment in the container on first creation and
 * owns the filter panel. Filters are only sent to the shared WordBankViewModel when Apply is
 * tapped: each checked FilterTextView is grouped by its kind, and its tag becomes a value. The
 * fragment calls toggleFilters and showVocabularyReview on this activity.
 */
package com.fennotra.news.view.wordbank

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fennotra.news.R
import com.fennotra.news.databinding.WordbankActivityBinding
import com.fennotra.news.mixin.visible
import com.fennotra.news.view.base.VoxyDrawerActivity

/** The word bank, opened from the drawer: the word list, its filters and the vocabulary review. */
class WordBankActivity : VoxyDrawerActivity(R.layout.wordbank_activity) {

    private val binding: WordbankActivityBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: WordBankViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.title = getString(R.string.sidenav_wordbank_title)
        binding.vFilters.setOnApplyClicked {
            applyFilters()
            binding.vFilters.hide()
        }
        // This only unchecks the views; the view model keeps the old filters until Apply is
        // tapped.
        binding.vFilters.setOnClearAllClicked { filters().keys.forEach { it.isChecked = false } }
        // After recreation, the fragment manager restores the fragment and the view model
        // survives, so neither is set up again.
        if (savedInstanceState == null) {
            supportFragmentManager.commit { replace<WordBankFragment>(R.id.vContainer) }
            viewModel.refresh()
        }
    }

    fun toggleFilters() = if (binding.vFilters.isVisible) binding.vFilters.hide() else binding.vFilters.visible()

    fun showVocabularyReview() = supportFragmentManager.commit {
        replace<WordBankVocabularyReviewFragment>(R.id.vContainer)
        // Back returns to the word list.
        addToBackStack(null)
    }

    /**
     * Maps each filter view to its kind; the keys are the views themselves.
     */
    private fun filters() = with(binding) {
        mapOf(
            vWeak to STRENGTH, vGood to STRENGTH, vStrong to STRENGTH, vExcellent to STRENGTH,
            vNouns to CATEGORY, vVerbs to CATEGORY, vAdjectives to CATEGORY, vAdverbs to CATEGORY,
            vPhrases to CATEGORY, vStarred to STARRED
        )
    }

    /** Each checked filter's tag is the value sent for it. */
    private fun applyFilters() {
        val checked = filters().filterKeys { it.isChecked }
        fun of(kind: Int) = checked.filterValues { it == kind }.keys.map { it.tag.toString() }
        // For example, if only vWeak and vStarred are checked, the strength list is vWeak's tag
        // alone, the category list is empty, and starred is true.
        viewModel.setFilters(of(STRENGTH), of(CATEGORY), STARRED in checked.values)
    }

    private companion object {
        const val STRENGTH = 0
        const val CATEGORY = 1
        const val STARRED = 2
    }
}
