/*
 * Shows the unit name from its arguments and passes the start tap to the host activity, which
 * decides what follows.
 */
package com.fennotra.news.view.units

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

/** The achievement test's first screen: the unit's name and the button that starts the test. */
class AchievementTestIntroFragment : VoxyFragment(R.layout.achievement_test_intro_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.vTitle).text = requireArguments().getString(KEY_UNIT_NAME)
        // The cast means this fragment works only inside AchievementTestActivity; any other host
        // throws ClassCastException on the tap.
        view.findViewById<View>(R.id.vStartButton).setOnClickListener {
            (requireActivity() as AchievementTestActivity).onStartClicked()
        }
    }

    companion object {
        private const val KEY_UNIT_NAME = "unitName"

        fun newInstance(unitName: String) = AchievementTestIntroFragment().apply {
            arguments = Bundle().apply { putString(KEY_UNIT_NAME, unitName) }
        }
    }
}
