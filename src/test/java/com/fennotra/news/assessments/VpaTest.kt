/*
 * Takes users through the proficiency assessment against the stub server and checks the
 * vpaProgresses record and user flags the server keeps. The path runs from the get-ready dialog
 * through the level choice and the grammar, listening and reading sections to the summary. The
 * steps use the shared sees, tap and answer helpers. The dialog helper waits for a showing dialog,
 * back presses back and waits for a new one, and press reads a dialog's message before tapping a
 * button. answered seeds five answers so that a test starts at the last question.
 */
package com.fennotra.news.assessments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.texts
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.login.SplashActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOrientationActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.obj

/** The proficiency assessment: from sign-in or its link through its sections to the summary, and where it leads. */
@RunWith(RobolectricTestRunner::class)
class VpaTest {
    @get:Rule val rule = AppRule()

    @Test fun assessmentFromSignInToSummary() {
        val vpa = rule.signIn("assess@example.com", "assess123")
        val ready = dialog()
        assertTrue("You have 3 days left before your lessons are blocked until you take the test." in texts(ready.window!!.decorView))
        ready.findViewById<View>(R.id.vTestMyLevelButton).performClick()
        // The level chosen here decides the difficulty saved below.
        rule.tap(vpa, "Some English")
        rule.answer(vpa, R.id.vGrammarStart, "She ___ to work every day." to "goes", "They ___ in Paris last year." to "were")
        rule.answer(vpa, R.id.vListeningStart, "What opens in the city?" to "A park", "How is the traffic?" to "Light")
        // Four of the six questions are done after two sections.
        rule.sees(vpa, "4 of 6")
        rule.answer(vpa, R.id.vReadingStart, "How often does Maria go to the café?" to "Every morning", "What does she ask for at the end?" to "The bill")
        rule.sees(vpa, "Your results")
        assertTrue(texts(vpa.window.decorView).containsAll(listOf("1680", "Advanced")))
        val progress = rule.server.store.list("vpaProgresses").single { it["userId"] == 3 }
        // medium follows the Some English choice; every one of the six saved answers must be
        // marked correct.
        assertEquals("medium", progress["difficulty"])
        assertEquals(List(6) { true }, (progress["answers"] as List<*>).map { (it as Map<*, *>)["correct"] })
        // Finishing clears mustTakeVpa on the user.
        assertEquals(false, rule.server.store.user(3)!!["mustTakeVpa"])
        rule.tap(vpa, "Continue")
        assertEquals(LearnerHomeActivity::class.java.name, shadowOf(vpa).nextStartedActivity.component!!.className)
    }

    /** "Do it later" tells the server and goes home; once the assessment is blocked it isn't offered. */
    @Test fun getReadyDialogPutsItOffUnlessBlocked() {
        val vpa = rule.signIn("assess@example.com", "assess123")
        val first = dialog()
        first.findViewById<View>(R.id.vDoLaterButton).performClick()
        rule.waitFor { shadowOf(vpa).peekNextStartedActivity() != null }
        assertEquals(LearnerHomeActivity::class.java.name, shadowOf(vpa).nextStartedActivity.component!!.className)
        assertEquals(false, rule.server.store.user(3)!!["mustTakeVpa"])

        // With the assessment blocked, the relaunched screen shows a fresh dialog without the
        // later option; comparing by identity keeps the first dialog from passing the wait.
        rule.server.store.user(3)!!["hasBlockedVpa"] = true
        rule.launch(VpaActivity.newInstance(vpa))
        rule.waitFor { ShadowDialog.getLatestDialog() !== first }
        assertFalse(dialog().findViewById<View>(R.id.vDoLaterButton).isShown)
    }

