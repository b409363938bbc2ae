/*
 * Runs the activity lab screens end to end on Robolectric against the stub server. Each test signs
 * in, opens a lab by id, drives it through views found by their visible text or id, and then reads
 * what the stub server stored. Helpers walk the window's view tree, tap a view once it shows with
 * the given text and is enabled, and idle the main looper through AppRule.waitFor between steps.
 * finished waits for the closing message and returns the last labSubmissions record. Several tests
 * count ExoPlayer playback threads before the task and wait for that count to fall back
 * afterwards.
 */
package com.fennotra.news.activitylab

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.fennotra.news.view.activities.activityLab.ActivityLabActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.runBlocking
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.obj

@RunWith(RobolectricTestRunner::class)
class ActivityLabTest {
    @get:Rule val rule = AppRule()
    private lateinit var lab: Activity

    /**
     * Tests that open more than one lab pass the same home screen, so they sign in only once.
     */
    private fun open(labId: String, home: Activity = rule.signIn("learner@example.com", "learner123")) {
        lab = rule.launch(ActivityLabActivity.newInstance(home, labId))
        // Returns either once the lab is finishing, as with an unknown id, or once its Start text
        // shows.
        rule.waitFor { lab.isFinishing || find("Start") != null }
    }

    /**
     * The first Start leads to the hint screen, and the second begins the task, as
     * hintNotShownAgainOnceDeclined shows.
     */
    private fun startTask() {
        tap("Start")
        tap("Start")
    }

