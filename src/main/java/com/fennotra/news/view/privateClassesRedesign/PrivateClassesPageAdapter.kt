package com.fennotra.news.view.privateClassesRedesign

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fennotra.news.view.privateClassesRedesign.allTeachers.AllTeachersFragment
import com.fennotra.news.view.privateClassesRedesign.availabilityCalendar.AvailabilityCalendarFragment
import com.fennotra.news.view.privateClassesRedesign.teachersLiveNow.TeachersLiveNowFragment

class PrivateClassesPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * The order here sets the page positions, and so which title each tab gets in
     * PrivateClassesFragment. Each entry makes a new fragment, as the pager asks again for a
     * page it dropped.
     */
    private val fragmentList = listOf<() -> Fragment>(
        ::AllTeachersFragment,
        ::AvailabilityCalendarFragment,
        ::TeachersLiveNowFragment
    )

    override fun getItemCount(): Int = fragmentList.size

    /**
     * Position stays within 0 to 2 because getItemCount reports the list size.
     */
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]()
    }
}
