/*
 * Shows the catalog as a pager with real media, units and courses tabs plus an optional activity
 * lab tab, and turns view model signals and deep links into navigation. onViewCreated runs in a
 * set order: the lab tab is added to items, observers and bus handlers are registered, the lesson
 * launcher is registered, and the adapter and tab mediator are attached. Only then is the deep
 * link applied, because it moves the pager. Two activity-scoped view models are shared with other
 * screens: the catalog model picks what to show and drives loading, and the units model loads a
 * unit, whose result becomes an activity launch.
 */
package com.fennotra.news.view.catalog.old

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.fennotra.news.R
import com.fennotra.news.databinding.CatalogFragmentBinding
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.model.CatalogEvent
import com.fennotra.news.model.FilterStateChanged
import com.fennotra.news.model.InternetStateChanged
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.catalog.ActivitySequenceActivityContract
import com.fennotra.news.view.catalog.old.course_details.CourseDetailsFragment
import com.fennotra.news.view.catalog.old.courses.CoursesFragment
import com.fennotra.news.view.catalog.old.dynamic_unit.DynamicUnitsFragment
import com.fennotra.news.view.catalog.old.dynamic_unit_details.DynamicUnitDetailsFragment
import com.fennotra.news.view.catalog.v1.activity_lab.ActivityLabsListFragment
import com.fennotra.news.view.custom.LoadingView
import com.fennotra.news.view.login.LoginActivity
import com.fennotra.news.view.realMedia.RealMediaFragment
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.fennotra.news.view.units.lessons.UnitViewModel

class OldCatalogFragment : VoxyFragment(R.layout.catalog_fragment) {
    /**
     * Binds to the view the base class already inflated from the layout instead of inflating it
     * again.
     */
    val binding: CatalogFragmentBinding by viewBinding(CreateMethod.BIND)

    /**
     * Activity-scoped, so every fragment of the same activity sees this state.
     */
    private val viewModel: OldCatalogViewModel by activityViewModels()
    private val unitsModel: UnitViewModel by activityViewModels()

    /**
     * Kept so the loading observer and onUnitLoaded can close the dialog opened for
     * ReplacementFragment; it stays null until that dialog is first shown.
     */
    private var dialog: ActivateUnitDialogFragment? = null

    /**
     * Registered in onViewCreated; showUnit launches through it for lessons whose result must come
     * back.
     */
    private lateinit var lessonLauncher: ActivityResultLauncher<Pair<UnitProgress, String>>

    /**
     * Set in onViewCreated; bus handlers and deep link navigation use it afterwards.
     */
    lateinit var vViewPager: ViewPager2

    /**
     * Held so the mediator can be detached before a new one is attached to the same tabs.
     */
    private var tabMediator: TabLayoutMediator? = null

