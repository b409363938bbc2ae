/*
 * Runs the needs analysis through its screens against the stub server and checks both what each
 * screen shows and the module progress the server saves. Each test signs in a user whose stored
 * progress puts them at a different stage. The module helper reads progress back from the
 * naProgresses records. The overview helper follows started screens until the overview appears,
 * and step taps one half of the stepper. Starts are awaited with peekNextStartedActivity, which
 * leaves the intent in place, then read with nextStartedActivity, which consumes it. The last test
 * binds NeedsAnalysisDynamicAdapter directly, without an activity.
 */
package com.fennotra.news.assessments

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import com.fennotra.news.AppController
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOverviewActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisTabActivity
import com.fennotra.news.view.needsAnalysis.PersonalizingActivity
import com.fennotra.news.view.needsAnalysis.components.CheckboxWithMultyselectSubmenu
import com.fennotra.news.view.needsAnalysis.components.NeedsAnalysisDynamicAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.obj

/** The needs analysis as sign-in opens it: orientation, the questionnaire, personalizing and the overview. */
@RunWith(RobolectricTestRunner::class)
class NeedsAnalysisTest {
    @get:Rule val rule = AppRule()

    /**
     * Flattens the moduleProgresses of every naProgresses record and returns the one module with
     * this id, as the stored map itself; single fails when the id is missing or appears twice.
     */
    private fun module(id: Int): MutableMap<String, Any?> = rule.server.store.list("naProgresses")
        .flatMap { @Suppress("UNCHECKED_CAST") (it["moduleProgresses"] as List<MutableMap<String, Any?>>) }.single { it["id"] == id }

    @Test fun orientationLeadsToQuestionnaire() {
        val orientation = rule.signIn("orientation@example.com", "orient123")
        rule.sees(orientation, "Word bank")
        rule.tap(orientation, "Lessons")
        rule.sees(orientation, "Short lessons built on real news, audio and video.")
        rule.tap(orientation, "Next")
        // Peek only, so the intent is still there for follow to take.
        rule.waitFor { shadowOf(orientation).peekNextStartedActivity() != null }
        assertTrue(rule.follow(orientation) is NeedsAnalysisTabActivity)
        assertEquals(true, module(411)["isComplete"])
    }

    /** A module with a required question left empty comes back with its error; answered, Next saves it and goes on. */
    @Test fun questionnaireSavesEachModule() {
        val tabs = rule.signIn("tabs@example.com", "tabs1234")
        rule.tap(tabs, "For work")
        rule.tap(tabs, "Next")
        rule.sees(tabs, "This question is required.")
        // Failed validation must not mark the module complete on the server.
        assertEquals(false, module(512)["isComplete"])
        tabs.findViewById<View>(R.id.checker).performClick()
        rule.tap(tabs, "Reading")
        rule.tap(tabs, "Next")
        rule.sees(tabs, "Your time")
        // The first module's answers as the server received them: one record per chosen option,
        // holding question and option ids.
        assertEquals(listOf(obj("questionId" to 201, "optionId" to 1), obj("questionId" to 202, "optionId" to 7)), module(512)["answers"])
        rule.tap(tabs, "1 to 3 hours")
        rule.tap(tabs, "Next")
        rule.waitFor { shadowOf(tabs).peekNextStartedActivity() != null }
        assertEquals(PersonalizingActivity::class.java.name, shadowOf(tabs).nextStartedActivity.component!!.className)
        // The next module is saved as complete with its answer when Next leaves it for
        // personalizing.
        assertEquals(true to listOf(obj("questionId" to 301, "optionId" to 10)), module(513)["isComplete"] to module(513)["answers"])
    }

    @Test fun personalizingThenOverviewStartsTheLearning() {
        val overview = overview()
        assertTrue(texts(overview.window.decorView).containsAll(listOf("Elementary", "Recommended units", "Everyday English", "2", "8")))
        rule.tap(overview, "Start")
        rule.waitFor { shadowOf(overview).peekNextStartedActivity() != null }
        assertEquals(LearnerHomeActivity::class.java.name, shadowOf(overview).nextStartedActivity.component!!.className)
        assertEquals(true, module(614)["isComplete"])
    }

    /** Out of reach of the server, Start still opens the home screen. */
    @Test fun overviewStartWithoutNetworkOpensHome() {
        val overview = overview()
        rule.server.stop()
        rule.tap(overview, "Start")
        rule.waitFor { shadowOf(overview).peekNextStartedActivity() != null }
        assertEquals(LearnerHomeActivity::class.java.name, shadowOf(overview).nextStartedActivity.component!!.className)
    }

