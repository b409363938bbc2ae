/*
 * Hosts the private-classes area as a three-page ViewPager (my classes, book a class, feedback)
 * with a credits counter in the toolbar menu. onCreate first checks for a stored timezone. If none
 * is stored, it shows a mandatory picker that saves the choice and calls updateTimeZone; otherwise
 * it calls finishSetup, which links the tabs and picks the starting page from a deep link or the
 * booking extra. Bus events switch to the first tab after a booking and refresh the credits text.
 * PrivateClassFilters is reset when the activity is destroyed.
 */
package com.fennotra.news.view.privateClasses

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.model.TutorEvent
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.meeting.MeetingActivity
import java.util.TimeZone
import kotlinx.coroutines.launch

class PrivateClassesTabActivity : VoxyDrawerActivity() {

    companion object {
        /**
         * finishSetup reads this extra to open the booking page (index 1); it defaults to false,
         * so the first page stays selected.
         */
        fun newInstance(context: Context, shouldGoToBooking: Boolean = false): Intent {
            val intent = Intent(context, PrivateClassesTabActivity::class.java)
            intent.putExtra(shouldGoToBookingKey, shouldGoToBooking)
            return intent
        }

        const val shouldGoToBookingKey = "shouldGoToBooking"
    }

    /**
     * Assigned only in onCreateOptionsMenu; the UserCreditsUpdated handler registered in onCreate
     * writes to it, so it relies on the menu having been created first.
     */
    lateinit var vCreditsText: TextView

    /**
     * Each page fragment is built once, together with the adapter. Positions 0, 1 and 2 are the
     * indices that setCurrentItem calls in this class depend on, so reordering items changes which
     * page each call opens.
     */
    inner class PrivateClassesPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val items : List<Pair<Int, VoxyFragment>> = listOf(
            Pair(R.string.my_classes, MyClassesFragment.newInstance()),
                    Pair(R.string.book_class, TeachersListFragment.newInstance()),
                    Pair(R.string.feedback, ClassesFeedbackFragment.newInstance())
        )

        override fun getItem(position: Int): Fragment {
            return items[position].second
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getString(items[position].first)
        }

        override fun getCount() = items.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.private_classes_activity)

        supportActionBar?.title = getString(R.string.sidenav_private_classes)

        // With three pages, a limit of 2 keeps every page attached whichever one is selected.
        findViewById<ViewPager>(R.id.vViewPager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.vViewPager).adapter = PrivateClassesPagerAdapter(supportFragmentManager)

        if (UserInteractor.timezoneString.isEmpty())
            setupChangeTimeZone()
        else
            finishSetup()

        // After a new booking, the pager returns to the my-classes page.
        bus.subscribe(TutorEvent.NewClassBooked::class) { findViewById<ViewPager>(R.id.vViewPager).currentItem = 0 }

        bus.subscribe(TutorEvent.UserCreditsUpdated::class) { vCreditsText.text = it.credits.toString() }


        // Only UX testers see the test button, which opens MeetingActivity with fixed arguments.
        if (Interactors.cacheManager.features.isUxTester) {
            val button = this@PrivateClassesTabActivity.findViewById<Button>(R.id.testClassButton)
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                    this@PrivateClassesTabActivity.startActivity(
                        MeetingActivity.getIntent(this, false, 142132, true)
                    )
            }
        }

    }

    fun finishSetup() {
        // The tab titles come from the adapter's getPageTitle string resources.
        findViewById<TabLayout>(R.id.vSlidingTabs).setupWithViewPager(findViewById<ViewPager>(R.id.vViewPager))
        moveByExtra()

        // This runs after moveByExtra, so when both are present the booking extra wins over the
        // deep-link page and switches without animation.
        if (intent.getBooleanExtra(shouldGoToBookingKey, false))
            findViewById<ViewPager>(R.id.vViewPager).setCurrentItem(1, false)
    }

    private fun setupChangeTimeZone() {
        val availables = TimeZone.getAvailableIDs()
        // indexOf gives -1 when the default id is not in the list, leaving no item checked; applying
        // then keeps the default id.
        var selected = availables.indexOf(TimeZone.getDefault().id)
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder
            .setTitle(R.string.confirm_timezone)
            .setSingleChoiceItems(
                availables, selected
            ) { _, i -> selected = i }
            .setPositiveButton(R.string.apply) { _, _ ->
                val newTimeZoneSelected = availables.getOrElse(selected) { TimeZone.getDefault().id }
                // The choice is stored before the coroutine runs, so it stays saved even if
                // updateTimeZone throws. Such a failure goes to TimeZoneExceptionHandler together
                // with the chosen id.
                UserInteractor.timezoneString = newTimeZoneSelected

                launch(Interactors.iCoroutine.main + TimeZoneExceptionHandler(context = this, timeZoneSelected = newTimeZoneSelected)) {
                    this@PrivateClassesTabActivity.updateTimeZone(newTimeZoneSelected)
                }
            }

        // Not cancelable, so the dialog can only close through the apply button, which always
        // stores a timezone.
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.show()

    }


    private fun moveByExtra() {
        // The third path segment picks the page: for example, segments [a, b, feedback] select
        // index 2. Paths with two or fewer segments, or an unknown third segment, leave the
        // current page unchanged.
        this.processDeepLink(intent.data) {
            val uri = intent.data
            if (uri != null && uri.pathSegments != null && uri.pathSegments.size > 2) {
                val extra = uri.pathSegments[2]
                when (extra) {
                    "my-classes" -> findViewById<ViewPager>(R.id.vViewPager).setCurrentItem(0, true)
                    "book-class" -> findViewById<ViewPager>(R.id.vViewPager).setCurrentItem(1, true)
                    "feedback" -> findViewById<ViewPager>(R.id.vViewPager).setCurrentItem(2, true)
                }
            }
        }
    }

    /**
     * Public entry point for switching to the booking page with animation.
     */
    fun selectBookingPrivateClass() {
        findViewById<ViewPager>(R.id.vViewPager).setCurrentItem(1, true)
    }

    override fun onDestroy() {
        // The shared filter state is cleared before the superclass teardown.
        PrivateClassFilters.reset()

        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The cached credit count is shown until a UserCreditsUpdated event replaces it. The
        // action view is a plain white TextView with the gem icon drawn after the number, and the
        // padding values are in pixels.
        val credits = UserInteractor.credits
        menuInflater.inflate(R.menu.menu_private_class, menu)

        val creditsMenuItem = menu.findItem(R.id.item_credits)
        creditsMenuItem.actionView = TextView(this)
        (creditsMenuItem.actionView as TextView).let {
            it.text = credits.toString()
            it.setTextColor(Color.WHITE)
            it.compoundDrawablePadding = 4
            it.setPadding(32, 0, 32, 0)
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gem_regular, 0)
        }

        // Kept so the bus handler can update the number in place without rebuilding the menu.
        vCreditsText = creditsMenuItem.actionView as TextView

        return super.onCreateOptionsMenu(menu)
    }
}
