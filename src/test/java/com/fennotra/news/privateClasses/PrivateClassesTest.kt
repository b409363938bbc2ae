/*
 * Covers the learner's private classes against the stub server: the hub's tabs, class details with
 * joining and cancelling, finding, viewing and booking teachers, feedback, time zones, and the
 * redesigned teachers screen with its paging. The accessors read and change the server's store
 * maps directly, so a test sets data before opening a screen and checks the same store after the
 * app acts. hub signs in and opens the tab screen from the drawer, and page switches its ViewPager
 * and returns the chosen fragment's view. row waits until a list has laid out a row showing a
 * given text. Screen text is compared through shown, which turns narrow no-break spaces into plain
 * ones.
 */
package com.fennotra.news.privateClasses

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.mixin.GlobalStore
import com.fennotra.news.texts
import com.fennotra.news.view.meeting.MeetingActivity
import com.fennotra.news.view.privateClasses.ClassesFeedbackFragment
import com.fennotra.news.view.privateClasses.MyClassesFragment
import com.fennotra.news.view.privateClasses.PrivateClassFilters
import com.fennotra.news.view.privateClasses.PrivateClassesTabActivity
import com.fennotra.news.view.privateClasses.TeachersListFragment
import com.fennotra.news.view.privateClassesRedesign.PrivateClassesActivity
import com.fennotra.news.view.privateClassesRedesign.allTeachers.adapter.TeachersAdapter
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.time.Instant
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.iso

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PrivateClassesTest {
    @get:Rule val rule = AppRule()
    /**
     * Getters, so each read reaches the server's current store; changes made through them are what
     * the app meets on its next requests.
     */
    private val store get() = rule.server.store
    private val learner get() = store.user(1)!!
    private fun privateClass(id: Int) = store.find("privateClasses", id)!!

    private fun signIn() = rule.signIn("learner@example.com", "learner123")

    /** The lesson length chosen is kept for the app's run; each test starts as a new run. */
    @Before fun freshRun() = PrivateClassFilters.reset()

    /** The learner's private classes, opened from the drawer. */
    private fun hub(): Activity {
        val home = signIn()
        // The drawer item is triggered directly by its menu id, and the rule then follows the
        // screen it starts.
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_classes_private, 0)
        return rule.follow(home).also { assertTrue(it is PrivateClassesTabActivity) }
    }

    private inline fun <reified F : Fragment> page(hub: Activity, index: Int): View {
        // Setting currentItem brings up the page's fragment, and the wait lets it attach before it
        // is looked up by type.
        hub.findViewById<ViewPager>(R.id.vViewPager).currentItem = index
        rule.waitFor { true }
        return (hub as PrivateClassesTabActivity).supportFragmentManager.fragments.first { it is F }.requireView()
    }

    /**
     * Times can be formatted with a narrow no-break space before AM or PM; a plain space replaces
     * it so texts like 7:00 PM match.
     */
    private fun shown(view: View) = texts(view).map { it.replace('\u202f', ' ') }

    /** The row of [list] that shows [text], once loaded. */
    private fun row(list: RecyclerView, text: String): View {
        // A lambda, so each check re-reads the list's current children; a RecyclerView has only
        // its laid-out rows as children.
        val rows = { (0 until list.childCount).map { list.getChildAt(it) }.filter { text in shown(it) } }
        rule.waitFor { rows().isNotEmpty() }
        return rows().first()
    }

    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        rule.waitFor { true }
    }

    private fun click(activity: Activity, id: Int) = click(activity.window.decorView, id)

    /**
     * The number of time chips, that is, how many bookable times a row shows.
     */
    private fun chips(view: View) = view.findViewById<ChipGroup>(R.id.vTimeGroup).childCount

    private fun teachers(hub: Activity) = page<TeachersListFragment>(hub, 1).findViewById<RecyclerView>(R.id.vRecycler)

    private fun classes(hub: Activity) = page<MyClassesFragment>(hub, 0).findViewById<RecyclerView>(R.id.vClassesList)

    @Test fun hubOpensFromHomeAndLinksWithItsTabsAndCredits() {
        // With the learner's own classes removed, home offers finding a class, the entry this test
        // needs.
        store.list("privateClasses").removeAll { it["userId"] == 1 }
        val home = signIn()
        rule.waitFor { home.findViewById<View>(R.id.vFindPrivateClass).isShown }
        click(home, R.id.vFindPrivateClassButton)
        val hub = rule.follow(home)
        val tabs = hub.findViewById<TabLayout>(R.id.vSlidingTabs)
        assertEquals(listOf("My classes", "Book a class", "Feedback"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // The hub opens on the Book a class tab, index 1.
        assertEquals(1, hub.findViewById<ViewPager>(R.id.vViewPager).currentItem)
        // The toolbar shows the learner's 8 credits.
        assertTrue("8" in shown(hub.findViewById(R.id.toolbar)))

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("cuionline://app/en/private-classes/feedback"))
        // The feedback link is resolved through the manifest's intent filters and made explicit,
        // so the screen that claims it is launched; it opens on tab 2.
        link.component = rule.app.packageManager.resolveActivity(link, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
        val linked = rule.launch(link)
        assertEquals(2, linked.findViewById<ViewPager>(R.id.vViewPager).currentItem)
    }

    @Test fun myClassOpensItsDetailsAndJoins() {
        val hub = hub()
        click(row(classes(hub), "Anna Smith"), R.id.vDetailsButton)
        val details = rule.follow(hub)
        rule.waitFor { "Small talk" in shown(details.window.decorView) }
        assertTrue(shown(details.window.decorView).containsAll(listOf("Confirmed", "Anna Smith", "30 minutes (2 credits)")))
        // This class's details offer no cancel button.
        assertFalse(details.findViewById<View>(R.id.vCancelButton).isShown)
        click(details, R.id.vJoinButton)
        val room = shadowOf(details).nextStartedActivity
        assertEquals(MeetingActivity::class.java.name, room.component!!.className)
        assertEquals(1, room.getIntExtra("class_id", -1))
        // The read defaults to true, so false proves the extra was set for a private class.
        assertFalse(room.getBooleanExtra("is_group", true))
    }

    @Test fun cancellingAClassGivesItsCreditsBack() {
        val hub = hub()
        val list = classes(hub)
        // The last row is the class checked below as class 3.
        click(list.getChildAt(list.childCount - 1), R.id.vDetailsButton)
        val details = rule.follow(hub)
        click(details, R.id.vCancelButton)
        // The cancel dialog is a DialogFragment, found by its tag on the details screen.
        val dialog = (details as FragmentActivity).supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        click(dialog.requireView(), R.id.vDontWantTeacherRadio)
        click(dialog.requireView(), R.id.vCancelClassButton)
        // Waits for both the server's status and the dialog's dismissal before reading results.
        rule.waitFor { privateClass(3)["status"] == "CANCELED" && !dialog.isAdded }
        // Cancelling gives the class's credits back, leaving the learner with 12.
        assertEquals(12, learner["tutoringCreditsAvailable"])
        assertEquals("I don't want this teacher", privateClass(3)["cancelReason"])
        assertTrue("Cancelled" in shown(details.findViewById(R.id.vClassStatus)))
        assertFalse(details.findViewById<View>(R.id.vCancelButton).isShown)
        // The list row updates too, so the same class reads Cancelled in My classes.
        rule.waitFor { "Cancelled" in shown(list.getChildAt(list.childCount - 1)) }
    }

    @Test fun findATeacherWithFilters() {
        val hub = hub()
        val list = teachers(hub)
        // Before filtering, one teacher shows five times and the other three.
        assertEquals(5, chips(row(list, "Anna Smith")))
        assertEquals(3, chips(row(list, "Ben Walker")))
        val filters = page<TeachersListFragment>(hub, 1)
        click(filters, R.id.vFilterButton)
        click(filters, R.id.vNightChecker)
        // Apply is found among the panel's touchable views by its text.
        filters.findViewById<View>(R.id.vFilters).let { panel -> panel.touchables.first { "Apply" in shown(it) }.performClick() }
        // With only night times kept, one teacher remains, with a single time.
        rule.waitFor { list.childCount == 1 && "Anna Smith" in shown(list) }
        assertEquals(1, chips(list.getChildAt(0)))
        assertTrue("Night" in shown(filters))
    }

    @Test fun teacherProfileShowsDetailsMoreAndTimesOfALength() {
        // Two credits pay for a 30-minute class but, as the end of the test shows, not for a
        // 60-minute one.
        learner["tutoringCreditsAvailable"] = 2
        val hub = hub()
        click(row(teachers(hub), "Anna Smith"), R.id.vTeacherInfo)
        val profile = rule.follow(hub)
        val times = profile.findViewById<RecyclerView>(R.id.vTimesRecycler)
        // The profile's times are spread over several rows, and their chips add up to the
        // teacher's five.
        rule.waitFor { (0 until times.childCount).sumOf { chips(times.getChildAt(it)) } == 5 }
        assertTrue(shown(profile.window.decorView).containsAll(listOf("Anna Smith", "Boston, USA", "English, Spanish")))
        assertFalse(profile.findViewById<View>(R.id.vAdditionalInfoContainer).isShown)
        click(profile, R.id.vMoreButton)
        assertTrue("BA in English Language Teaching" in shown(profile.window.decorView))

        val length = profile.findViewById<AutoCompleteTextView>(R.id.vChosenLength)
        // setText with false skips filtering, and setText fires no item click, so the listener is
        // called by hand with position 3, the 60-minute entry.
        length.setText("60 min", false)
        length.onItemClickListener.onItemClick(null, null, 3, 3)
        rule.waitFor { true }
        assertTrue(profile.findViewById<View>(R.id.vNoCredits).isShown)
        // With 60 minutes beyond the credits, the no-credits notice takes the place of the times.
        assertFalse(times.isShown)
    }

    @Test fun bookingAClassTakesItsCreditsAndShowsInMyClasses() {
        val hub = hub()
        val ben = row(teachers(hub), "Ben Walker")
        // Tapping the teacher's first time chip opens booking for that time.
        ben.findViewById<ChipGroup>(R.id.vTimeGroup).getChildAt(0).performClick()
        val booking = rule.follow(hub)
        click(booking, R.id.vGrammar)
        booking.findViewById<EditText>(R.id.vTopicToReviewEdit).setText("Idioms")
        click(booking, R.id.vContinueButton)
        assertTrue(shown(booking.window.decorView).containsAll(listOf("Ben Walker", "Grammar", "Idioms", "30 minutes (2 credits)")))
        // Book stays disabled until the policy box is checked.
        assertFalse(booking.findViewById<View>(R.id.vBookButton).isEnabled)
        click(booking, R.id.vReadPolicyChecker)
        click(booking, R.id.vBookButton)
        rule.waitFor { booking.isFinishing }
        val booked = store.list("privateClasses").last()
        // The new class is stored for user 1 with the teacher's id, 30 minutes, and the chosen
        // focus and topic.
        assertEquals(listOf(1, "t-ben", 30, "GRAMMAR", "Idioms"), listOf("userId", "tutorId", "duration", "focus", "topic").map { booked[it] })
        // Credits go from 8 to 6, the 2 credits of a 30-minute class.
        assertEquals(6, learner["tutoringCreditsAvailable"])
        // The booked time leaves the second stored teacher's list, which now holds 2.
        assertEquals(2, store.list("teachers")[1].let { it["times"] as List<*> }.size)
        // After booking, the hub moves to My classes, index 0, and its toolbar shows the new
        // balance.
        assertEquals(0, hub.findViewById<ViewPager>(R.id.vViewPager).currentItem)
        assertTrue("6" in shown(hub.findViewById(R.id.toolbar)))
        row(classes(hub), "Ben Walker")
    }

    @Test fun feedbackIsMarkedReadAndAnswered() {
        val hub = hub()
        val item = row(page<ClassesFeedbackFragment>(hub, 2).findViewById(R.id.vRecycler), "Ben Walker")
        assertTrue("New" in shown(item))
        click(item, R.id.vFeedbackButton)
        // The feedback map is the server's own object, so later reads of it see the app's changes.
        val feedback = privateClass(2)["feedback"] as Map<*, *>
        // Opening the feedback marks it read on the server.
        rule.waitFor { feedback["read"] == true }
        val screen = rule.follow(hub)
        assertTrue(shown(screen.window.decorView).containsAll(listOf("Practise the past tense.", "Tell a story about last summer.")))
        click(screen, R.id.vHelpfulRadio)
        screen.findViewById<EditText>(R.id.vAdditionalComment).setText("Thanks!")
        click(screen, R.id.vSubmit)
        rule.waitFor { "Thank you, your answer was sent." in shown(screen.window.decorView) }
        // Submitting stores the helpful answer and the comment on that same map.
        assertEquals(listOf(true, "Thanks!"), listOf(feedback["helpful"], feedback["comments"]))
        assertTrue("Helpful\nThanks!" in shown(screen.window.decorView))
        // Once the feedback is answered, the edit field is hidden and the answer is shown in its
        // place.
        assertFalse(screen.findViewById<View>(R.id.vTeacherFeedbackEdit).isShown)
    }

    @Test fun redesignedScreenShowsCreditsTabsAndTeachers() {
        // A different account opens the redesigned screen through its own drawer item.
        val home = rule.signIn("live@example.com", "live12345")
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_new_classes_private, 0)
        val screen = rule.follow(home)
        assertTrue(screen is PrivateClassesActivity)
        val list = screen.findViewById<RecyclerView>(R.id.at_teachers)
        rule.waitFor { list.adapter!!.itemCount == 4 }
        // The assertion message is the list of shown texts, so a failure prints what was on
        // screen.
        assertTrue(shown(screen.window.decorView).toString(), shown(screen.window.decorView).containsAll(listOf("8", "All teachers", "Availability calendar", "Live now", "Hi, I'm Anna Smith")))
    }

    @Test fun testerButtonOpensTheTestRoomAtOnce() {
        // The learner's isUxTester feature is turned on before the hub opens.
        @Suppress("UNCHECKED_CAST") (learner["features"] as MutableMap<String, Any?>)["isUxTester"] = true
        val hub = hub()
        click(hub, R.id.testClassButton)
        val room = shadowOf(hub).nextStartedActivity
        assertEquals(MeetingActivity::class.java.name, room.component!!.className)
        // The test room opens at once with the fixed class id the button carries.
        assertEquals(142132, room.getIntExtra("class_id", -1))
    }

    @Test fun timesOfTheCreditsTheUserHasAreBookable() {
        // With one credit, the teacher shows no times and the no-credits notice; choosing 15
        // minutes brings all five times back.
        learner["tutoringCreditsAvailable"] = 1
        val hub = hub()
        val anna = row(teachers(hub), "Anna Smith")
        assertEquals(0, chips(anna))
        assertTrue(anna.findViewById<View>(R.id.vNoCredits).isShown)
        click(page<TeachersListFragment>(hub, 1), R.id.v15min)
        rule.waitFor { chips(row(teachers(hub), "Anna Smith")) == 5 }
    }

    @Test fun firstVisitAsksTheTimeZoneAndShowsTimesInIt() {
        val zone = TimeZone.getDefault()
        // The default zone holds for the whole JVM, so it is saved and restored in finally for
        // later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"))
        try {
            // An empty zone makes the hub ask for one on the first visit.
            learner["timezone"] = ""
            val hub = hub()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Saving the zone replaces the current activity, so the test waits until GlobalStore
            // holds a different one and goes on with it.
            rule.waitFor { learner["timezone"] == "America/Argentina/Buenos_Aires" && GlobalStore.activity?.get() !== hub }
            val again = GlobalStore.activity!!.get()!!
            val chips = shown(row(teachers(again), "Anna Smith"))
            assertTrue(chips.toString(), "7:00 PM" in chips && "10:00 PM" !in chips)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test fun applyingTheDevicesZoneThatIsNotListedSavesIt() {
        val zone = TimeZone.getDefault()
        // A fixed-offset zone; applying it must still store it as the learner's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"))
        try {
            learner["timezone"] = ""
            hub()
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            rule.waitFor { learner["timezone"] == "GMT+05:00" }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test fun joinOpensTenMinutesBeforeTheStartUntilTheEnd() {
        // One class starts 20 minutes from now, and another, now confirmed, started 20 minutes
        // ago.
        privateClass(3)["startTime"] = iso(Instant.now().plusSeconds(20 * 60))
        privateClass(4).putAll(mapOf("status" to "CONFIRMED", "startTime" to iso(Instant.now().minusSeconds(20 * 60))))
        val list = classes(hub())
        rule.waitFor { list.childCount == 3 }
        val (inProgress, soon, later) = (0 until 3).map { list.getChildAt(it) }
        // The first two rows offer join and no cancel; the last offers cancel and no join.
        for (row in listOf(inProgress, soon)) assertEquals(listOf(true, false), listOf(row.findViewById<View>(R.id.vJoin).isShown, row.findViewById<View>(R.id.vCancelButton).isShown))
        assertEquals(listOf(false, true), listOf(later.findViewById<View>(R.id.vJoin).isShown, later.findViewById<View>(R.id.vCancelButton).isShown))
    }

    /**
     * A shorter screen than the class default, so only part of the list is laid out and scrolling
     * must load further pages.
     */
    @Test @Config(qualifiers = "h640dp")
    fun allTeachersPagesWithoutRepeatingAPageAndOutlivesAFailedPage() {
        val teachers = store.list("teachers")
        // Sixteen copies of the first teacher, each with its own emailHash and name, so a repeated
        // page would show as duplicates.
        teachers += (1..16).map { n -> teachers[0].toMutableMap().apply { put("emailHash", "h-$n"); put("name", "Teacher $n") } }
        val home = rule.signIn("live@example.com", "live12345")
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_new_classes_private, 0)
        val screen = rule.follow(home)
        // The first page brings 8 teachers.
        rule.waitFor { screen.findViewById<RecyclerView>(R.id.at_teachers)?.adapter?.itemCount == 8 }
        val list = screen.findViewById<RecyclerView>(R.id.at_teachers)
        // Scrolls up a little, then down in 30 steps of 100 pixels, and waits.
        val scrollDown = { list.scrollBy(0, -300); repeat(30) { list.scrollBy(0, 100) }; rule.waitFor { true } }
        // put returns the earlier value, kept so it can be put back; none takes its place while
        // the next page is asked for.
        val languages = teachers[0].put("learningLanguageIds", "none")
        scrollDown()
        Thread.sleep(500) // the server answers the page while it fails
        // Putting the value back lets a later request for that page succeed.
        teachers[0]["learningLanguageIds"] = languages
        // The user scrolls again until every teacher has come, the failed page's too.
        rule.waitFor { scrollDown(); list.adapter!!.itemCount == teachers.size }
        val shown = (list.adapter as TeachersAdapter).currentList.map { it.emailHash }
        // Every emailHash appears once, so no page was added twice, the one that failed included.
        assertEquals(shown.distinct(), shown)
    }
}
