/*
 * Exercises the learner home screen against the stub server: the weekly card, the units and
 * recommended lessons, shared lessons, the class cards and the meeting flow, the terms popup,
 * offline units with pending reports, and PrivateClass.isTimeToJoin. Most tests start from home(),
 * which signs in and waits until both RecyclerViews have rows, so view holders at fixed positions
 * exist. Navigation is checked on intents queued in the shadow activity. rule.follow and
 * rule.launch turn those intents into live activities when the next screen matters. Effects on the
 * server are read back from rule.server.store, after waitFor has let the async requests land.
 */
package com.fennotra.news.home

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.catalog.openLink
import com.fennotra.news.catalog.started
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.texts
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.login.SplashActivity
import com.fennotra.news.view.meeting.MeetingActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.privateClasses.PrivateClassesTabActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import stubserver.iso
import stubserver.values
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class LearnerHomeTest {
    /**
     * The stub server's store is edited before home() in several tests, because the screen reads
     * it at sign-in.
     */
    @get:Rule val rule = AppRule()

    /** The learner's home, once its units and recommended lessons have come. */
    private fun home() = (rule.signIn("learner@example.com", "learner123") as LearnerHomeActivity).also { home ->
        rule.waitFor { listOf(R.id.vUnitsList, R.id.vRecommendedLessonsList).all { home.findViewById<RecyclerView>(it).childCount > 0 } }
    }

    @Test fun weeklyProgressShowsTheMonthAndTheRequirements() {
        val home = home()
        // texts lists the card's visible strings in view order, so the seeded targets are 40
        // minutes, 3 activities and 1 class.
        assertEquals(listOf("This week", "40", "minutes", "3", "activities", "1", "classes", "View more"), texts(home.findViewById(R.id.vWeeklyLayout)))
        home.findViewById<View>(R.id.vMoreText).performClick()
        // The first tap on View more expands the card with the monthly goal line.
        assertTrue(home.findViewById<TextView>(R.id.vWeeklyInfoText).run { isShown && text.startsWith("Monthly goal: 120 minutes") })
        home.findViewById<View>(R.id.vMoreText).performClick()
        // A second tap collapses the card again, so the same button toggles it.
        assertFalse(home.findViewById<View>(R.id.vMoreCard).isShown)
    }

    @Test fun startOnAUnitOpensItsNextLesson() {
        val home = home()
        val units = home.findViewById<RecyclerView>(R.id.vUnitsList)
        units.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.vStartButton).performClick()
        // The lesson is started after an async fetch. peekNextStartedActivity waits without taking
        // the intent, and the next line then takes it.
        rule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val lesson = shadowOf(home).nextStartedActivity
        assertEquals(ActivitySequenceActivity::class.java.name, lesson.component!!.className)
        // The extras carry the unit's goal title, its track id and the lesson to play next, here
        // l2.
        assertEquals(listOf("Everyday English", "track-1", "l2"), listOf("goal", "id", "lesson").map { lesson.getStringExtra(it) })
    }

    @Test fun unitExtraOpensTheAchievementTestOfThatUnit() {
        // home() signs in and loads the data, and then a second home is built directly from an
        // intent.
        home()
        // The "unit" extra set to 2 makes this home skip its own content and start that unit's
        // achievement test.
        val home = Robolectric.buildActivity(LearnerHomeActivity::class.java, LearnerHomeActivity.newInstance(rule.app).putExtra("unit", 2)).setup().get()
        rule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val test = shadowOf(home).nextStartedActivity
        assertEquals(AchievementTestActivity::class.java.name, test.component!!.className)
        // The goal extra is the title of unit 2.
        assertEquals("Around town", test.getStringExtra("goal"))
    }

    @Test fun recommendedLessonsOpenAndDismiss() {
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.vRecommendedLessonsList)
        assertEquals(listOf("Morning news", "The job interview", "Weekend plans"), texts(list))
        // The first card (position 0) opens its lesson, l2.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.vCard).performClick()
        rule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals("l2", shadowOf(home).nextStartedActivity.getStringExtra("lesson"))
        // A long press on the second card asks whether to dismiss it, and the positive button
        // confirms.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.vCard).performLongClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Dismissing posts catalog feedback naming the lesson, here l5.
        rule.waitFor { rule.server.store.list("catalogFeedback").isNotEmpty() }
        assertEquals("l5", rule.server.store.list("catalogFeedback")[0]["lessonId"])
        // The dismissed lesson leaves the list and another takes its place, so three rows remain.
        assertEquals(listOf("Morning news", "Weekend plans", "At the airport"), texts(list))
    }

    @Test fun sharedLessonsOpenTickAndDiscard() {
        val home = home()
        // The shared list is a plain ViewGroup, so rows are reached by child index rather than
        // through an adapter.
        val shared = home.findViewById<android.view.ViewGroup>(R.id.vSharedList)
        assertEquals(listOf("The job interview", "Weekend plans"), texts(shared))
        shared.getChildAt(0).performClick()
        rule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val lesson = shadowOf(home).nextStartedActivity
        assertEquals("l5", lesson.getStringExtra("lesson"))
        // receiveResult hands home the result a finished lesson returns. Listing l5 in
        // passedLessonsId ticks that row.
        shadowOf(home).receiveResult(lesson, Activity.RESULT_OK, Intent().putStringArrayListExtra("passedLessonsId", arrayListOf("l5")))
        assertTrue(shared.getChildAt(0).findViewById<View>(R.id.vDoneCheck).isShown)

        shared.getChildAt(1).findViewById<View>(R.id.vDiscardButton).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the discard is confirmed, the row goes once the server call returns, and
        // assignment 2 is marked dismissed.
        rule.waitFor { shared.childCount == 1 }
        assertEquals(true, rule.server.store.find("assignments", 2)!!["dismissed"])
    }

    @Test fun classCardsJoinOpenTheLessonAndTheBannerLeadsToClassEnded() {
        val home = home()
        // The seeded private class falls inside its join window, so Join now shows and See
        // schedule does not.
        assertTrue(home.findViewById<View>(R.id.vPrivateClassJoinNow).isShown && !home.findViewById<View>(R.id.vPrivateClassSeeSchedule).isShown)
        home.findViewById<View>(R.id.vPrivateClassJoinNow).performClick()
        assertEquals(1, shadowOf(home).nextStartedActivity.getIntExtra("class_id", 0))
        home.findViewById<View>(R.id.vGroupClassLesson).performClick()
        // The group class lesson button starts a deep link. openLink and started resolve it into
        // the lesson intent, which opens l1 in the player.
        val lesson = rule.started(rule.openLink(shadowOf(home).nextStartedActivity.dataString!!))
        assertEquals(ActivitySequenceActivity::class.java.name to "l1", lesson.component!!.className to lesson.getStringExtra("lesson"))

        // The class-soon banner shows because a class is about to start.
        assertTrue(home.findViewById<View>(R.id.vClassSoonContainer).isShown)
        home.findViewById<View>(R.id.vClassSoonButton).performClick()
        // follow launches the intent the banner started, here the meeting screen.
        val meeting = rule.follow(home)
        assertEquals(MeetingActivity::class.java, meeting.javaClass)
        // Join is enabled only after the meeting screen has loaded, so the test waits before
        // tapping.
        rule.waitFor { meeting.findViewById<View>(R.id.join_button)?.isEnabled == true }
        meeting.findViewById<View>(R.id.join_button).performClick()
        rule.waitFor { meeting.findViewById<View>(R.id.leave_button) != null }
        meeting.findViewById<View>(R.id.leave_button).performClick()
        // Leaving returns to home, which then shows the class-ended dialog with its button to
        // return home.
        assertTrue(rule.follow(meeting) is LearnerHomeActivity)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("Class ended", "Return home")))
    }

    @Test fun laterClassesShowTheirScheduleAndTheGroupClassJoins() {
        // Moving the start a day ahead puts the class outside its join window.
        rule.server.store.find("privateClasses", 1)!!["startTime"] = iso(Instant.now().plus(1, ChronoUnit.DAYS))
        val home = home()
        // The card then offers See schedule, which opens the private classes tabs.
        assertFalse(home.findViewById<View>(R.id.vPrivateClassJoinNow).isShown)
        home.findViewById<View>(R.id.vPrivateClassSeeSchedule).performClick()
        assertEquals(PrivateClassesTabActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.vGroupClassJoinNow).performClick()
        // Joining the group class passes its id 1 and the is_group flag.
        assertEquals(listOf(1, true), shadowOf(home).nextStartedActivity.run { listOf(getIntExtra("class_id", 0), getBooleanExtra("is_group", false)) })
    }

    @Test fun withoutClassesTheCardsFindOne() {
        // Removing user 1's private classes and group reservations leaves both cards empty.
        rule.server.store.list("privateClasses").removeAll { it["userId"] == 1 }
        rule.server.store.list("groupClasses").forEach { it.values<Int>("reservedBy").remove(1) }
        val home = home()
        // With no classes the banner stays hidden.
        assertFalse(home.findViewById<View>(R.id.vClassSoonContainer).isShown)
        home.findViewById<View>(R.id.vFindPrivateClassButton).performClick()
        // The private card opens the private classes screen with booking requested, and the group
        // card opens group classes.
        assertTrue(shadowOf(home).nextStartedActivity.getBooleanExtra("shouldGoToBooking", false))
        home.findViewById<View>(R.id.vFindGroupClass).performClick()
        assertEquals(GroupClassActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test fun partnerSessionsCardOpensThePartnerSite() {
        val home = rule.signIn("tester@example.com", "tester123")
        // The tester has no recommended lessons. The partner card opens the partner's web address
        // as intent data.
        assertFalse(home.findViewById<View>(R.id.vRecommendedLessonsLayout).isShown)
        home.findViewById<View>(R.id.vFluetify).performClick()
        assertEquals("https://www.fluentify.com/back", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test fun scoreCircleOpensMyLevel() {
        val home = home()
        home.findViewById<View>(R.id.vUserScore).performClick()
        assertEquals(PerformanceActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** Home, opened again after the organisation's terms changed. */
    private fun privacyPopup(): AlertDialog {
        // home() signs in first, so the second home built below reuses the session.
        home()
        // Setting the flag back to false on the server makes the next home show the terms popup.
        rule.server.store.user(1)!!["termsAndConditionIsRead"] = false
        Robolectric.buildActivity(LearnerHomeActivity::class.java).setup()
        rule.waitFor { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestDialog() as AlertDialog
    }

    @Test fun privacyPopupAgreeIsKept() {
        privacyPopup().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Agreeing writes termsAndConditionIsRead back as true on the server.
        rule.waitFor { rule.server.store.user(1)!!["termsAndConditionIsRead"] == true }
    }

    @Test fun privacyPopupDenyLogsOut() {
        privacyPopup().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The condition holds at once; the call only gives the logout's queued work a chance to
        // run before its intent is read.
        rule.waitFor { true }
        // The logout starts the splash screen from the application context, so the application's
        // shadow holds the intent.
        assertEquals(SplashActivity::class.java.name, shadowOf(rule.app).nextStartedActivity.component!!.className)
        // Logging out also empties the cached user token.
        assertTrue(Interactors.cacheManager.userToken.isEmpty())
    }

    @Test fun savedUnitsGoOfflineAndPendingReportsAreSentOnReturn() {
        val home = home()
        val unit = home.findViewById<RecyclerView>(R.id.vUnitsList).findViewHolderForAdapterPosition(0)!!.itemView
        // Download stores the unit's lessons, l1 and l2, on the device.
        unit.findViewById<View>(R.id.vDownloadButton).performClick()
        rule.waitFor { listOf("l1", "l2").all { rule.app.dataHelper.getLesson(it) != null } }
        val network = shadowOf(rule.app.getSystemService(ConnectivityManager::class.java))
        network.setActiveNetworkInfo(null)
        // Clearing the active network alone is not enough: registered callbacks also get onLost,
        // so the screen hears of the loss.
        network.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        // Once offline with the lessons saved, the unit hides its download button.
        rule.waitFor { !unit.findViewById<View>(R.id.vDownloadButton).isShown }

        // The port is kept so the server restarts at the address the app already uses.
        val port = rule.server.port
        rule.server.stop()
        // A report sent while the server is down is kept on the device as pending.
        rule.app.dataHelper.sendActivityComplete(ActivityCompleteInfo().apply { resourceId = "l2"; activityProgress = 0 }, home)
        rule.waitFor { rule.app.dataHelper.hasPendingReports() }
        rule.server.start(port)
        val again = Robolectric.buildActivity(LearnerHomeActivity::class.java).setup().get()
        // A new home sends the pending reports on start. The test waits until none remain and
        // loading has ended.
        rule.waitFor { !rule.app.dataHelper.hasPendingReports() && !again.findViewById<View>(R.id.vLoading).isShown }
        assertEquals("l2", rule.server.store.list("activityReports").last()["resourceId"])
    }

    @Test fun joinWindowOpensTenMinutesBeforeAndClosesAtTheEnd() {
        // Each case is a 30-minute class that starts the given number of minutes from now.
        fun joinable(startInMinutes: Long) = PrivateClass(startTime = iso(Instant.now().plus(startInMinutes, ChronoUnit.MINUTES)), duration = 30).isTimeToJoin()
        // Starting in 11 minutes is too early and in 9 minutes is inside the 10-minute window. 29
        // minutes ago leaves 1 minute, so it is joinable, while 31 minutes ago the class has
        // ended.
        assertEquals(listOf(false, true, true, false), listOf(11L, 9L, -29L, -31L).map(::joinable))
    }
}
