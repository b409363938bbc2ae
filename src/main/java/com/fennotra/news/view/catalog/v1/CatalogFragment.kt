/*
 * Runs the catalog screen: a tabbed pager of courses and units, lessons and an optional activity
 * lab; a drawer toggle on the toolbar; and a child container where course or dynamic unit details
 * slide in over the tabs. Two view models are shared with the activity, and the observers started
 * in onViewCreated turn their output into transactions, dialogs, toasts and activity launches. A
 * unit request is posted to unitToLoad and comes back as loadedUnit. onUnitLoaded then hands a
 * success to showUnit, which starts the achievement test or the lesson sequence, and finished
 * lessons from the sequence go back to CatalogViewModel. Bus events rebuild the tabs or lock
 * swiping, and a deep link given to newInstance is handled last, once the pager is ready.
 */
package com.fennotra.news.view.catalog.v1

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
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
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
import com.fennotra.news.model.Features
import com.fennotra.news.model.FilterStateChanged
import com.fennotra.news.model.InternetStateChanged
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.catalog.ActivitySequenceActivityContract
import com.fennotra.news.view.catalog.v1.activity_lab.ActivityLabsListFragment
import com.fennotra.news.view.catalog.v1.course_details.CourseDetailsFragment
import com.fennotra.news.view.catalog.v1.courses_and_units.CoursesAndUnitsFragment
import com.fennotra.news.view.catalog.v1.dynamic_unit_details.DynamicUnitDetailsFragment
import com.fennotra.news.view.catalog.v2.recommended_lessons.RecommendedLessonsFragment
import com.fennotra.news.view.custom.LoadingView
import com.fennotra.news.view.login.LoginActivity
import com.fennotra.news.view.realMedia.RealMediaFragment
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.fennotra.news.view.units.lessons.UnitViewModel

/**
 * Create it through newInstance so the deep link argument is set; without that argument
 * navigateViaDeepLink does nothing.
 */
class CatalogFragment : VoxyFragment(R.layout.catalog_fragment) {
    /**
     * Tab order is relied on elsewhere: index 0 is courses and units, index 1 is lessons, and the
     * activity lab tab, when enabled, is appended last. Deep links select tabs by these positions.
     * Each tab holds how its page is made, so the pager gets a new page whenever it makes one.
     */
    private val items = arrayListOf<Pair<Int, () -> VoxyFragment>>(
        R.string.courses_units to { CoursesAndUnitsFragment.newInstance() },
        R.string.lessons to { RealMediaFragment.newInstance() }
    )
    /**
     * Bound from the fragment's view, so it is used only in onViewCreated and in the observers and
     * callbacks registered there.
     */
    val binding by viewBinding<CatalogFragmentBinding>()
    /**
     * Scoped to the activity, so unitToLoad and loadedUnit keep their values when this view is
     * created again and are shared with other fragments of the same activity.
     */
    private val unitsModel: UnitViewModel by activityViewModels()
    private val viewModel: CatalogViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated from binding; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vViewPager: ViewPager2
    lateinit var vLoading: LoadingView
    /**
     * Takes a unit paired with a lesson id; its result is the finished lessons, which go to
     * setLessonsFinished.
     */
    private lateinit var lessonLauncher: ActivityResultLauncher<Pair<UnitProgress, String>>
    /**
     * Kept so that the next loading change or unit result can dismiss the dialog, because it
     * cannot be cancelled by the user.
     */
    private var dialog: ActivateUnitDialogFragment? = null
    /**
     * Kept so onDestroyView can remove it from the activity's drawer, which outlives this view.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Kept so a connectivity change can detach the old mediator before attaching a new one to the
     * same tabs and pager.
     */
    private var tabMediator: TabLayoutMediator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recommended lessons panel is only added for catalog V2 while online. It goes through
        // childFragmentManager, since its container lies in this fragment's view.
        if (Interactors.cacheManager.features.catalogVersion == Features.CatalogVersion.V2 && NetworkHelper.isOnline()) {
            childFragmentManager.beginTransaction()
                .replace(R.id.vRecommendedLessonsFragment, RecommendedLessonsFragment())
                .commit()
        }
        binding.toolbar.toolbar.title = getString(R.string.catalog)
        // The drawer belongs to the host activity, so it is looked up there and not in binding.
        val drawerLayout = requireActivity().findViewById<DrawerLayout>(ar.edu.cuionline.app.android.R.id.vDrawer)
        ActionBarDrawerToggle(
            requireActivity(),
            drawerLayout,
            binding.toolbar.toolbar,
            R.string.explore,
            R.string.explore
        ).apply {
            drawerToggle = this
            drawerLayout.addDrawerListener(this)
            isDrawerIndicatorEnabled = true
            // Sets the indicator to the drawer's current open or closed state.
            syncState()
        }

