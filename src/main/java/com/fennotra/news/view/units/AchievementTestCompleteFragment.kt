/*
 * newInstance works out the score and the unit titles once and puts them in the fragment's
 * arguments. The screen can then be rebuilt from the Bundle after recreation without the test
 * object. onViewCreated only reads them back, and Done finishes the hosting activity.
 */
package com.fennotra.news.view.units

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.model.AchievementTest
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyFragment

/** The achievement test's result: how many answers were right, and the units recommended next. */
class AchievementTestCompleteFragment : VoxyFragment(R.layout.achievement_test_complete_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.vScore).text =
            getString(R.string.achievement_test_score, args.getInt(KEY_CORRECT), args.getInt(KEY_TOTAL))
        val units = args.getStringArrayList(KEY_UNITS).orEmpty()
        // With no units, the heading is hidden and the list stays empty.
        view.findViewById<View>(R.id.vRecommendedTitle).visibility = if (units.isEmpty()) View.GONE else View.VISIBLE
        val list = view.findViewById<LinearLayout>(R.id.vUnits)
        units.forEach { title -> list.addView(TextView(requireContext()).apply { text = title }) }
        view.findViewById<View>(R.id.vDoneButton).setOnClickListener { requireActivity().finish() }
    }

    companion object {
        private const val KEY_CORRECT = "correct"
        private const val KEY_TOTAL = "total"
        private const val KEY_UNITS = "units"

        fun newInstance(test: AchievementTest?, units: List<UnitProgress>) = AchievementTestCompleteFragment().apply {
            arguments = Bundle().apply {
                // The answers' values are counted where true. Example: three questions with two
                // true answers show 2 of 3. A null test gives 0 of 0.
                putInt(KEY_CORRECT, test?.answers?.count { it.value } ?: 0)
                putInt(KEY_TOTAL, test?.questions?.size ?: 0)
                // Only the titles are kept, in the order the units were given.
                putStringArrayList(KEY_UNITS, ArrayList(units.map { it.unitTitle }))
            }
        }
    }
}
