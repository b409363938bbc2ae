/*
 * Hosts two tabs in a view pager under the drawer layout. Position 0 creates the level fragment
 * and any other position creates the active goals fragment; the tab titles use the same position
 * test. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
 * state.
 */
package com.fennotra.news.view.performance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.fennotra.news.R
import com.fennotra.news.databinding.LayoutSlidingTabsContainerWithSideNavBinding
import com.fennotra.news.view.base.VoxyDrawerActivity

/** The user's performance in two tabs: my level and the active goals. */
class PerformanceActivity : VoxyDrawerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LayoutSlidingTabsContainerWithSideNavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.performance)
        binding.viewpager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment =
                if (position == 0) MyLevelFragment.newInstance() else ActiveGoalsFragment()

            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.my_level else R.string.active_goals)
        }
        // The tabs are linked after the adapter is set, so they are built from its count and
        // titles.
        binding.vSlidingTabs.setupWithViewPager(binding.viewpager)
    }

    companion object {
        /**
         * Only builds the intent; the caller starts it.
         */
        fun newInstance(context: Context) = Intent(context, PerformanceActivity::class.java)
    }
}
