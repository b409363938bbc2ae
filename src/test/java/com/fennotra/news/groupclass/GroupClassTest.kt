/*
 * Robolectric tests for the group-class schedule, the rooms it opens and the home screen's
 * private-class button. Each test first edits the stub server's `groupClasses` list, or the user's
 * or private class's row. It then opens the schedule from the drawer, or signs in straight into
 * it, and waits with `loaded()`. Row titles and button labels are read from the RecyclerView's
 * laid-out children, not from adapter data. `gc` is the shared screen that every row, dialog and
 * filter helper reads, so `schedule()` or an explicit assignment must come first. Dialogs are
 * found as Robolectric's latest alert dialog, so each helper acts on whichever dialog opened last.
 */
package com.fennotra.news.groupclass

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.texts
import com.fennotra.news.view.catalog.CatalogActivity
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.meeting.MeetingActivity
import com.fennotra.news.view.webViewMeeting.MeetingWebViewActivity
import com.google.android.material.navigation.NavigationView
import java.time.DayOfWeek
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.iso
import stubserver.obj
import stubserver.values

/**
 * A very tall screen lays out many rows at once, enough to fill a whole page. That is why
 * `loaded()` also waits for the next-page load that a full screen starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp")
class GroupClassTest {
    @get:Rule val rule = AppRule()
    /**
     * This is a getter, so every use reads the store's current list; adding or removing through it
     * changes what the server returns on the next load.
     */
    private val classes get() = rule.server.store.list("groupClasses")
    private lateinit var gc: GroupClassActivity

    /**
     * The intent that home starts is returned rather than launched, so callers can launch it
     * through the rule or through `Robolectric.buildActivity`.
     */
    private fun openFromDrawer(email: String = "learner@example.com", password: String = "learner123"): Intent {
        val home = rule.signIn(email, password)
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_classes_group, 0)
        rule.waitFor { true }
        return shadowOf(home).nextStartedActivity
    }

    private fun schedule(email: String = "learner@example.com", password: String = "learner123") {
        gc = rule.launch(openFromDrawer(email, password)) as GroupClassActivity
        loaded()
    }

    /** Waits for the rows, and for the next-page load that rows fitting on the screen start. */
    private fun loaded() {
        // The wait ends on either the first rows or the empty view, so it also returns for an
        // empty schedule.
        rule.waitFor { gc.adapter.itemCount > 0 || gc.findViewById<View>(R.id.vEmptyContent).isShown }
        // The real-time sleep lets work on other threads finish. `idleFor` then runs whatever that
        // work posted to the main looper.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * Only views that are currently laid out count, in on-screen order. Rows scrolled out of view
     * or recycled are not included.
     */
    private fun rows() = (0 until gc.vClasses.childCount).map { gc.vClasses.getChildAt(it) }
    private fun titles() = rows().map { it.findViewById<TextView>(R.id.topic).text.toString() }
    /**
     * The button is found by matching the title's index among the visible rows; a title that is
     * not on screen gives -1, and `get` then throws.
     */
    private fun button(title: String) = rows()[titles().indexOf(title)].findViewById<Button>(R.id.button)
    private fun action(title: String) = button(title).text.toString()
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    private fun ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        rule.waitFor { true }
    }

    private fun started(): Intent {
        rule.waitFor { shadowOf(gc).peekNextStartedActivity() != null }
        return shadowOf(gc).nextStartedActivity
    }

    private fun pullToRefresh() {
        // SwipeRefreshLayout keeps its refresh listener in the private field `mListener`. Calling
        // `onRefresh` on it directly runs the screen's reload without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(gc.vRefresher) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        loaded()
    }

    /**
     * Each class lasts 60, and `reservedBy` is a mutable list, either empty or holding one user
     * id, so the server can add and remove reservations in place.
     */
    private fun addClass(id: Int, title: String, at: ZonedDateTime, seats: Int = 5, reservedBy: Int? = null) {
        classes += obj("id" to id, "title" to title, "start" to iso(at.toInstant()), "duration" to 60, "seats" to seats,
            "reservedBy" to listOfNotNull(reservedBy).toMutableList())
    }

    /**
     * `next(SUNDAY)` always moves forward, so when today is a Sunday this gives the following
     * week's Sunday. Only the hour and minute are set; seconds are kept from now.
     */
    private fun sundayAt(hour: Int) = ZonedDateTime.now(ZoneId.of("America/Argentina/Buenos_Aires"))
        .with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).withHour(hour).withMinute(0)

    /**
     * The filter panel opens from the toolbar's settings item. Child 1 of `vType` picks all
     * classes and child 0 the default, and the two spinners are set by position before pressing
     * Apply.
     */
    private fun filter(all: Boolean, days: List<Int>, from: Int, to: Int) {
        gc.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings, 0)
        assertTrue(gc.vFilters.isShown)
        gc.vType.getChildAt(if (all) 1 else 0).performClick()
        (0..6).filter { (it in days) != (it in gc.vDay.checkedPositions) }.forEach { gc.vDay.getChildAt(it).performClick() }
        gc.vFrom.setSelection(from)
        gc.vTo.setSelection(to)
        press("Apply")
    }

    private fun press(text: String) {
        // The button is looked up by its label among the panel's touchable views; `first` throws
        // if no such label is shown.
        gc.vFilters.touchables.first { (it as? Button)?.text?.toString() == text }.performClick()
        loaded()
    }

    @Test fun scheduleShowsEachClassWithItsActionAndRefreshes() {
        // Signing in as this user returns `GroupClassActivity` itself, so the cast replaces
        // `schedule()` here.
        gc = rule.signIn("live@example.com", "live12345") as GroupClassActivity
        loaded()
        assertEquals(listOf("Ordering food", "Talking about travel", "Job interviews", "Weekend plans"), titles())
        assertTrue(texts(rows()[0]).containsAll(listOf("with Carla Mendes", "Lesson for this class:", "At the café")))
        // The rows' actions follow their state in the seed data: a class that can be joined now,
        // one that is open, one the learner has reserved, and one more that is open.
        assertEquals(listOf("Join", "Reserve", "Cancel", "Reserve"), titles().map { action(it) })
        assertTrue(rows()[2].findViewById<View>(R.id.reserved_frame).isShown)

        // Removing class 4 from the store and refreshing shows that the list is loaded again from
        // the server, not kept.
        classes.removeIf { it["id"] == 4 }
        pullToRefresh()
        assertEquals(listOf("Ordering food", "Talking about travel", "Job interviews"), titles())
        classes.clear()
        pullToRefresh()
        assertTrue(gc.findViewById<View>(R.id.vEmptyContent).isShown)
        assertFalse(gc.vClasses.isShown)
    }

    @Test fun scrollingToTheLastRowLoadsTheNextPageUntilNoneIsLeft() {
        // Sixty extra classes are added to the three seed classes the learner is shown, 63 in all.
        // The first page holds 50 rows, and the next page brings the remaining 13.
        repeat(60) { addClass(100 + it, "Extra $it", sundayAt(8).plusMinutes(it.toLong())) }
        schedule()
        assertEquals(50, gc.adapter.itemCount)
        gc.vClasses.scrollToPosition(49)
        rule.waitFor { gc.adapter.itemCount == 63 }
        // Scrolling to the last of the 63 rows may ask for another page, but none is left. The
        // count stays 63 and the empty view stays hidden.
        gc.vClasses.scrollToPosition(62)
        loaded()
        assertEquals(63, gc.adapter.itemCount)
        assertFalse(gc.findViewById<View>(R.id.vEmptyContent).isShown)
    }

    @Test fun filtersReachTheServersQueryAndClearAllRestoresThem() {
        classes.clear()
        // Class 1 has its only seat taken by user 2, so it is full and the default view leaves it
        // out.
        addClass(1, "Sunday full", sundayAt(18), seats = 1, reservedBy = 2)
        addClass(2, "Sunday noon", sundayAt(12))
        addClass(3, "Monday evening", sundayAt(18).plusDays(1))
        schedule()
        assertEquals(listOf("Sunday noon", "Monday evening"), titles())

        // "All" brings back full classes, day 6 is Sunday, and from 14 to 24 leaves out the noon
        // class. Only the full Sunday evening class is left.
        filter(all = true, days = listOf(6), from = 14, to = 24)
        assertEquals(listOf("Sunday full"), titles())
        assertFalse(gc.vFilters.isShown)
        gc.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings, 0)
        press("Clear all")
        press("Apply")
        assertEquals(listOf("Sunday noon", "Monday evening"), titles())
    }

    @Test fun anEmptyTimeRangeDropsTheTimeFilterAndTheEndIsExclusive() {
        classes.clear()
        addClass(1, "Sunday noon", sundayAt(12))
        addClass(2, "Sunday evening", sundayAt(18))
        addClass(3, "Monday noon", sundayAt(12).plusDays(1))
        schedule()
        // With from and to both 18, the time range is empty and is dropped. The Sunday filter
        // alone keeps both Sunday classes and leaves out Monday.
        filter(all = false, days = listOf(6), from = 18, to = 18)
        assertEquals(listOf("Sunday noon", "Sunday evening"), titles())
        // Day 0 is Monday. From 12 to 18 keeps both noon classes but leaves out the class starting
        // at 18, because the end is exclusive.
        filter(all = false, days = listOf(0, 6), from = 12, to = 18)
        assertEquals(listOf("Sunday noon", "Monday noon"), titles())
    }

    @Test fun reservingTheFirstTimeAsksToAcceptTheTermsThenCancelFreesTheSeat() {
        schedule()
        // `seats` is read once and checked again later, so these assertions depend on the server
        // changing this same list in place.
        val seats = classes.first { it["id"] == 2 }.values<Int>("reservedBy")
        val terms = "https://www.example.com/terms"
        // Clearing this flag on user 1 makes the next reservation go through the terms dialogs
        // first.
        rule.server.store.user(1)!!["termsAndConditionIsRead"] = false
        button("Talking about travel").performClick()
        assertTrue(texts(dialog().window!!.decorView).contains("Disclaimer"))
        ok()
        // The second dialog shows the terms URL as a touchable text, and tapping it starts a VIEW
        // of that page.
        dialog().window!!.decorView.touchables.first { (it as? TextView)?.text?.toString() == terms }.performClick()
        assertEquals(terms, started().dataString)
        ok()
        rule.waitFor { action("Talking about travel") == "Cancel" }
        assertEquals(listOf(1), seats)
        // Accepting the terms is saved to the user row on the server.
        assertEquals(true, rule.server.store.user(1)!!["termsAndConditionIsRead"])
        Thread.sleep(3100) // the rows are drawn again from the kept classes every 3 s
        rule.waitFor { true }
        assertEquals("Cancel", action("Talking about travel"))

        button("Talking about travel").performClick()
        rule.waitFor { action("Talking about travel") == "Reserve" }
        assertEquals(emptyList<Int>(), seats)
        // The latest dialog is kept so the next reservation can prove that no new dialog opened.
        val shown = dialog()
        button("Talking about travel").performClick()
        rule.waitFor { seats == listOf(1) }
        // On the second reservation the terms are not asked for again: the seat is taken while the
        // latest dialog is still the one kept from before.
        assertTrue(shown === dialog())
    }

    @Test fun aReplyThatComesAfterTheRowWasScrolledAwayLeavesTheRowsNewClassAsItIs() {
        classes.clear()
        repeat(60) { addClass(100 + it, "Extra $it", sundayAt(8).plusMinutes(it.toLong())) }
        schedule()
        // The first-booking flag is cleared so that the button reserves at once, without opening a
        // dialog.
        Interactors.cacheManager.isBookingFirstTime = false
        val row = rows()[titles().indexOf("Extra 0")]
        button("Extra 0").performClick()
        // Scrolling one screen height makes the RecyclerView reuse the kept row view for another
        // class while the reservation request is still pending.
        gc.vClasses.scrollBy(0, gc.vClasses.height)
        assertTrue(row in rows() && row.findViewById<TextView>(R.id.topic).text != "Extra 0")
        rule.waitFor { classes.first { it["id"] == 100 }.values<Int>("reservedBy") == listOf(1) }
        loaded()
        // After the reservation is stored, the reused row still shows "Reserve" for its new class.
        // The late reply for class 100 is not written onto the row now showing a different class.
        assertEquals("Reserve", row.findViewById<Button>(R.id.button).text.toString())
    }

    @Test fun joiningAZoomClassThatHasBegunOpensTheInAppRoomAtOnce() {
        @Suppress("UNCHECKED_CAST")
        (classes.first { it["id"] == 1 }["supplement"] as MutableMap<String, Any?>)["type"] = "zoom"
        schedule()
        button("Ordering food").performClick()
        val room = started()
        assertEquals(MeetingActivity::class.java.name, room.component!!.className)
        assertEquals(1, room.getIntExtra("class_id", -1))
        assertTrue(room.getBooleanExtra("is_group", false))
        // Joining also records a group attendance for user 1 and class 1 on the server.
        assertTrue(rule.server.store.list("attendances").any { it["userId"] == 1 && it["kind"] == "group" && it["classId"] == 1 })
    }

    @Test fun withoutInAppRoomsJoinOpensTheWebRoomAndTheTesterButtonTheTestRoom() {
        schedule("tester@example.com", "tester123")
        // For this user, Join first shows a dialog and then opens the web room, not the in-app
        // one.
        button("Test room").performClick()
        ok()
        val web = started()
        assertEquals(MeetingWebViewActivity::class.java.name, web.component!!.className)
        assertEquals(rule.server.baseUrl + "meeting/group/142132", web.getStringExtra("url"))

        gc.findViewById<Button>(R.id.testClassButton).performClick()
        val room = rule.follow(gc)
        assertTrue(room is MeetingActivity)
        // The test room opened by the tester button becomes joinable once its join button is
        // enabled.
        rule.waitFor { room.findViewById<Button>(R.id.join_button).isEnabled }
    }

    @Test fun aPrivateClassOpensAsPrivateInTheRoomOrOnItsPageInTheBrowser() {
        var home = rule.signIn("learner@example.com", "learner123")
        rule.waitFor { home.findViewById<View>(R.id.vPrivateClassJoinNow).isShown }
        home.findViewById<View>(R.id.vPrivateClassJoinNow).performClick()
        val room = shadowOf(home).nextStartedActivity
        assertEquals(MeetingActivity::class.java.name, room.component!!.className)
        // The default of true makes the check fail unless the intent explicitly marks the class as
        // not a group class.
        assertFalse(room.getBooleanExtra("is_group", true))

        // With `joinOnUrl` set to false on private class 1, and home launched again, the same
        // button starts a VIEW intent for the class's page instead of the room.
        rule.server.store.list("privateClasses").first { it["id"] == 1 }["joinOnUrl"] = false
        home = rule.launch(LearnerHomeActivity.newInstance(home))
        rule.waitFor { home.findViewById<View>(R.id.vPrivateClassJoinNow).isShown }
        home.findViewById<View>(R.id.vPrivateClassJoinNow).performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(rule.server.baseUrl + "meeting/private/1", page.dataString)
    }

    @Test fun theLessonLinkAndTheHelpSectionsOpenTheirPages() {
        schedule()
        rows()[0].findViewById<View>(R.id.description).performClick()
        val lesson = started()
        assertEquals("cuionline://app/activities/lesson/explore/l1", lesson.dataString)
        // The lesson link is resolved by the package manager to `CatalogActivity`, so the schedule
        // sends it out as a plain link that the catalog handles.
        assertEquals(CatalogActivity::class.java.name, gc.packageManager.resolveActivity(lesson, 0)!!.activityInfo.name)

        gc.vHelpText.performClick()
        assertTrue(gc.vHelpLink.isShown)
        // Expanding the help section is saved in the cache manager as well as shown on screen.
        assertTrue(Interactors.cacheManager.groupclassHelpExpanded)
        gc.vHelpLink.performClick()
        assertEquals(gc.getString(R.string.groupclass_help_url), started().dataString)
    }

    @Test fun theFirstVisitAsksForTheTimeZoneSavesItAndLoads() {
        // An empty time zone on user 1 makes the screen ask for one before loading.
        rule.server.store.user(1)!!["timezone"] = ""
        val controller = Robolectric.buildActivity(GroupClassActivity::class.java, openFromDrawer()).setup()
        val first = controller.get()
        // The prompt cannot be cancelled, and the device's zone is the checked item.
        assertFalse(shadowOf(dialog()).isCancelable)
        assertEquals(TimeZone.getDefault().id, dialog().listView.run { getItemAtPosition(checkedItemPosition) })
        ok()
        // Saving the zone recreates the activity, so the controller returns a new instance, which
        // must be reassigned to `gc` before loading.
        rule.waitFor { controller.get() !== first }
        gc = controller.get()
        loaded()
        assertEquals(TimeZone.getDefault().id, rule.server.store.user(1)!!["timezone"])
        assertEquals(3, gc.adapter.itemCount)
    }

    @Test fun applyingTheDevicesZoneThatIsNotListedSavesIt() {
        val zone = TimeZone.getDefault()
        // The device zone is set to "GMT+05:00", a zone id that is not in the prompt's list.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"))
        try {
            rule.server.store.user(1)!!["timezone"] = ""
            Robolectric.buildActivity(GroupClassActivity::class.java, openFromDrawer()).setup()
            ok()
            rule.waitFor { rule.server.store.user(1)!!["timezone"] == "GMT+05:00" }
        } finally {
            // `TimeZone.setDefault` changes the default for the whole JVM, so it is restored even
            // if the test fails, or later tests would run in the wrong zone.
            TimeZone.setDefault(zone)
        }
    }
}
