/*
 * Drives the unit achievement test through its screens against the stub server and checks both
 * what they show and the unitProgresses record the server keeps for track-2. Each test opens the
 * test from the home list through openFromHome or launches it directly. The testAnswers, status
 * and active values seeded on that record beforehand decide where the test starts.
 */
package com.fennotra.news.assessments

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.fennotra.news.view.units.AchievementTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.obj

/** The unit achievement test, from the unit waiting for it on the home screen to its results. */
@RunWith(RobolectricTestRunner::class)
class AchievementTestTest {
    @get:Rule val rule = AppRule()

    /**
     * Re-queried on every read; single fails if the store holds no unitProgresses record for
     * track-2 or more than one, and the map it returns is the stored one, so the assignments below
     * change what the server serves.
     */
    private val progress get() = rule.server.store.list("unitProgresses").single { it["trackId"] == "track-2" }

    private fun openFromHome(): AchievementTestActivity {
        val home = rule.signIn("learner@example.com", "learner123")
        val units = home.findViewById<RecyclerView>(R.id.vUnitsList)
        rule.waitFor { units.adapter?.itemCount == 2 }
        // The unit waiting for its test is the second row; scrolling first lets the list bind a
        // holder for it, which the wait below polls for before its start button is clicked.
        units.scrollToPosition(1)
        rule.waitFor { units.findViewHolderForAdapterPosition(1) != null }
        units.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.vStartButton).performClick()
        return rule.follow(home) as AchievementTestActivity
    }

    private fun choices(test: AchievementTestActivity) = texts(test.findViewById(R.id.vActivityOptions))

    @Test fun achievementTestToResults() {
        val test = openFromHome()
        rule.sees(test, "Around town")
        rule.tap(test, "Start test")
        rule.sees(test, "a building where you can see old or important things")
        test.findViewById<EditText>(R.id.vActivityInput).setText("museum")
        rule.tap(test, "Check")
        rule.sees(test, "full of people")
        assertTrue(choices(test).size > 1)
        rule.tap(test, "crowded")
        rule.sees(test, "a food made from milk")
        assertTrue(choices(test).size > 1)
        rule.tap(test, "cheese")
        rule.sees(test, "3 of 3 answers right")
        assertTrue(texts(test.window.decorView).containsAll(listOf("Units recommended for you", "Work life")))
        // Each answer is stored under its text with whether it was right; all three were right
        // here.
        assertEquals(obj("museum" to true, "crowded" to true, "cheese" to true), progress["testAnswers"])
        assertEquals("COMPLETED" to false, progress["status"] to progress["active"])
        rule.tap(test, "Continue")
        assertTrue(test.isFinishing)
    }

    /** A test taken up again starts at its first open question; one fully answered goes straight to the results. */
    @Test fun answeredQuestionsAreSkipped() {
        // Seeded with one wrong and one right answer, so the test opens at the third question, and
        // a right last answer gives 0 + 1 + 1 = 2 of 3.
        progress["testAnswers"] = obj("museum" to false, "crowded" to true)
        val test = openFromHome()
        rule.tap(test, "Start test")
        rule.sees(test, "a food made from milk")
        rule.tap(test, "cheese")
        rule.sees(test, "2 of 3 answers right")

        // All three answered while the unit is still ACHIEVEMENT and active, so the relaunch must
        // go straight to the results.
        progress["testAnswers"] = obj("museum" to false, "crowded" to true, "cheese" to true)
        progress["status"] = "ACHIEVEMENT"
        progress["active"] = true
        val again = rule.launch(AchievementTestActivity.newInstance(rule.app, "Around town").putExtra("id", "track-2"))
        rule.sees(again, "2 of 3 answers right")
    }

    /** When the last answer can't be sent, the test says so and closes instead of spinning for good. */
    @Test fun failedLastAnswerClosesTheTest() {
        progress["testAnswers"] = obj("museum" to false, "crowded" to true)
        val test = openFromHome()
        rule.tap(test, "Start test")
        rule.sees(test, "a food made from milk")
        // Stopping the server just before the last answer makes sending it fail.
        rule.server.stop()
        rule.tap(test, "cheese")
        rule.waitFor { test.isFinishing }
        assertEquals("Failed. Please try again.", ShadowToast.getTextOfLatestToast())
    }
}