    /** Back asks before leaving the start screen and pauses a question; quitting a linked assessment goes home. */
    @Test fun linkPauseAndQuit() {
        rule.signIn("tabs@example.com", "tabs1234")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("cuionline://app/vpa"))
        // Resolves the link through the package manager to the activity that declares it, then
        // names that class on the intent, so launch starts it with the link as data.
        val vpa = rule.launch(link.setClassName(rule.app, rule.app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)) as VpaActivity
        dialog().findViewById<View>(R.id.vTestMyLevelButton).performClick()
        rule.tap(vpa, "No English")
        rule.waitFor { vpa.findViewById<View>(R.id.vGrammarStart)?.isEnabled == true }
        // At the start screen back asks about exiting; the positive button keeps the user here, as
        // the section start still follows.
        assertEquals(vpa.getString(R.string.sure_exit), back(vpa).press(AlertDialog.BUTTON_POSITIVE))
        // No answers given, so this only waits for the grammar start and taps it.
        rule.answer(vpa, R.id.vGrammarStart)
        rule.sees(vpa, "1 of 6")
        vpa.findViewById<Toolbar>(R.id.vBottomBar).menu.performIdentifierAction(R.id.mInstructions, 0)
        // The instructions item shows the grammar description; during a question back shows the
        // paused message, and positive resumes at that question.
        assertEquals(vpa.getString(R.string.grammar_description), (ShadowDialog.getLatestDialog() as AlertDialog).press(AlertDialog.BUTTON_POSITIVE))
        assertEquals(vpa.getString(R.string.test_paused), back(vpa).press(AlertDialog.BUTTON_POSITIVE))
        rule.sees(vpa, "She ___ to work every day.")
        // Negative quits: an assessment opened from a link finishes and starts the home screen.
        back(vpa).press(AlertDialog.BUTTON_NEGATIVE)
        rule.waitFor { vpa.isFinishing }
        assertEquals(LearnerHomeActivity::class.java.name, shadowOf(vpa).nextStartedActivity.component!!.className)
        // The No English choice gave user 5 the easy difficulty.
        assertEquals("easy", rule.server.store.list("vpaProgresses").single { it["userId"] == 5 }["difficulty"])
    }

    /** After the summary a learner who only takes the assessment is signed out; one with a needs analysis to do goes there. */
    @Test fun summaryLeadsOnByUser() {
        // Five answers stored ahead for user 10 leave one reading question before the summary,
        // after which this user is signed out to the splash with an empty token.
        answered(10)
        val vpa = rule.signIn("vpaonly@example.com", "vpaonly12")
        rule.answer(vpa, R.id.vReadingStart, "What does she ask for at the end?" to "Water")
        rule.tap(vpa, "Continue")
        rule.waitFor { shadowOf(vpa).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(vpa).nextStartedActivity.component!!.className)
        assertEquals("", Interactors.cacheManager.userToken)

        // User 4 gets the same head start, and their summary leads to the needs analysis
        // orientation instead.
        answered(4)
        rule.signIn("orientation@example.com", "orient123")
        val next = rule.launch(VpaActivity.newInstance(rule.app))
        rule.answer(next, R.id.vReadingStart, "What does she ask for at the end?" to "The bill")
        rule.tap(next, "Continue")
        rule.waitFor { shadowOf(next).peekNextStartedActivity() != null }
        assertEquals(NeedsAnalysisOrientationActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }

    private fun dialog(): Dialog {
        rule.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Presses back and returns the dialog that it opens. */
    private fun back(vpa: VpaActivity): AlertDialog {
        val before = ShadowDialog.getLatestDialog()
        vpa.onBackPressedDispatcher.onBackPressed()
        // Compared by identity, so a dialog left over from before doesn't end the wait.
        rule.waitFor { ShadowDialog.getLatestDialog() !== before }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Taps the button [which]; returns the dialog's message. */
    private fun AlertDialog.press(which: Int): String =
        findViewById<TextView>(android.R.id.message).text.toString().also { getButton(which).performClick(); rule.waitFor { true } }

    /** Gives the user the first five answers of the assessment, so that one question is left. */
    private fun answered(userId: Int) {
        val questions = rule.server.store.obj("vpa")["questions"] as List<*>
        // Each seeded answer copies the question's id and section from the stub's vpa questions,
        // in their listed order, with an empty answer marked correct.
        rule.server.store.add("vpaProgresses", obj("userId" to userId, "answers" to questions.take(5).map {
            obj("questionId" to (it as Map<*, *>)["id"], "section" to it["section"], "answer" to "", "correct" to true)
        }.toMutableList()))
    }
}
