/*
 * Tests the word bank screen, and the client's word calls, against the words list in AppRule's
 * server store, which is seeded with eight words for user 1. wordBank() signs in, opens the bank
 * from the drawer and waits until the total label and the list rows are filled, so each UI test
 * starts from a loaded list. rows, shown and row read only the RecyclerView's attached children,
 * not its adapter, so they see just the rows that are laid out. Tests change words directly to set
 * the server's state, and read it back to check what the app wrote.
 */
package com.fennotra.news.wordbank

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.WordCount
import com.google.android.material.navigation.NavigationView
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The h2000dp qualifier gives a very tall screen, so the list lays out more rows at once for
 * rows() to see.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WordBankTest {
    @get:Rule val rule = AppRule()
    /**
     * This getter returns the store's live list, so adding or removing entries here changes what
     * the server answers.
     */
    private val words get() = rule.server.store.list("words")

    /** The word bank as the drawer opens it from home, once its words are in. */
    private fun wordBank(): Activity {
        val home = rule.signIn("learner@example.com", "learner123")
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_wordbank, 0)
        // Both conditions are needed: the total label can be filled before any row is attached, or
        // the reverse.
        return rule.follow(home).also { bank -> rule.waitFor { bank.total() != "" && bank.shown().isNotEmpty() } }
    }

    private fun Activity.total() = findViewById<TextView>(R.id.vTotalWords).text.toString()

    /**
     * childCount counts only the attached row views, so a word scrolled out of view is not in this
     * list.
     */
    private fun Activity.rows() = findViewById<RecyclerView>(R.id.vRecycler).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun Activity.shown() = rows().map { it.findViewById<TextView>(R.id.vWord).text.toString() }

    /**
     * first throws if no attached row shows exactly this word.
     */
    private fun Activity.row(word: String) = rows().first { it.findViewById<TextView>(R.id.vWord).text == word }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { rule.waitFor { true } }

    /**
     * Searches depth first for a TextView with exactly this text; since buttons are TextViews,
     * this finds buttons by label. It returns the first match in child order, or null if there is
     * none.
     */
    private fun View.button(text: String): View? =
        if (this is TextView && this.text == text) this else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).button(text) } }

    @Test fun browseTheWordsRefreshAndEmpty() {
        val bank = wordBank()
        assertEquals("8 words", bank.total())
        assertEquals(listOf("bill", "cheap", "crowded", "order", "quickly", "menu", "turn left", "coffee"), bank.shown())
        // This removes all eight of user 1's words from the store; the screen changes only after
        // the refresh below.
        words.removeAll { it["userId"] == 1 }
        // SwipeRefreshLayout has no public way to fire its listener, so the test reads the private
        // mListener field by reflection and calls onRefresh directly, as a pull gesture would.
        val refresher = bank.findViewById<SwipeRefreshLayout>(R.id.vRefresher)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresher) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        rule.waitFor { bank.total() == "0 words" && bank.findViewById<View>(R.id.vEmptyContent).isShown }
    }

    @Test fun theNextPageLoadsAtTheEndOfTheList() {
        // Twenty extra words for user 1 plus the eight seeded ones give 28 in the store.
        repeat(20) { words += mutableMapOf<String, Any?>("userId" to 1, "key" to "w$it", "text" to "w$it", "strength" to "excellent") }
        val list = wordBank().findViewById<RecyclerView>(R.id.vRecycler)
        list.scrollToPosition(19)
        // 28 adapter items means the next page was appended to the first one when the list was
        // scrolled toward its end.
        rule.waitFor { list.adapter!!.itemCount == 28 }
        // rootView lets the test reach the total label starting from the list.
        assertEquals("28 words", list.rootView.findViewById<TextView>(R.id.vTotalWords).text.toString())
    }

    @Test fun filterByStrengthKindAndStar() {
        val bank = wordBank()
        bank.click(R.id.vFilterButton)
        bank.click(R.id.vWeak)
        // Weak strength combined with nouns leaves only "bill".
        bank.click(R.id.vNouns)
        bank.findViewById<View>(R.id.vFilters).button("Apply")!!.performClick()
        rule.waitFor { bank.total() == "1 word" && bank.shown().size == 1 }
        assertEquals(listOf("bill"), bank.shown())
        bank.click(R.id.vFilterButton)
        // Clear all drops the weak and noun filters, so only the star filter applies next, giving
        // three words.
        bank.findViewById<View>(R.id.vFilters).button("Clear all")!!.performClick()
        bank.click(R.id.vStarred)
        bank.findViewById<View>(R.id.vFilters).button("Apply")!!.performClick()
        rule.waitFor { bank.total() == "3 words" && bank.shown().size == 3 }
        assertEquals(listOf("cheap", "order", "coffee"), bank.shown())
    }

    @Test fun starAWordAndSeeItsTranslation() {
        // The default locale is set before the screen opens, which makes coffee's translation come
        // back as "café".
        Locale.setDefault(Locale("es"))
        val bank = wordBank()
        bank.row("menu").findViewById<View>(R.id.vStar).performClick()
        // The star click must reach the server, where it sets favorite to true on the menu entry.
        rule.waitFor { words.first { it["key"] == "menu" }["favorite"] == true }
        bank.row("coffee").performClick()
        rule.waitFor { ShadowAlertDialog.getLatestDialog() != null }
        assertEquals("café", (ShadowAlertDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message).text)
    }

    @Test fun vocabularyReviewMarksTheWords() {
        val bank = wordBank()
        bank.click(R.id.vVocabularyReview)
        // This local shown() reads the current card's word and both counters, and it hides the
        // extension of the same name.
        fun shown() = listOf(R.id.vWord, R.id.vWordsKnown, R.id.vWordsNotKnown).map { bank.findViewById<TextView>(it).text.toString() }
        rule.waitFor { shown() == listOf("bill", "I know it (1)", "I don't know it (1)") }
        bank.click(R.id.vWordsKnown)
        // Marking bill as known moves the counts from 1/1 to 2/0, so bill had been the one word
        // marked as not known.
        rule.waitFor { shown() == listOf("cheap", "I know it (2)", "I don't know it (0)") }
        bank.click(R.id.vWordsNotKnown)
        // Marking cheap as not known adds 1 to that count only, so cheap had been unmarked before.
        rule.waitFor { shown() == listOf("crowded", "I know it (2)", "I don't know it (1)") }
        assertEquals(listOf(true, false), listOf("bill", "cheap").map { key -> words.first { it["key"] == key }["known"] })
        // There is no wait after the left arrow: the earlier card, cheap, is expected to show at
        // once.
        bank.click(R.id.vArrowLeft)
        assertEquals("cheap", shown()[0])
    }

    @Test fun filtersAndCountsComeFromTheServerState() {
        rule.signIn("learner@example.com", "learner123")
        val client = Interactors.client
        // This makes cheap known on the server before any query, which changes the counts checked
        // below.
        words.first { it["key"] == "cheap" }["known"] = true
        // runBlocking makes the test thread wait for each client.words result.
        runBlocking {
            assertEquals(listOf("bill", "cheap", "crowded", "order"), client.words("weak,good", "nouns,adjectives,verbs").results.map { it.key })
            assertEquals(listOf("cheap", "order"), client.words("weak,good", starred = true).results.map { it.key })
            // In list order bill, cheap, crowded, order, quickly, menu, offset 5 skips the first
            // five, so limit 1 returns menu.
            assertEquals(listOf("menu"), client.words(offset = 5, limit = 1).results.map { it.key })
        }
        // Weak words give count 3; known 1 is cheap, set above, and not known is 1.
        assertEquals(WordCount(count = 3, known = 1, notKnown = 1), client.wordCount("weak", null, null).execute().body())
        // Unfiltered, all eight words count, and known 2 is the one seeded known word plus cheap.
        assertEquals(WordCount(count = 8, known = 2, notKnown = 1), client.wordCount().execute().body())
    }
}
