/*
 * Shows the private classes screen: a header with the user's available credits, and a pager with
 * three pages whose tab titles are chosen by position. After the mediator attaches, a posted task
 * sets each tab's height, adds an end margin to the last tab and sets the tab layout's height. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.fennotra.news.view.privateClassesRedesign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import com.fennotra.news.R
import com.fennotra.news.databinding.FragmentPrivateClassesBinding
import com.fennotra.news.databinding.ToolbarRedesignBinding
import com.fennotra.news.view.widget.navDrawerToolbar.NavDrawerToolbarFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivateClassesFragment : NavDrawerToolbarFragment() {

    private var _binding: FragmentPrivateClassesBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding or after onDestroyView.
     */
    val binding: FragmentPrivateClassesBinding
        get() = _binding!!
    /**
     * Obtained lazily from Koin on first access.
     */
    private val viewModel: PrivateClassesViewModel by viewModel()

    override fun getToolbarRedesignBinding(): ToolbarRedesignBinding = binding.toolbar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses attachToParent false because the fragment system adds the root to the container
        // itself.
        _binding = FragmentPrivateClassesBinding.inflate(inflater, container, false)
       return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = binding.run {
        super.onViewCreated(view, savedInstanceState)
        header.availableCredits.text = viewModel.getAvailableCredits()
        // Built on this fragment, so the pages are child fragments tied to its lifecycle.
        viewPager.adapter = PrivateClassesPageAdapter(this@PrivateClassesFragment)
        configureTabLayout()
    }

    private fun configureTabLayout(): Unit = binding.run {
        val tabLayout = header.tabLayout
        // Positions 0 to 2 must follow the adapter's page order. Any other position gets no title.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.pc_all_teachers)
                1 -> tab.text = getString(R.string.pc_availability_calendar)
                2 -> tab.text = getString(R.string.pc_teachers_live_now)
            }
        }.attach()
        // Deferred to a later main-thread pass, after attach() has filled the tab strip.
        tabLayout.post {
            setTabHeight()
            setEndMarginForLastTab()
            updateTabLayoutHeight()
        }
    }

    override fun onDestroyView() {
        // Cleared so the view isn't held after it is destroyed. Any later read of binding throws.
        _binding = null
        super.onDestroyView()
    }

    private fun setEndMarginForLastTab() = binding.run {
        // The TabLayout's first child is the strip that holds one view per tab.
        val tabStrip = header.tabLayout.getChildAt(0) as ViewGroup
        // The third tab is the last one
        val lastTab = tabStrip.getChildAt(2)
        val params = lastTab.layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd = resources.getDimensionPixelSize(R.dimen.m48)
        lastTab.layoutParams = params
    }

    private fun setTabHeight() = binding.header.run {
        val tabHeight = resources.getDimensionPixelSize(R.dimen.m32)
        // Gives every tab view the same m32 height.
        for (i in 0 until tabLayout.tabCount) {
            val tabView = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
            tabView.layoutParams = tabView.layoutParams.apply {
              height = tabHeight
            }
        }
    }

    private fun updateTabLayoutHeight() = binding.header.run {
        // Sets the layout itself to the same m32 height as its tabs.
        tabLayout.layoutParams = tabLayout.layoutParams.apply {
            height = resources.getDimensionPixelSize(R.dimen.m32)
        }
    }
}
