/*
 * Drives each of the lessons' word games through the shared AppRule. A test opens a lesson at an
 * activity, starts it, answers every word, choosing some wrongly on purpose, and checks the pair
 * the lesson reports, read as right answers against words asked. The lesson object carries the
 * screen, the question text and helpers to choose, tap, type and let time pass. Tests read screen
 * text through texts and reach private players by reflection. Bubble-game tests pause the
 * Choreographer before starting, and read their results dialog through ShadowDialog.
 */
package com.fennotra.news.lessons

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import com.fennotra.news.AppController
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.model.VoxyString
import com.fennotra.news.model.WordPopAnswer
import com.fennotra.news.texts
import com.fennotra.news.view.activities.BubbleGamePostDialog
import com.fennotra.news.view.activities.PreImageTaggerFragment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WordGamesTest {
    /**
     * A new AppRule for each test, since JUnit builds a fresh instance of the class per test;
     * every lesson and report below comes through it.
     */
    @get:Rule val rule = AppRule()

    // The bubbles float on endless animations; unpaused, Robolectric's Choreographer moves the clock a frame for each of
    // their frames, so the bubble tests pause it: the game's time then passes only where the test lets it (later; a frame
    // brings the game in).

    @Test fun audioMatchCountsTheWordChosenForTheOneHeard() {
        val lesson = rule.openLesson("l2", at = 1)
        lesson.start()
        assertTrue(lesson.screen.findViewById<View>(R.id.vActivityAudio).isShown)
        lesson.words.forEachIndexed { i, word ->
            assertEquals("Which word do you hear?", lesson.question)
            lesson.choose(word.text!!, wrongly = i == 0)
            // The shown texts end with one more entry after the feedback, so the feedback is the
            // one before last.
            assertEquals(if (i == 0) "Not quite." else "Right!", lesson.shown.dropLast(1).last())
            lesson.next()
        }
        // One wrong choice, on the first word, leaves 4 right of the 5 asked.
        assertEquals(4 to 5, lesson.reported())
    }

    @Test fun theBubbleGameEndsInItsResultsWhoseNextGoesOn() {
        val lesson = rule.openLesson("l2", at = 2)
        ShadowChoreographer.setPaused(true)
        lesson.start()
        lesson.later(16)
        lesson.words.forEachIndexed { i, word ->
            assertEquals("Pop the word you hear.", lesson.question)
            // Three seconds pass only before the fifth word, so the results read 3.0 seconds; the
            // first four words are popped with no time between them.
            if (i == 4) lesson.later(3000)
            lesson.choose(word.text!!, wrongly = i == 0)
        }
        val results = ShadowDialog.getLatestDialog()
        // The first two texts of the results dialog hold the summary: four words learned and the
        // points the game gives.
        assertEquals(listOf("You learned 4 words in 3.0 seconds", "370 points"), texts(results.window!!.decorView).take(2))
        // Back in the app after leaving it, a tapped word of the results is said.
        rule.leaveAndReturn(lesson.screen)
        val list = results.findViewById<ListView>(R.id.list)
        list.performItemClick(list.getChildAt(0), 0, 0)
        val post = lesson.current.childFragmentManager.findFragmentByTag("post_word_pop")!!
        // The post dialog keeps its players in a private map keyed by word; reflection reads it to
        // check that the tapped row's word was set to play.
        val players = BubbleGamePostDialog::class.java.getDeclaredField("mediaPlayers").apply { isAccessible = true }.get(post) as Map<*, *>
        assertEquals(true, (players[(list.getItemAtPosition(0) as WordPopAnswer).wordString] as ExoPlayer?)?.playWhenReady)
        // Next on the results ends the game with its report and moves on to the lesson's following
        // activity.
        results.findViewById<View>(R.id.next).performClick()
        assertEquals(4 to 5, lesson.reported())
        assertEquals(listOf("Activity 4 of 4", "Word scramble"), lesson.shown.take(2))
    }

    @Test fun theBubbleGameWithDefinitionsAsksByDefinitionAndItsBackLeavesWithoutAResult() {
        val lesson = rule.openLesson("l4", at = 3)
        ShadowChoreographer.setPaused(true)
        lesson.start()
        lesson.later(16)
        lesson.words.forEach { word ->
            assertEquals(word.definition, lesson.question)
            lesson.choose(word.text!!)
        }
        lesson.later()
        val results = ShadowDialog.getLatestDialog()
        // No time was let pass between the pops, so the results read 0.0 seconds for all five
        // words.
        assertEquals("You learned 5 words in 0.0 seconds", texts(results.window!!.decorView).first())
        // Back is sent as a key down then a key up, the pair a hardware key sends, since the
        // dialog acts on back only when the up follows a down.
        results.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        results.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        lesson.later()
        // Back leaves the bubble game itself on screen and reports nothing, so a game left this
        // way earns no result.
        assertEquals(listOf("Activity 4 of 4", "Bubble game"), lesson.shown.take(2))
        assertTrue(lesson.reports.isEmpty())
    }

    @Test fun theImageTaggerShowsThePictureThenCountsTheAreaTappedForEachWord() {
        val lesson = rule.openLesson("l4")
        lesson.start()
        // The picture step comes first, with its sentence on screen; next then opens the tagging.
        assertTrue(lesson.shown.any { it.startsWith("At the market you can buy") })
        lesson.tap(lesson.screen.findViewById<View>(R.id.next))
        // drop(1) leaves out the wrapper's first child, so the remaining views line up with the
        // word order apple, bread, fish, cheese.
        val areas = lesson.screen.findViewById<ViewGroup>(R.id.imageWrapper).children.drop(1).toList()
        listOf("apple", "bread", "fish", "cheese").forEachIndexed { i, word ->
            assertEquals(word, lesson.screen.findViewById<TextView>(R.id.keywordBottom).text)
            // The second word, bread, gets the third area instead of its own, and the other three
            // get theirs: 3 of 4.
            lesson.tap(areas[if (i == 1) 2 else i])
            // Lets the next keyword come up before the loop checks it.
            lesson.later()
        }
        assertEquals(3 to 4, lesson.reported())
    }

    @Test fun theImageTaggersPictureSaysTheLastWordTappedAndItsAudioButtonSaysItAgain() {
        val lesson = rule.openLesson("l4")
        lesson.start()
        // The picture step is a child fragment of the current lesson fragment, found by its
        // container id.
        val pre = lesson.current.childFragmentManager.findFragmentById(R.id.vImageTaggerPre)!!
        // Reads the field afresh on each call, because a tap can put a new player into it.
        fun player() = PreImageTaggerFragment::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(pre) as ExoPlayer
        val spots = all(pre.requireView().findViewById(R.id.imageWrapper)).filterIsInstance<ImageButton>()
        lesson.tap(spots[0])
        val first = player()
        lesson.tap(spots[1])
        // The second tap leaves the first player idle, so the first word stops when the second is
        // said.
        assertEquals(Player.STATE_IDLE, first.playbackState)
        // After a tap the audio button is enabled, ready to say the last word again.
        assertTrue(pre.requireView().findViewById<View>(R.id.audioButton).isEnabled)
        val second = player()
        lesson.tap(pre.requireView().findViewById<View>(R.id.next))
        // Leaving the picture step leaves the last player idle too.
        assertEquals(Player.STATE_IDLE, second.playbackState)
    }

    @Test fun theMemoryGameCountsAPairAsRightOnlyWhenFoundWithoutAMiss() {
        val lesson = rule.openLesson("l4", at = 2)
        lesson.start()
        // Cards are the views tagged with a VoxyString; cardsOf picks a word's cards by that tag's
        // key.
        val cards = all(lesson.screen.findViewById(R.id.vActivityOptions)).filter { it.tag is VoxyString }
        fun cardsOf(key: String) = cards.filter { (it.tag as VoxyString).key == key }
        // Apple and bread are first turned up together, a miss; later(1000) lets that wrong pair
        // play out before the real pairs are tapped.
        lesson.tap(cardsOf("apple")[0])
        lesson.tap(cardsOf("bread")[0])
        lesson.later(1000)
        lesson.words.forEach { word -> cardsOf(word.key).forEach { lesson.tap(it) } }
        assertEquals("Not quite.", lesson.shown.dropLast(1).last())
        lesson.next()
        // The miss touches both apple and bread, so of five pairs only three count: 3 of 5.
        assertEquals(3 to 5, lesson.reported())
    }

    @Test fun theSentenceMixCountsASentenceBuiltInItsOrder() {
        val lesson = rule.openLesson("l3", at = 2)
        lesson.start()
        val sentences = listOf("Walk down the street and turn left at the museum.", "The square is crowded on Saturdays, so walk quickly.")
        // The first sentence is tapped back to front and the second in order, so 1 of 2 counts.
        listOf(0, 1).forEachIndexed { i, s ->
            val parts = sentences[s].split(' ')
            (if (i == 0) parts.reversed() else parts).forEach { lesson.tap(it) }
            lesson.next()
        }
        assertEquals(1 to 2, lesson.reported())
    }

    @Test fun missingWordsCountsTheWordTypedIntoItsSentence() {
        val lesson = rule.openLesson("l1", at = 3)
        lesson.start()
        assertEquals("She reads the menu and orders a _____ and a croissant.", lesson.question)
        lesson.words.forEachIndexed { i, word ->
            lesson.type(if (i == 1) "meal" else word.text!!.uppercase())
            lesson.next()
        }
        assertEquals(4 to 5, lesson.reported())
    }

    @Test fun wordMatchCountsEachWordAndTheServerMovesItsStrength() {
        val lesson = rule.openLesson("l9", at = 1)
        lesson.start()
        lesson.words.forEachIndexed { i, word ->
            assertEquals(word.definition, lesson.question)
            lesson.choose(word.text!!, wrongly = i == 2)
            lesson.next()
        }
        assertEquals(2 to 3, lesson.reported())
        // The lesson's last stored activity holds the per-word results the app saved.
        val stored = AppController.get().dataHelper.getLesson("l9")!!.activities.last()
        assertEquals(mapOf("hello" to true, "weather2" to true, "hobby" to false), stored.wordPerformance)
        // Strengths come from the server's stored words for user 9, limited to the three words
        // answered.
        val strengths = rule.server.store.list("words").filter { it["userId"] == 9 && it["key"] in stored.wordPerformance }.associate { it["key"] to it["strength"] }
        // Right words end as good, and hobby, the one chosen wrongly, as weak.
        assertEquals(mapOf("hello" to "good", "weather2" to "good", "hobby" to "weak"), strengths)
    }

    @Test fun theWordScrambleCountsAWordSpelledInOrder() {
        val lesson = rule.openLesson("l2", at = 3)
        lesson.start()
        lesson.words.forEachIndexed { i, word ->
            assertEquals(word.definition, lesson.screen.findViewById<TextView>(R.id.context_tv).text)
            // Only the first word is spelled wrongly, so 4 of 5.
            lesson.unscramble(word.text!!, wrongly = i == 0)
        }
        assertEquals(4 to 5, lesson.reported())
    }
}
