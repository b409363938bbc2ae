/*
 * Opens the performance screen from the home screen and checks the level scale, the score circles,
 * and past assessments with their summary. It also checks the dialog shown when the assessment is
 * not available in the app, and the active goals page. Score circles are read by drawing each one
 * into an offscreen canvas. Started screens are read with nextStartedActivity, which consumes each
 * intent it returns.
 */
package com.fennotra.news.assessments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.fennotra.news.R
import com.fennotra.news.AppRule
import com.fennotra.news.lessons.all
import com.fennotra.news.texts
import com.fennotra.news.view.custom.UserScoreCircle
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Performance: my level with the past assessments, the "no opt" dialog, the active goals. */
@RunWith(RobolectricTestRunner::class)
class PerformanceTest {
    @get:Rule val rule = AppRule()

    private fun openFromHome(): Activity {
        val home = rule.signIn("learner@example.com", "learner123")
        home.findViewById<View>(R.id.vUserScore).performClick()
        return rule.follow(home)
    }

    /** What each score circle on [screen] draws. */
    private fun circles(screen: Activity) = all(screen.window.decorView).filterIsInstance<UserScoreCircle>().map { circle ->
        Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)).also { circle.draw(it) }.let { shadowOf(it).getDrawnTextEvent(0).text }
    }

    /**
     * Consumes the next started intent; fails if nothing was started.
     */
    private fun started(screen: Activity): String = shadowOf(screen).nextStartedActivity.component!!.className

    @Test fun myLevelWithPastAssessments() {
        val performance = openFromHome()
        rule.sees(performance, "Total score: 840")
        // circles reads the first text each UserScoreCircle draws on a 100 by 100 bitmap, in
        // view-tree order, so a circle that draws no text fails the test.
        assertEquals(listOf("50%", "40%"), circles(performance))
        val scale = performance.findViewById<ViewGroup>(R.id.vLevelsWrapper)
        // Every row of the level scale must have a laid-out second child, that is, one with a
        // height above zero.
        assertTrue(scale.childCount > 0 && (0 until scale.childCount).all { (scale.getChildAt(it) as ViewGroup).getChildAt(1).height > 0 })
        val shown = texts(performance.window.decorView)
        assertTrue(shown.containsAll(listOf("Intermediate", "You talk about familiar topics with ease.", "Score 672-1008", "Your next assessment is ready.")))
        // The 840 entry must come before the 672 one in the tree's text order.
        assertTrue(shown.indexOf("Total score: 840") < shown.indexOf("Total score: 672"))

        rule.tap(performance, "Total score: 672")
        val summary = rule.follow(performance)
        rule.sees(summary, "Your results")
        assertTrue(texts(summary.window.decorView).containsAll(listOf("672", "Elementary")))
        // The summary shows four circles of its own.
        assertEquals(listOf("40%", "30%", "40%", "50%"), circles(summary))
        rule.tap(summary, "Continue")
        assertEquals(PerformanceActivity::class.java.name, started(summary))

        // Back on the performance screen, whose earlier start was already consumed by started.
        rule.tap(performance, "Test your level")
        assertEquals(VpaActivity::class.java.name, started(performance))
    }

    /** Without the assessment in the app, the drawer's footer and my level lead to the dialog with the support link. */
    @Test fun noOptDialogLinksToSupport() {
        // Replacing user 1's features with a map holding only the Android flag, set off, plus an
        // expired date, puts the learner in the case the test comment describes.
        rule.server.store.user(1)!!.apply {
            this["features"] = mutableMapOf("hasVpaEnabledOnAndroid" to false)
            this["isVpaDateExpired"] = true
        }
        val home = rule.signIn("learner@example.com", "learner123")
        home.findViewById<View>(R.id.vTestLevelButton).performClick()
        val performance = rule.follow(home)
        // See more opens the dialog; its support view must start a view intent for the support
        // link.
        rule.tap(performance, "See more")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("Your organization has not set up the proficiency assessment in the app." in texts(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.vContactSupport).performClick()
        val link = shadowOf(performance).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.example.com/support", link.action to link.dataString)
    }

    @Test fun activeGoalsShowEachTrackWithItsChart() {
        val performance = openFromHome()
        // The second pager page holds the active goals.
        performance.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        rule.sees(performance, "Around town")
        assertTrue(texts(performance.window.decorView).containsAll(listOf("Everyday English", "80% average")))
        val chart = performance.findViewById<ViewGroup>(R.id.chart_skill_units_active_goal_chart)
        // One track, one chart entry.
        assertEquals(1, chart.childCount)
    }
}