    /**
     * Lazy depth-first walk, with each parent before its children.
     */
    private fun views(root: View = lab.window.decorView): Sequence<View> =
        sequenceOf(root) + ((root as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    /**
     * Matches only shown TextViews (buttons included) with exactly this text; the first one in
     * tree order wins.
     */
    private fun find(text: String, root: View = lab.window.decorView) =
        views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    private fun tap(text: String, root: View = lab.window.decorView) {
        // Screens fill in asynchronously, so the tap waits until the view exists and is enabled;
        // the waitFor after the click idles the looper once.
        rule.waitFor { find(text, root)?.isEnabled == true }
        find(text, root)!!.performClick()
        rule.waitFor { true }
    }

    private fun tap(id: Int) {
        lab.findViewById<View>(id).performClick()
        rule.waitFor { true }
    }

    private fun screen() = texts(lab.window.decorView)

    /** Runs the main looper on, its clock moving, until [done] holds. */
    private fun later(done: () -> Boolean) = rule.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /** The media players alive (each has its playback thread until it is released). */
    private fun playerCount() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" && it.isAlive }

    /** Hands [target] a drag event of [item], as the window does while the user drags it. */
    private fun drag(target: View, action: Int, item: View, x: Float = 1f, y: Float = 1f) = target.dispatchDragEvent(
        DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(item)
            .setClipDescription(ClipDescription("", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)))
            .setClipData(ClipData.newPlainText("", (item as TextView).text)).build()
    )

    /** Holds [item] in a drag at the bottom edge of the task until the task scrolls; the threads that scrolled it. */
    private fun dragToBottom(item: View): Set<Thread> {
        // Each scroll change records the thread it ran on; the set is synchronized because that
        // thread is what the caller checks.
        val scroll = lab.findViewById<ViewGroup>(R.id.scroll_view)
        val threads = Collections.synchronizedSet(mutableSetOf<Thread>())
        scroll.setOnScrollChangeListener { _, _, _, _, _ -> threads += Thread.currentThread() }
        drag(scroll, DragEvent.ACTION_DRAG_STARTED, item)
        // The drag location is held 2 px above the scroll view's bottom edge.
        drag(scroll, DragEvent.ACTION_DRAG_LOCATION, item, y = scroll.height - 2f)
        later { scroll.scrollY > 0 }
        drag(scroll, DragEvent.ACTION_DRAG_ENDED, item)
        return threads.toSet()
    }

    private fun finished(): Map<String, Any?> {
        rule.waitFor { screen().any { it.startsWith("Well done! You finished") } }
        // The last record in the store is the one this lab has just sent.
        return rule.server.store.list("labSubmissions").last()
    }

    @Test fun opensLabFromCatalogList() {
        val home = rule.signIn("learner@example.com", "learner123")
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_catalog, 0)
        val catalog = rule.follow(home)
        catalog.findViewById<TabLayout>(R.id.vSlidingTabs).getTabAt(2)!!.select()
        fun item() = views(catalog.window.decorView).firstOrNull { it is TextView && it.isShown && it.text == "Market morning" }
        rule.waitFor { item() != null }
        // Climbs from the title text to the first ancestor with a click listener, which is the
        // list item, and clicks it.
        generateSequence(item()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        lab = rule.follow(catalog)
        rule.waitFor { find("Start") != null }
        assertTrue(screen().toString(), screen().any { it.contains("Market morning") && it.contains("Elementary") })
    }

    @Test fun unknownLabShowsErrorAndCloses() {
        open("lab-none")
        assertTrue(lab.isFinishing)
        // An unknown lab id finishes the screen with the generic error toast.
        assertEquals(lab.getString(R.string.error_something_wrong), ShadowToast.getTextOfLatestToast())
    }

    @Test fun hintNotShownAgainOnceDeclined() {
        val home = rule.signIn("learner@example.com", "learner123")
        open("lab-mm", home)
        tap("Start")
        assertTrue(find("Read each meaning and choose the word it belongs to.") != null)
        tap("Don't show this again")
        tap("Start")
        // Which meaning comes first isn't fixed, so any of the three passes.
        assertTrue(find("with a lot of sun") != null || find("with a lot of wind") != null || find("hard to see far because of cloud near the ground") != null)
        // Reopening with the same signed-in home shows no hint; one Start leads straight into the
        // task.
        open("lab-mm", home)
        tap("Start")
        assertTrue(find("Read each meaning and choose the word it belongs to.") == null)
        assertTrue(find("sunny") != null)
    }

    @Test fun leavesLabAndShowsResourceInfo() {
        open("lab-sp")
        tap(R.id.alTaskTitleIcon)
        val info = ShadowDialog.getLatestDialog()
        val infoTexts = texts(info.window!!.decorView)
        assertTrue(infoTexts.toString(), infoTexts.containsAll(listOf("Copyright: Example Press", "J. Writer", "2024-03-15")))
        info.dismiss()
        startTask()
        tap(R.id.closeButton)
        val leave = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        leave.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        assertFalse(lab.isFinishing)
        tap(R.id.closeButton)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(lab.isFinishing)
    }

    @Test fun infoMatch() {
        open("lab-im")
        val players = playerCount()
        startTask()
        val text = views().first { it is TextView && it.text.startsWith("The new library opens") } as TextView
        // Clicking the passage's first clickable span should, after 600 ms, show that word with
        // its definition.
        val span = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.first()
        span.onClick(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(screen().containsAll(listOf("Library", "a place to borrow books")))
        fun place(answer: String) = repeat(2) { find(answer)!!.performClick() }
        // The first round swaps "ten" and "four". After Try again, only those two are placed
        // again, now in the right order.
        listOf("on Monday at nine", "ten", "four").forEach(::place)
        tap("Confirm")
        tap("Try again")
        listOf("four", "ten").forEach(::place)
        tap("Confirm")
        tap("Next")
        val sent = finished()
        // The submission holds the final answers in question order, all of them correct.
        assertEquals(listOf("on Monday at nine", "four", "ten"), sent["answers"])
        assertEquals(listOf(true, true, true), sent["results"])
        assertEquals(102, sent["activityId"])
        // Waits until no more players are alive than before the task started.
        later { playerCount() <= players }
    }

    @Test fun spelling() {
        open("lab-sp")
        val players = playerCount()
        startTask()
        val options = lab.findViewById<ViewGroup>(R.id.letterOptions)
        // Letters are tapped inside letterOptions only, so the same letter already typed into the
        // input row isn't matched.
        fun spell(word: String) = word.forEach { tap(it.toString(), options) }
        assertTrue(find("a road in a town") != null)
        // "steert" against "street" has e and r in each other's places, which is what the message
        // below names.
        spell("steert")
        tap("Check answer")
        assertTrue(find("These letters are in the wrong place: e, r") != null)
        // Seeing the answer moves on, but the word is recorded as false.
        tap("See the answer")
        tap("Continue")
        spell("bridge")
        tap("Check answer")
        tap("Continue")
        // The switch hides the letter options, so this word is typed into the EditText instead.
        lab.findViewById<CompoundButton>(R.id.showOptionsSwitch).performClick()
        val input = lab.findViewById<EditText>(R.id.inputEditText)
        input.setText("sqaur")
        // Two typed letters swapped by dragging one onto the other, then typing goes on
        val letters = lab.findViewById<ViewGroup>(R.id.userInput)
        rule.waitFor { texts(letters) == listOf("s", "q", "a", "u", "r") }
        // In "sqaur", a and u sit at 2 and 3; dropping a on u's centre swaps them to "squar", and
        // the appended "e" makes "square".
        val (a, u) = letters.getChildAt(2) to letters.getChildAt(3)
        a.performLongClick()
        drag(letters, DragEvent.ACTION_DRAG_STARTED, a)
        drag(letters, DragEvent.ACTION_DROP, a, u.x + u.width / 2, u.y + u.height / 2)
        drag(letters, DragEvent.ACTION_DRAG_ENDED, a)
        input.append("e")
        tap("Check answer")
        tap("Continue")
        val sent = finished()
        assertEquals(listOf("street", "bridge", "square"), sent["words"])
        assertEquals(listOf(false, true, true), sent["results"])
        later { playerCount() <= players }
    }

    /**
     * A small screen, so the task is taller than its scroll view and can scroll.
     */
    @Test @Config(qualifiers = "w470dp-h320dp")
    fun draggingAtTheBottomEdgeScrollsTheTask() {
        val home = rule.signIn("learner@example.com", "learner123")
        val main = setOf(Looper.getMainLooper().thread)
        open("lab-im", home)
        startTask()
        // Scrolling while dragging must happen only on the main thread.
        assertEquals(main, dragToBottom(find("ten")!!))
        open("lab-sp", home)
        startTask()
        assertEquals(main, dragToBottom(lab.findViewById<ViewGroup>(R.id.letterOptions).getChildAt(0)))
    }

    @Test fun pronunciation() {
        open("lab-pr")
        startTask()
        tap(R.id.pTaskRecord)
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(lab).lastRequestedPermission.requestedPermissions.single())
        shadowOf(rule.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Robolectric shows no permission dialog, so the test grants the permission and delivers
        // the result itself.
        lab.onRequestPermissionsResult(321, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(find("Recording… tap to stop") != null)
        tap(R.id.pTaskRecord)
        tap("Send")
        // A recording with no file behind it scores 0% and opens the record-again panel.
        rule.waitFor { screen().any { it.startsWith("Score: 0%") } }
        assertTrue(lab.findViewById<ExpandableLayout>(R.id.pRecordAgainLayout).isExpanded)
        tap("Record again")
        // What the microphone would have recorded
        File(lab.cacheDir, "pronunciation.m4a").writeBytes(ByteArray(2000))
        repeat(3) {
            tap(R.id.pTaskRecord)
            tap(R.id.pTaskRecord)
            tap("Send")
            rule.waitFor { screen().any { it.startsWith("Score: 100%") } }
            tap("Next")
        }
        val sent = finished()
        assertEquals(listOf("water", "thirty", "comfortable"), sent["words"])
        assertEquals(listOf(true, true, true), sent["results"])
        // Four scores are stored: the 0% try plus the three words.
        assertEquals(4, rule.server.store.list("wordScores").size)
    }

    @Test fun writing() {
        open("lab-wr")
        startTask()
        assertTrue(screen().any { it.contains("Describe your favourite place in your town.") })
        views().filterIsInstance<EditText>().first().setText("I visit a quiet park with a view of the river.")
        tap("Send")
        rule.waitFor { find("Finish") != null }
        assertTrue(screen().toString(), screen().any { it.startsWith("Score: 81%. You used every keyword.") })
        tap("Finish")
        val sent = finished()
        assertEquals("writing", sent["activityType"])
        assertEquals(listOf(true), sent["results"])
    }

    @Test fun readingQuizAndFailedUpload() {
        open("lab-rq")
        startTask()
        assertTrue(screen().any { it.startsWith("We went to the beach on Sunday.") })
        tap("Go to the questions")
        tap("On Sunday")
        assertTrue(find("Correct! Well done.") != null)
        tap("Next")
        tap("Hot")
        assertTrue(find("That's not the right answer.") != null)
        // With idFromService set to 0, sending fails: an error toast appears and no Finish is
        // shown. With 103 restored, the next tap goes through.
        rule.server.store.find("activityLabs", "lab-rq")!!["idFromService"] = 0
        tap("Next")
        rule.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(lab.getString(R.string.error_something_wrong), ShadowToast.getTextOfLatestToast())
        assertTrue(find("Finish") == null)
        rule.server.store.find("activityLabs", "lab-rq")!!["idFromService"] = 103
        tap("Next")
        val sent = finished()
        assertEquals(listOf("On Sunday", "Hot"), sent["answers"])
        assertEquals(listOf(true, false), sent["results"])
    }

    @Test fun meaningMatch() {
        open("lab-mm")
        startTask()
        // The third meaning is deliberately paired with the wrong word, giving true, true, false.
        // Each round picks whichever meaning is on screen.
        val meanings = mapOf("with a lot of sun" to "sunny", "with a lot of wind" to "windy", "hard to see far because of cloud near the ground" to "windy")
        repeat(3) {
            tap(meanings.entries.first { find(it.key) != null }.value)
            tap("Next")
        }
        val sent = finished()
        assertEquals(listOf(true, true, false), sent["results"])
    }

    /**
     * First taps the picture area tagged with each entry of taps, then after Start steps through
     * words. The summary marks a word ✓ only where the tapped area matches it, so tapping cheese
     * for fish gives "✗ fish".
     */
    private fun hunt(taps: List<String>, words: List<String>) {
        fun area(key: String) = views().first { it.tag == key && it.isShown }
        rule.waitFor { views().any { it.tag == words[0] && it.isShown } }
        taps.forEach {
            area(it).performClick()
            tap("Next")
        }
        tap("Start")
        words.forEach {
            tap(it)
            tap("Next")
        }
        assertTrue(screen().contains(words.mapIndexed { i, word -> (if (taps[i] == word) "✓ " else "✗ ") + word }.joinToString("\n")))
        tap("Finish")
    }

    @Test fun pictureHunt() {
        open("lab-ph")
        startTask()
        hunt(listOf("apples", "bread", "cheese", "cheese"), listOf("apples", "bread", "fish", "cheese"))
        val sent = finished()
        assertEquals(listOf("apples", "bread", "fish", "cheese"), sent["words"])
        assertEquals(listOf(true, true, false, true), sent["results"])
    }

    @Test fun pictureHuntInsideLesson() {
        // Four activity progresses, ids 901 to 904, of which only the first is complete; these
        // same objects are stored in the stub store.
        val done = (1..4).map { obj("id" to 900 + it, "isComplete" to (it == 1)) }
        rule.server.store.add("lessonProgresses", obj("userId" to 9, "lessonId" to "l4", "activityProgresses" to done.toMutableList()))
        val home = rule.signIn("tester@example.com", "tester123")
        // Loads the lesson into the app's data helper before the lesson screen starts.
        runBlocking { rule.app.dataHelper.loadLesson("l4") }
        lab = rule.launch(ActivitySequenceActivity.LessonActivityContract().createIntent(home, "l4"))
        repeat(3) { tap("Start") }
        hunt(listOf("apple", "fish", "fish", "cheese"), listOf("apple", "bread", "fish", "cheese"))
        // Waits until the second progress (902) is marked complete in the store after the hunt.
        rule.waitFor { done[1]["isComplete"] == true }
        val report = rule.server.store.list("activityReports").last()
        // The report counts 3 correct out of 4, from the one wrong tap.
        assertEquals(listOf("l4", 3, 4), listOf(report["resourceId"], report["correct"], report["total"]))
    }
}