        vViewPager = binding.vViewPager
        vLoading = binding.vLoading
        // Must run before the adapter is set at the end of this method, so the item count and tab
        // titles already include the lab tab.
        initActivityLab()

        // Each ViewToShow kind is routed separately; only Curriculum and DynamicUnit change this
        // fragment's own view.
        viewModel.viewToShow.observe(viewLifecycleOwner) {
            if (it is CatalogViewModel.ViewToShow.Curriculum) {
                // Added to the back stack, so Back pops the details and shows the tabs again.
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_up,
                        R.anim.slide_out_up,
                        R.anim.slide_in_up,
                        R.anim.slide_out_up
                    )
                    .replace(
                        R.id.vChildFragmentContainer,
                        CourseDetailsFragment.newInstance(it.courseId, it.unitId)
                    )
                    .addToBackStack("CourseDetailsFragment")
                    .commit()
            } else if (it is CatalogViewModel.ViewToShow.ReplacementFragment) {
                dialog = ActivateUnitDialogFragment().apply {
                    isCancelable = false
                }
                dialog?.show(childFragmentManager, "TAG_DIALOG")
            } else if (it is CatalogViewModel.ViewToShow.Lesson) {
                // Started directly and not through lessonLauncher, so no finished lessons come
                // back from this route.
                val intent = Intent(requireContext(), ActivitySequenceActivity::class.java)
                intent.putExtra("goal", "Explore")
                intent.putExtra("lesson", it.lesson.id)
                intent.putExtra("explore", true)
                startActivity(intent)
            } else if (it is CatalogViewModel.ViewToShow.Unit) {
                // Nothing opens here: UnitViewModel answers through loadedUnit, which onUnitLoaded
                // handles.
                unitsModel.unitToLoad.postValue(it.unit)
            } else if (it is CatalogViewModel.ViewToShow.DynamicUnit) {
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_up,
                        R.anim.slide_out_up,
                        R.anim.slide_in_up,
                        R.anim.slide_out_up
                    )
                    .replace(
                        R.id.vChildFragmentContainer,
                        DynamicUnitDetailsFragment.newInstance(it.id)
                    ).addToBackStack("DynamicUnitDetailsFragment")
                    .commit()
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it == true) {
                vLoading.showLoadingScreen()
            } else {
                vLoading.hideLoadingScreen {}
            }
            // Runs on every loading change, true or false, so a shown replacement dialog closes
            // either way.
            dialog?.dismiss()
        }

        unitsModel.loadedUnit.observe(viewLifecycleOwner) { onUnitLoaded(unitResult = it) }

        viewModel.error.observe(viewLifecycleOwner) {
            if (it is CatalogViewModel.Error.Network) {
                // For example, a null, empty or blank error shows the failedToConnect string,
                // while "Timeout" is shown as it is.
                val message =
                    it.error.takeUnless { msg -> msg.isNullOrBlank() }
                        ?: getString(R.string.failedToConnect)

                Toast.makeText(
                    requireContext(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // On a connectivity change the pages are refreshed and the tabs rebuilt, so titles are
        // recomputed from items. The previous mediator is detached first.
        bus.subscribe(InternetStateChanged::class) {
            vViewPager.adapter?.notifyDataSetChanged()
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(
                binding.vSlidingTabs,
                vViewPager
            ) { tab, position -> tab.setText(items[position].first) }.apply { attach() }
        }

        bus.subscribe(FilterStateChanged::class) {
            // While the filter panel is visible, swiping between pages is turned off.
            vViewPager.isUserInputEnabled = !it.visible
        }

        // Registered during onViewCreated, which comes before the fragment is started, as
        // registerForActivityResult requires.
        lessonLauncher =
            registerForActivityResult(ActivitySequenceActivityContract()) { finishedLessons ->
                viewModel.setLessonsFinished(finishedLessons)
            }

        vViewPager.adapter = CatalogPagerAdapter(this)
        // Keeps up to three pages on each side of the visible one, so with two or three tabs every
        // page stays created.
        vViewPager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        tabMediator = TabLayoutMediator(
            binding.vSlidingTabs,
            vViewPager
        ) { tab, position -> tab.setText(items[position].first) }.apply { attach() }

        // Runs last because it selects tabs by index and reads the adapter's itemCount.
        navigateViaDeepLink()
    }

    private fun initActivityLab() {
        // items outlives the view, so a view created again finds the tab already there.
        if (viewModel.isActivityLabEnabled() && items.none { it.first == R.string.activity_lab }) {
            items.add(R.string.activity_lab to { ActivityLabsListFragment.newInstance() })
        }
    }

    private fun onUnitLoaded(unitResult: VMResult<Pair<String, UnitProgress?>>) {
        // Loading only shows the screen. Any other result dismisses the dialog and posts null to
        // unitToLoad, which clears the request.
        if (unitResult is VMResult.Loading) {
            vLoading.showLoadingScreen()
        } else {
            dialog?.dismiss()
            if (unitResult is VMResult.Error) {
                // The toast appears only once the hide callback runs.
                vLoading.hideLoadingScreen {
                    Toast.makeText(
                        requireContext(),
                        R.string.unit_isnt_available_offline,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            if (unitResult is VMResult.Success) {
                showUnit(unitResult.data.first, unitResult.data.second)
            }
            unitsModel.unitToLoad.postValue(null)
        }
    }

    private fun showUnit(lessonId: String, unit: UnitProgress?) {
        // A null unit launches nothing, but the loading screen is still hidden.
        if (unit == null) {
            vLoading.hideLoadingScreen {}
            return
        }

        // Achievement units open the test with the title, track id and lesson id as extras. All
        // other units go through lessonLauncher, so their finished lessons return.
        if (unit.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
            val intent = AchievementTestActivity.newInstance(
                requireContext(), unit.unitTitle
            )
            intent.putExtra("goal", unit.unitTitle)
            intent.putExtra("id", unit.trackId)
            intent.putExtra("lesson", lessonId)
            startActivity(intent)
        } else {
            lessonLauncher.launch(unit to lessonId)
        }

        unitsModel.unitToLoad.postValue(null)

        vLoading.hideLoadingScreen {}
    }

    private fun navigateViaDeepLink() {
        // With a null Uri, newInstance stores a null string, so this block is skipped.
        arguments?.getString(KEY_DEEP_LINK)?.let { deepLink ->

            if (Interactors.cacheManager.userToken.isBlank()) {
                startActivity(LoginActivity.newInstance(requireContext(), deepLink))
                requireActivity().finishAffinity()
            } else {
                val uri = Uri.parse(deepLink)
                // Example: the path /x/catalog/lessons gives segments x, catalog and lessons;
                // index 1 matches and index 2 selects tab 1. Segment 0 is not checked here.
                if (uri.pathSegments != null && uri.pathSegments.size >= 3 && uri.pathSegments[1] == "catalog") {
                    when (uri.pathSegments[2]) {
                        "courses" -> navigateToCoursesTab()
                        "real-media" -> {
                            vViewPager.currentItem = 1
                            val mediaType = uri.getQueryParameter("media_type")
                            if (mediaType != null) {
                                // Posted 100 ms after switching to tab 1, not at once.
                                postDelayed(100) {
                                    RxBus.post(CatalogEvent.SwipeRealMedia(mediaType))
                                }
                            }
                        }
                        TAB_TO_OPEN_LESSONS -> vViewPager.currentItem = 1
                        TAB_TO_OPEN_ACTIVITY_LAB -> {
                            if (viewModel.isActivityLabEnabled()) {
                                // The lab tab is appended last, so itemCount minus one selects it.
                                // When the lab is disabled, the link opens courses with the
                                // curriculum filter.
                                vViewPager.setCurrentItem(
                                    vViewPager.adapter!!.itemCount - 1,
                                    true
                                )
                            } else {
                                navigateToCoursesTab()
                            }
                        }
                        TAB_TO_OPEN_COURSES_AND_UNITS -> {
                            vViewPager.currentItem = 0
                            // Example: the query type=curriculum contains CURRICULUM when case is
                            // ignored, so that type becomes the filter. The first matching type in
                            // declaration order wins, and with no match the filters stay as they
                            // are.
                            uri.query?.let { query ->
                                // Filter by the first type whose name appears in the query
                                CatalogViewModel.Type.values()
                                    .firstOrNull { type -> query.contains(type.name, true) }
                                    ?.let { type ->
                                        viewModel.updateFiltersWith(
                                            types = listOf(type)
                                        )
                                    }
                            }
                        }
                    }
                }
                // A separate check and not an else, so a path can match both blocks. Example:
                // /activities/a/b/42 selects the last tab and, 500 ms later, posts
                // ExploreItemClicked with 42. With only three segments, nothing is posted.
                if (uri.pathSegments != null && uri.pathSegments.size >= 3 && uri.pathSegments[0] == "activities") {
                    vViewPager.setCurrentItem(vViewPager.adapter!!.itemCount - 1, true)
                    vViewPager.postDelayed(
                        {
                            uri.pathSegments.getOrNull(3)?.let { itemId ->
                                RxBus.post(
                                    CatalogEvent.ExploreItemClicked(
                                        itemId
                                    )
                                )
                            }
                        }, 500
                    )
                }
            }
        }

    }

    /**
     * Shared by courses links and by activity-lab links when the lab is disabled.
     */
    private fun navigateToCoursesTab() {
        vViewPager.currentItem = 0
        viewModel.updateFiltersWith(
            types = listOf(CatalogViewModel.Type.CURRICULUM)
        )
    }

    override fun onResume() {
        super.onResume()
        // Passes this fragment's resume and pause to UnitViewModel.
        unitsModel.onResumed()
    }

    override fun onPause() {
        super.onPause()
        unitsModel.onPaused()
    }

    override fun onDestroyView() {
        // The listener was added to the activity's drawer in onViewCreated, so without this each
        // new view would add one more toggle.
        drawerToggle?.let { requireActivity().findViewById<DrawerLayout>(ar.edu.cuionline.app.android.R.id.vDrawer).removeDrawerListener(it) }
        super.onDestroyView()
    }


    companion object {
        private const val KEY_DEEP_LINK = "deep_link"
        private const val OFFSCREEN_PAGE_LIMIT = 3
        /**
         * Stores the link as a string argument, which survives the fragment being recreated.
         */
        fun newInstance(deepLink: Uri?): Fragment {
            return CatalogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_DEEP_LINK, deepLink?.toString())
                }
            }
        }

        /**
         * Values matched against the third path segment of catalog links.
         */
        const val TAB_TO_OPEN_COURSES_AND_UNITS = "courses-units"
        const val TAB_TO_OPEN_LESSONS = "lessons"
        const val TAB_TO_OPEN_ACTIVITY_LAB = "activity-lab"
    }

    private inner class CatalogPagerAdapter(fm: Fragment) : FragmentStateAdapter(fm) {

        /**
         * Reads items on every call, so a lab tab added by initActivityLab is counted.
         */
        override fun getItemCount(): Int = items.size

        /**
         * Makes a new page each time, as FragmentStateAdapter requires: it asks again for a page
         * it dropped or lost with the view.
         */
        override fun createFragment(position: Int): Fragment = items[position].second()
    }
}
