/*
 * Plays whole lessons in ActivitySequenceActivity through LessonScreen and the openLesson and
 * doneBefore helpers. The tests cover the order of activities, scoring and the reports the stub
 * server receives, offline handling with pending reports, the bottom-bar tools, and each question
 * type. Answers are looked up from the lesson's stored words with word(question), so the tests
 * follow the seed content. Stopping the server and starting it again on the same port simulates
 * losing and regaining the connection while the app keeps its address. doneBefore seeds server
 * progress so a lesson opens past its first activities.
 */
package com.fennotra.news.lessons

import android.app.Activity
import android.app.AlertDialog
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fennotra.news.AppController
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.fennotra.news.view.activities.VideoFragment
import com.fennotra.news.view.catalog.CatalogUnitsViewModel
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.google.android.exoplayer2.ExoPlayer
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LessonPlayerTest {
    @get:Rule val rule = AppRule()

    /**
     * This is a getter, so each read returns the latest alert dialog, including one opened by the
     * last tool tap.
     */
    private val dialog get() = ShadowAlertDialog.getLatestAlertDialog()

    @Test fun aSharedLessonIsPlayedInOrderReportedAndHandedBackToHome() {
        val home = rule.signIn("learner@example.com", "learner123") as LearnerHomeActivity
        // The second shared row is lesson l6.
        home.bindingShared.vSharedList.getChildAt(1).performClick()
        rule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        // follow launches the started intent. The id l6 given here is what reports filters on.
        val lesson = LessonScreen(rule, rule.follow(home), "l6")
        // Before each activity a loading screen shows its number, type and instructions, with
        // Start.
        assertEquals(listOf("Activity 1 of 2", "Listening comprehension", "Listen to the recording, then answer the questions.", "Start"), lesson.shown)
        lesson.start()
        assertTrue(lesson.screen.findViewById<View>(R.id.vActivityAudio).isShown)
        lesson.tap("To the beach")
        lesson.next()
        assertEquals(listOf("Activity 2 of 2", "Word match"), lesson.shown.take(2))
        lesson.start()
        // The word match has four questions. Each question is a definition, and word() maps it to
        // the word to tap.
        repeat(4) {
            lesson.tap(lesson.word(lesson.question))
            lesson.next()
        }
        // The summary adds both activities: 1 right from the first and 4 from the second give 5 of
        // 5.
        assertEquals(listOf("5 of 5 answers right", "Lesson complete"), lesson.shown.take(2))
        // One time-on-task record per activity, so waiting for two means both were sent.
        rule.waitFor { rule.server.store.list("timeOnTasks").count { it["resourceId"] == "l6" } == 2 }
        // Each activity sends its own report, scored 1 of 1 and 4 of 4.
        assertEquals(listOf(1 to 1, 4 to 4), lesson.reports.map { it["correct"] to it["total"] })
        lesson.tap("Finish")
        assertTrue(lesson.screen.isFinishing)
        // The finished lesson's result is handed to home by hand, and the returned data ticks the
        // second shared row.
        shadowOf(home).receiveResult(lesson.screen.intent, Activity.RESULT_OK, shadowOf(lesson.screen).resultIntent)
        assertTrue(home.bindingShared.vSharedList.getChildAt(1).findViewById<View>(R.id.vDoneCheck).isShown)
    }

    @Test fun afterTheLastLessonOfAUnitContinueOpensItsAchievementTest() {
        // Three of l2's activities are marked done, so the unit opens l2 at its fourth and last
        // activity.
        rule.doneBefore("learner@example.com", "l2", 3)
        val home = rule.signIn("learner@example.com", "learner123")
        val units = home.findViewById<RecyclerView>(R.id.vUnitsList)
        rule.waitFor { units.childCount > 0 }
        units.getChildAt(0).findViewById<View>(R.id.vStartButton).performClick()
        rule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val lesson = LessonScreen(rule, rule.follow(home), "l2")
        assertEquals(listOf("Activity 4 of 4", "Word scramble"), lesson.shown.take(2))
        lesson.start()
        // The scramble asks each of the lesson's words in turn.
        lesson.words.forEach { lesson.unscramble(it.text!!) }
        // Continue after a unit's last lesson starts its achievement test and closes the player.
        lesson.tap("Continue")
        rule.waitFor { shadowOf(lesson.screen).peekNextStartedActivity() != null }
        assertEquals(AchievementTestActivity::class.java.name, shadowOf(lesson.screen).nextStartedActivity.component!!.className)
        assertTrue(lesson.screen.isFinishing)
    }

    @Test fun aCompletedLessonOfflineEitherKeepsItsProgressOrRemovesItToBePlayedAgain() {
        val home = rule.signIn("learner@example.com", "learner123")
        runBlocking { CatalogUnitsViewModel.storeLesson("l1") }
        // The lesson is stored first, so it can open while offline, and l1 counts as complete.
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val intent = ActivitySequenceActivity.LessonActivityContract().createIntent(home, "l1")
        var screen = rule.launch(intent)
        // Opening a completed lesson offline asks whether to play it again.
        assertEquals("You are offline", shadowOf(dialog).title)
        // The negative button keeps the progress and closes the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        rule.waitFor { screen.isFinishing }
        assertTrue(AppController.get().dataHelper.getLesson("l1")!!.isComplete)
        screen = rule.launch(intent)
        // The positive button clears the stored completion and restarts at activity 1 of 4.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        rule.waitFor { !AppController.get().dataHelper.getLesson("l1")!!.isComplete }
        rule.waitFor { "Start" in texts(screen.window.decorView) }
        assertEquals(listOf("Activity 1 of 4", "Reading comprehension"), texts(screen.window.decorView).take(2))
    }

    @Test fun aCompletedLessonOnlineSendsTheReportsKeptWhileTheServerWasOutOfReach() {
        // at = 1 skips l7's first activity, so Start opens its vocabulary quiz.
        val lesson = rule.openLesson("l7", at = 1)
        lesson.start()
        val port = rule.server.port
        rule.server.stop()
        // The three answers are given while the server is down, so their report waits as pending.
        repeat(3) {
            lesson.choose(lesson.word(lesson.question))
            lesson.next()
        }
        rule.waitFor { AppController.get().dataHelper.hasPendingReports() }
        rule.server.start(port)
        lesson.tap("Finish")
        // Relaunching the same intent sends the pending report. Because the lesson is complete,
        // the screen then closes itself.
        val again = rule.launch(lesson.screen.intent)
        rule.waitFor { !AppController.get().dataHelper.hasPendingReports() }
        rule.waitFor { again.isFinishing }
        // Exactly one report arrives, with 3 of 3 right.
        assertEquals(listOf(3 to 3), lesson.reports.map { it["correct"] to it["total"] })
    }

    @Test fun theLessonToolsShowTheSummaryTheWordsATranslationAndTheInstructions() {
        val lesson = rule.openLesson("l1")
        lesson.start()
        lesson.tool(R.id.menu_summary)
        // Each tool opens its own dialog, which the dialog getter then reads.
        assertEquals("A short lesson: at the café.", shadowOf(dialog).message)
        lesson.tool(R.id.menu_instructions)
        assertEquals("Read the text, then answer the questions.", shadowOf(dialog).message)
        lesson.tool(R.id.menu_words_list)
        assertEquals("coffee: a hot drink made from roasted beans", dialog.listView.adapter.getItem(0))
        // The word list holds l1's five words as "word: definition" lines.
        assertEquals(5, dialog.listView.adapter.count)
        val body = lesson.screen.findViewById<TextView>(R.id.vActivityBody)
        // Words in the reading text are clickable spans, and the span at index 1 is "menu".
        val menu = (body.text as Spanned).getSpans(0, body.text.length, ClickableSpan::class.java)[1]
        menu.onClick(body)
        rule.waitFor { true }
        // A tapped word opens a list with only that word's definition.
        assertEquals(listOf("menu: a list of the food and drinks you can order"), (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it) })
        // With Spanish as the default locale, the translate tool targets Spanish.
        Locale.setDefault(Locale("es"))
        lesson.tool(R.id.menu_translate)
        val translator = dialog.window!!.decorView
        // The translator dialog holds exactly one EditText.
        all(translator).filterIsInstance<EditText>().single().setText("coffee")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The translation arrives asynchronously, so the test waits for it to show.
        rule.waitFor { "café" in texts(translator) }
    }

    @Test fun theLoadingScreenDisablesEveryToolAndEachActivityTypeItsOwnPanes() {
        val lesson = rule.openLesson("l7", at = 1)
        val menu = lesson.screen.findViewById<Toolbar>(R.id.vBottomBar).menu
        // While the loading screen shows, every bottom-bar item is disabled.
        assertTrue(menu.children.none { it.isEnabled })
        lesson.start()
        // In the vocabulary quiz, only the third of the four items stays disabled.
        assertEquals(listOf(true, true, false, true), menu.children.map { it.isEnabled }.toList())
    }

    @Test fun readingComprehensionShowsTheTextAndScoresItsQuestions() {
        val lesson = rule.openLesson("l5")
        lesson.start()
        assertTrue(lesson.shown[1].startsWith("Before you apply for a job"))
        // "First" is the wrong answer to the first question and "Confident" the right answer to
        // the second, so the report is 1 of 2.
        lesson.tap("First")
        assertTrue("Not quite." in lesson.shown)
        lesson.next()
        lesson.tap("Confident")
        assertTrue("Right!" in lesson.shown)
        lesson.next()
        assertEquals(1 to 2, lesson.reported())
        // After the reading, the lesson moves on to its vocabulary quiz.
        assertEquals(listOf("Activity 2 of 2", "Vocabulary quiz"), lesson.shown.take(2))
    }

    @Test fun theVocabularyQuizAsksTheLessonsWords() {
        val lesson = rule.openLesson("l7", at = 1)
        lesson.start()
        repeat(3) {
            // Only the first answer is wrong, so the report is 2 of 3.
            lesson.choose(lesson.word(lesson.question), wrongly = it == 0)
            lesson.next()
        }
        // That was l7's last activity, so the completion screen follows.
        assertEquals(2 to 3, lesson.reported())
        assertEquals("Lesson complete", lesson.shown[1])
    }

    @Test fun theTimestampQuizStopsTheVideoAtEachQuestionsTime() {
        val lesson = rule.openLesson("l8")
        // The screen shows a second late in real time, and the video keeps playing meanwhile.
        lesson.start(lateMs = 1000)
        val video = lesson.current
        // The player field is private, so it is read by reflection to check playback has passed
        // 1000 ms.
        val player = VideoFragment::class.java.getDeclaredField("player").apply { isAccessible = true }.get(video) as ExoPlayer
        assertTrue(player.currentPosition >= 1000)
        assertTrue(lesson.screen.findViewById<View>(R.id.vActivityVideo).isShown)
        assertTrue(lesson.screen.findViewById<View>(R.id.vActivityAudio).isShown)
        // playUntil advances the looper 100 ms at a time until the video stops at the question's
        // time.
        lesson.playUntil { "Which floor is the room on?" in lesson.shown }
        lesson.tap("Third")
        lesson.next()
        // The report is sent only once the rest of the video has played.
        lesson.playUntil { lesson.reports.isNotEmpty() }
        assertEquals(1 to 1, lesson.reported())
    }

    @Test fun theAdvancedTimestampQuizIsAnsweredByTyping() {
        val lesson = rule.openLesson("l3", at = 1)
        lesson.start()
        // l3 skips its first activity, and its questions are answered by typing in the input box.
        lesson.playUntil { "Where do you turn left?" in lesson.shown }
        lesson.type("at the museum")
        lesson.next()
        lesson.playUntil { "When is the square crowded?" in lesson.shown }
        lesson.type("on sundays")
        lesson.next()
        lesson.playUntil { lesson.reports.isNotEmpty() }
        // Of the two typed answers, one is scored right, so the report is 1 of 2.
        assertEquals(1 to 2, lesson.reported())
    }
}
