/*
 * Fills the summary screen from the view model's scores. For each of the total, grammar, listening
 * and reading, it sets a score circle from the section quanta and a level text. Because the view
 * lives under viewLifecycleOwner, new scores posted by showSummary or prepareForMovingFromMyLevel
 * redraw it. The Next button leaves the choice of destination to onSummaryNext.
 */
package com.fennotra.news.view.units.vpa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.fennotra.news.R
import com.fennotra.news.databinding.VpaSummaryFragmentBinding
import com.fennotra.news.mixin.Utility
import com.fennotra.news.view.base.VoxyFragment
import java.text.DateFormat
import kotlin.math.roundToInt

/** The scores of an assessment: the total and each section's, with their levels. */
class VpaSummaryFragment : VoxyFragment() {
    private val viewModel: VpaViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = VpaSummaryFragmentBinding.inflate(inflater, container, false)
        binding.vMaxScore.text = getString(R.string.vpa_max_score, MAX_SCORE)
        binding.vNextButton.setOnClickListener { viewModel.onSummaryNext() }
        viewModel.scores.observe(viewLifecycleOwner) { score ->
            binding.vUserScoreCircle.setQuantum(score.sectionQuanta.total)
            // Rounded to the nearest whole number, so 1234.5 shows as 1235.
            binding.vUserScore.text = score.adjustedScore.roundToInt().toString()
            binding.vUserLevel.text = score.sectionLevels.total
            binding.vGrammarScoreCircle.setQuantum(score.sectionQuanta.grammar)
            binding.vGrammarLevel.text = score.sectionLevels.grammar
            binding.vListeningScoreCircle.setQuantum(score.sectionQuanta.listening)
            binding.vListeningLevel.text = score.sectionLevels.listening
            binding.vReadingScoreCircle.setQuantum(score.sectionQuanta.reading)
            binding.vReadingLevel.text = score.sectionLevels.reading
            // Any parse failure or missing date leaves vCertified as it is. A parsed date is shown
            // in the device's default date style.
            runCatching { Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(score.dateCompleted) }.getOrNull()?.let {
                binding.vCertified.text = getString(R.string.vpa_completed_on, DateFormat.getDateInstance().format(it))
            }
        }
        return binding.root
    }

    companion object {
        const val MAX_SCORE = 1680

        fun newInstance() = VpaSummaryFragment()
    }
}