    // Each tab holds how its page is made, so the pager gets a new page whenever it makes one.
    val items: ArrayList<Pair<Int, () -> VoxyFragment>> = arrayListOf(
        Pair(R.string.real_media, { RealMediaFragment.newInstance() }),
        Pair(R.string.units, { DynamicUnitsFragment.newInstance() }),
        Pair(R.string.publicCoursesDisplayName, { CoursesFragment.newInstance() }),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.toolbar.title = getString(R.string.catalog)

        initActivityLab()

        // The host activity must contain a DrawerLayout with this id, or the cast fails.
        val vDrawer = requireActivity().findViewById<View>(ar.edu.cuionline.app.android.R.id.vDrawer) as DrawerLayout
        val toggle = ActionBarDrawerToggle(
            requireActivity(),
            vDrawer,
            binding.toolbar.toolbar,
            R.string.explore,
            R.string.explore
        )
        vDrawer.addDrawerListener(toggle)
        toggle.isDrawerIndicatorEnabled = true
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState()

        vViewPager = binding.vViewPager

        // Curriculum and PersUnit push a detail fragment onto the child back stack, so Back
        // returns to the pager. Lesson starts an activity, and Unit hands off to the units model.
        viewModel.viewToShow.observe(viewLifecycleOwner) {
            when (it) {
                is OldCatalogViewModel.ViewToShow.Curriculum -> childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_up,
                        R.anim.slide_out_up,
                        R.anim.slide_in_up,
                        R.anim.slide_out_up
                    )
                    .replace(
                        R.id.vChildFragmentContainer,
                        CourseDetailsFragment.newInstance()
                    )
                    .addToBackStack("CourseDetailsFragment")
                    .commit()

                is OldCatalogViewModel.ViewToShow.ReplacementFragment -> {
                    // Not cancelable, so it stays up until a loading change or a unit result
                    // dismisses it.
                    dialog = ActivateUnitDialogFragment()
                    dialog?.isCancelable = false
                    dialog?.show(childFragmentManager, "TAG_DIALOG")
                }

                is OldCatalogViewModel.ViewToShow.Lesson -> {
                    // Started plainly, unlike showUnit, so no finished-lesson result comes back
                    // from here.
                    val i = Intent(requireContext(), ActivitySequenceActivity::class.java)
                    i.putExtra("goal", "Explore")
                    i.putExtra("lesson", it.lesson.id)
                    i.putExtra("explore", true)
                    startActivity(i)
                }

                is OldCatalogViewModel.ViewToShow.Unit -> {
                    // This fragment reacts to the outcome through loadedUnit, observed below, and
                    // onUnitLoaded clears unitToLoad afterwards.
                    unitsModel.unitToLoad.postValue(it.unit)
                }

                is OldCatalogViewModel.ViewToShow.PersUnit -> childFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_up,
                        R.anim.slide_out_up,
                        R.anim.slide_in_up,
                        R.anim.slide_out_up
                    )
                    .replace(
                        R.id.vChildFragmentContainer,
                        DynamicUnitDetailsFragment.newInstance()
                    )
                    .addToBackStack("DynamicUnitDetailsFragment")
                    .commit()
            }
        }

        // Any value, true or false, dismisses the dialog, so the dialog closes as soon as loading
        // starts.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it == true) {
                binding.vLoading.showLoadingScreen()
            } else {
                binding.vLoading.hideLoadingScreen {}
            }
            dialog?.dismiss()
        }

        unitsModel.loadedUnit.observe(viewLifecycleOwner, Observer {
            onUnitLoaded(it)
        })

        // Going online or offline changes getItemCount between 1 and items.size. The tabs are
        // therefore refreshed and their titles rebuilt for the new count, by a mediator that
        // replaces the previous one.
        bus.subscribe(InternetStateChanged::class) {
            vViewPager.adapter?.apply { notifyDataSetChanged() }
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(binding.vSlidingTabs, vViewPager) { tab, position ->
                tab.setText(items[position].first)
            }.apply { attach() }
        }

        // Only user swipes are blocked while the filter is visible; setCurrentItem calls from tabs
        // and deep links still move the pager.
        bus.subscribe(FilterStateChanged::class) {
            vViewPager.isUserInputEnabled = !it.visible
        }

        lessonLauncher = registerForActivityResult(ActivitySequenceActivityContract()) {
            viewModel.setLessonsFinished(it)
        }
        vViewPager.adapter = CatalogPagerAdapter(this)
        // With at most four tabs, a limit of 3 keeps every page alive next to whichever one is
        // current.
        vViewPager.offscreenPageLimit = 3
        // This first mediator is replaced by the InternetStateChanged handler whenever
        // connectivity changes.
        tabMediator = TabLayoutMediator(binding.vSlidingTabs, vViewPager) { tab, position ->
            tab.setText(items[position].first)
        }.apply { attach() }

        navigateViaDeepLink()
    }

    private fun initActivityLab() {
        // The activity lab tab is only ever appended after the other tabs. The activity-lab deep
        // link and navigateToCoursesTab both rely on it being the last page. items outlives the
        // view, so a view created again finds the tab already there.
        if (viewModel.isNewCatalog && viewModel.isActivityLabEnabled && items.none { it.first == R.string.activity_lab }) {
            items.add(
                Pair(R.string.activity_lab, { ActivityLabsListFragment.newInstance() })
            )
        }
    }

    /**
     * Loading shows the loading view. Any other result dismisses the dialog and ends with
     * unitToLoad set to null. Error hides the loading view and then shows a toast, while Success
     * passes the lesson id and progress to showUnit.
     */
    private fun onUnitLoaded(data: VMResult<Pair<String, UnitProgress?>>) {
        when (data) {
            is VMResult.Loading -> requireView().findViewById<LoadingView>(R.id.vLoading)
                .showLoadingScreen()
            else -> {
                dialog?.dismiss()
                (data as? VMResult.Error)?.apply {
                    // The toast is shown in the hide callback, so it appears once the loading
                    // screen is gone.
                    requireView().findViewById<LoadingView>(R.id.vLoading)
                        .hideLoadingScreen {
                            Toast.makeText(
                                requireContext(),
                                R.string.unit_isnt_available_offline,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                }
                (data as? VMResult.Success)?.also {
                    showUnit(it.data.first, it.data.second)
                }
                unitsModel.unitToLoad.postValue(null)
            }
        }
    }

    private fun showUnit(lessonId: String, data: UnitProgress?) {
        // With null progress nothing is launched, but the loading view is still hidden.
        if (data == null) {
            requireView().findViewById<LoadingView>(R.id.vLoading).hideLoadingScreen {}
            return
        }

        // Achievement units open the test activity directly with title, track id and lesson. Any
        // other status goes through lessonLauncher, so finished lessons reach setLessonsFinished.
        if (data.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
            val intent = AchievementTestActivity.newInstance(requireContext(), data.unitTitle)
            intent.putExtra("goal", data.unitTitle)
            intent.putExtra("id", data.trackId)
            intent.putExtra("lesson", lessonId)
            startActivity(intent)
        } else {
            lessonLauncher.launch(Pair(data, lessonId))
        }
        unitsModel.unitToLoad.postValue(null)
        requireView().findViewById<LoadingView>(R.id.vLoading)
            .hideLoadingScreen {}
    }

    /**
     * Does nothing without a deep_link argument. With a blank user token, login is opened with the
     * link and this task's activities are finished. Otherwise two independent checks run on the
     * path segments; neither is an else of the other.
     */
    private fun navigateViaDeepLink() {
        arguments?.getString(KEY_DEEP_LINK)?.let { str ->
            if (Interactors.cacheManager.userToken.isBlank()) {
                startActivity(LoginActivity.newInstance(requireContext(), str))
                requireActivity().finishAffinity()
            } else {
                val deepLink = Uri.parse(str)
                viewModel.onDeepLinkExist(deepLink)
                deepLink.pathSegments?.let { segments ->
                    if (segments.size >= 3 && segments[1] == "catalog")
                        when (segments[2]) {
                            "lessons" -> navigateToFirstTab()
                            TAB_TO_OPEN_UNITS -> {
                                // Index 1 is the units tab in items. For the example above,
                                // SwipeUnit("42") is posted 100 ms after the tab switch.
                                vViewPager.setCurrentItem(1, true)
                                if (deepLink.pathSegments.size > 3) {
                                    postDelayed(100) {
                                        RxBus.post(CatalogEvent.SwipeUnit(deepLink.pathSegments[3]))
                                    }
                                }
                            }

                            // Both "courses" and "courses-units" open the courses tab; a third
                            // segment matching no branch does nothing.
                            TAB_TO_OPEN_COURSES, "courses-units" -> navigateToCoursesTab()
                            TAB_TO_OPEN_REAL_MEDIA -> navigateToFirstTab(deepLink)
                            // The lab tab exists only when isNewCatalog is also true. If the lab
                            // is enabled but the catalog is not new, the last page is courses.
                            // Offline, itemCount is 1, so index 0 is chosen.
                            TAB_TO_OPEN_ACTIVITY_LAB -> {
                                if (viewModel.isActivityLabEnabled) {
                                    vViewPager.setCurrentItem(vViewPager.adapter!!.itemCount - 1, true)
                                } else {
                                    navigateToCoursesTab()
                                }
                            }
                        }
                }

                deepLink.pathSegments?.let { pathSegments ->
                    if (pathSegments.size >= 3 && pathSegments[0] == "activities") {
                        vViewPager.setCurrentItem(0)
                        vViewPager.postDelayed({
                            deepLink.pathSegments.getOrNull(3)?.let { RxBus.post(CatalogEvent.ExploreItemClicked(it)) }
                        }, 500)
                    }
                }
            }
        }
    }

    /**
     * With "?media_type=x", SwipeRealMedia("x") is posted 100 ms after switching; without the
     * query only the tab changes.
     */
    private fun navigateToFirstTab(uri: Uri? = null) {
        vViewPager.setCurrentItem(0)
        uri?.getQueryParameter("media_type")?.let {
            postDelayed(100) { RxBus.post(CatalogEvent.SwipeRealMedia(it)) }
        }
    }

    // The courses tab is last, or second to last when the activity lab tab follows it
    private fun navigateToCoursesTab() {
        // Online with the lab tab there are four pages, so 4 - 2 = 2, the courses index. Without
        // the lab there are three, so 3 - 1 = 2 again.
        vViewPager.setCurrentItem(
            vViewPager.adapter!!.itemCount - if (viewModel.isNewCatalog && viewModel.isActivityLabEnabled) 2 else 1,
            true
        )
    }

    /**
     * Inner, so it reads this fragment's items list as it currently stands, including a lab tab
     * appended by initActivityLab.
     */
    private inner class CatalogPagerAdapter(fm: Fragment) : FragmentStateAdapter(fm) {
        // Only the first tab is shown while offline
        override fun getItemCount() =
            if (!NetworkHelper.isOnline()) NETWORK_OFFLINE_FRAGMENT_COUNT else items.size

        // A new page each time, as FragmentStateAdapter requires: it asks again for pages it
        // dropped while offline.
        override fun createFragment(position: Int): Fragment {
            return items[position].second()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPaused below, so the units model is told whenever this fragment is in the
        // foreground.
        unitsModel.onResumed()
    }

    override fun onPause() {
        super.onPause()
        unitsModel.onPaused()
    }

    companion object {
        /**
         * Written by newInstance and read by navigateViaDeepLink.
         */
        private const val KEY_DEEP_LINK = "deep_link"
        /**
         * Offline only index 0, the real media tab, is offered.
         */
        private const val NETWORK_OFFLINE_FRAGMENT_COUNT = 1

        /**
         * A null link stores a null string, so navigateViaDeepLink does nothing.
         */
        fun newInstance(deepLink: Uri?): Fragment {
            return OldCatalogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_DEEP_LINK, deepLink?.toString())
                }
            }
        }

        /**
         * Matched against the third path segment of a catalog deep link.
         */
        const val TAB_TO_OPEN_REAL_MEDIA = "real-media"
        const val TAB_TO_OPEN_UNITS = "units"
        const val TAB_TO_OPEN_COURSES = "courses"
        const val TAB_TO_OPEN_ACTIVITY_LAB = "activity-lab"
    }
}