    /** With a link waiting from before sign-in, Start opens it instead of the home screen. */
    @Test fun overviewStartOpensPendingLink() {
        val overview = overview()
        // Set straight on the app controller as if a link had arrived before sign-in; Start must
        // open it as a view intent and then clear it.
        AppController.get().deepLink = "cuionline://app/catalog/units"
        rule.tap(overview, "Start")
        rule.waitFor { shadowOf(overview).peekNextStartedActivity() != null }
        val next = shadowOf(overview).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "cuionline://app/catalog/units", next.action to next.dataString)
        assertNull(AppController.get().deepLink)
    }

    /** The stepper goes back to a finished module at once, or after confirming when answers aren't saved. */
    @Test fun stepperAsksBeforeLeavingUnsavedAnswers() {
        // Marking module 512 complete with saved answers lets the stepper move forward to the next
        // module without the questionnaire's own Next.
        module(512).apply {
            this["isComplete"] = true
            this["answers"] = mutableListOf(obj("questionId" to 201, "optionId" to 2), obj("questionId" to 202, "optionId" to 5))
        }
        val tabs = rule.signIn("tabs@example.com", "tabs1234")
        rule.sees(tabs, "Your goals")
        step(tabs, 1)
        rule.sees(tabs, "Your time")
        step(tabs, 0)
        rule.sees(tabs, "Your goals")
        // Changing an answer leaves it unsaved, so the next step raises the confirm dialog: the
        // positive button keeps the current module and the negative one leaves it.
        rule.tap(tabs, "For fun")
        step(tabs, 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Your goals", tabs.findViewById<android.widget.TextView>(R.id.needs_analysis_tab_title).text)
        step(tabs, 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        rule.sees(tabs, "Your time")
    }

    /** Unchecked and checked again, a multi-select question shows its options unselected, as their answers are gone. */
    @Test fun multiSelectCheckedAgainShowsOptionsUnselected() {
        val tabs = rule.signIn("tabs@example.com", "tabs1234")
        rule.sees(tabs, "Your goals")
        val checker = tabs.findViewById<View>(R.id.checker)
        // Check, select Reading, uncheck, then check again; the last check must not bring Reading
        // back selected.
        checker.performClick()
        rule.tap(tabs, "Reading")
        checker.performClick()
        checker.performClick()
        // Goes up two parents from the checker to the row that holds the options list, then picks
        // the option text reading Reading.
        val reading = (checker.parent.parent as View).findViewById<ViewGroup>(R.id.options).children.map { it.findViewById<TextView>(R.id.option_text) }.single { it.text == "Reading" }
        // The test takes the primary text colour as the unselected look.
        assertEquals(tabs.getColor(R.color.primary), reading.currentTextColor)
    }

    /** A recycled multi-select row bound to an unanswered question shows it unanswered and keeps the other's answers. */
    @Test fun multiSelectRowRecycledForUnansweredQuestion() {
        fun question(id: Int, answered: Boolean) = NeedsAnalysisProgress.QuestionsItem(
            id = id, type = NeedsAnalysisDynamicAdapter.TYPE_MULTI_SELECT, text = "Skills $id",
            options = listOf(NeedsAnalysisProgress.OptionsItem(id = 5, text = "Speaking")),
            questionProgresses = if (answered) mutableListOf(NeedsAnalysisProgress.QuestionProgresses(id, 5)) else mutableListOf(),
        )
        val answered = question(1, true)
        val adapter = NeedsAnalysisDynamicAdapter(listOf(answered, question(2, false)))
        // The row is created under a FrameLayout whose context wraps AppTheme, so the inflated
        // views can resolve theme attributes; the one holder is then bound to position 0 and
        // rebound to position 1, as recycling would.
        val holder = adapter.createViewHolder(FrameLayout(ContextThemeWrapper(rule.app, R.style.AppTheme)), adapter.getItemViewType(0)) as CheckboxWithMultyselectSubmenu
        adapter.bindViewHolder(holder, 0)
        assertTrue(holder.checker.isChecked && holder.options.visibility == View.VISIBLE)
        assertTrue(holder.options.findViewById<CheckBox>(R.id.option_checker).isChecked)
        adapter.bindViewHolder(holder, 1)
        assertFalse(holder.checker.isChecked || holder.options.visibility == View.VISIBLE)
        assertFalse(holder.options.findViewById<CheckBox>(R.id.option_checker).isChecked)
        // Rebinding to the unanswered question must leave the first question's single progress
        // entry in place.
        assertEquals(1, answered.questionProgresses.size)
    }

    /** Signs in the learner whose plan is being put together and follows personalizing to the overview. */
    private fun overview(): Activity {
        var screen = rule.signIn("personal@example.com", "personal1")
        // Each pass waits for the current screen to start another and moves to it, so the loop
        // ends on the overview however many screens come in between.
        while (screen !is NeedsAnalysisOverviewActivity) {
            val from = screen
            rule.waitFor { shadowOf(from).peekNextStartedActivity() != null }
            screen = rule.follow(from)
        }
        return screen
    }

    private fun step(tabs: Activity, position: Int) {
        val stepper = tabs.findViewById<View>(R.id.stepper)
        // Treats the stepper as two equal halves and taps the middle of one: for width 400,
        // position 0 gives 400 * 0.5 / 2 = 100 and position 1 gives 400 * 1.5 / 2 = 300.
        val x = stepper.width * (position + 0.5f) / 2
        // A lone ACTION_UP at that x and y = 1, with no DOWN before it.
        stepper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1f, 0))
        rule.waitFor { true }
    }
}
