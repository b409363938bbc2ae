/*
 * Robolectric tests that sign the seed learner in, open the catalog from the side drawer and drive
 * it through the step helpers in CatalogSteps. Tests seed or change rows in `rule.server.store`
 * before acting, then check the screen's texts, the intents it starts, or the rows the app writes
 * back to the store. Each step waits with `rule.waitFor` until the expected text or started
 * activity appears, rather than asserting straight away. `assertPlayer` wraps every action that
 * should open the lesson player and checks that the lesson is stored on the device first.
 */
package com.fennotra.news.catalog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fennotra.news.AppController
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.fennotra.news.view.activities.activityLab.ActivityLabActivity
import com.fennotra.news.view.catalog.CatalogActivity
import com.fennotra.news.view.login.LoginActivity
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A tall screen, so that the catalog's lists show every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CatalogTest {
    @get:Rule val rule = AppRule()

    @Test fun browseTheCatalogInItsTabs() {
        val catalog = rule.openCatalog()
        // `tabs` reads the TabLayout's titles in order, so this also fixes the tab positions that
        // later tests rely on: page 0 is courses and units, and page 1 is lessons.
        assertEquals(listOf("Courses and units", "Lessons", "Activity lab"), tabs(catalog))
        rule.sees(catalog, "English Basics")
        rule.sees(catalog, "Small talk")
    }

    @Test fun theCatalogBackFromTheBackStackKeepsItsTabs() {
        val catalog = rule.openCatalog() as FragmentActivity
        // Adding this to the back stack puts an empty Fragment over the catalog's container;
        // popping it brings the catalog fragment back, and its view has to be built again.
        catalog.supportFragmentManager.beginTransaction().replace(R.id.vContainer, Fragment()).addToBackStack(null).commit()
        // `commit()` only schedules the transaction, so the wait gives it a chance to run before
        // `popBackStack` is called.
        rule.waitFor { true }
        catalog.supportFragmentManager.popBackStack()
        rule.waitFor { true }
        assertEquals(listOf("Courses and units", "Lessons", "Activity lab"), tabs(catalog))
        rule.sees(page(catalog, 0), "English Basics")
    }

    @Test fun searchAndOpenAPracticeResource() {
        val catalog = rule.openCatalog()
        rule.sees(catalog, "At the café")
        catalog.findViewById<EditText>(R.id.vSearchField).setText("market")
        catalog.findViewById<View>(R.id.vSearchButton).performClick()
        // Page 1 is the Lessons tab. The search is done once "At the café" is gone from that page.
        rule.waitFor { "At the café" !in texts(page(catalog, 1)) }
        assertPlayer(catalog, "l4") { rule.tap(page(catalog, 1), "At the market") }
    }

    @Test fun courseAndUnitDetails() {
        val catalog = rule.openCatalog()
        rule.tap(catalog, "English Basics")
        val details = catalog.findViewById<View>(R.id.vChildFragmentContainer)
        rule.sees(details, "2 units | 4 lessons")
        // The details list their texts in order: title, level, counts, description, and then one
        // row for each unit.
        assertEquals(listOf("English Basics", "A2", "2 units | 4 lessons", "Everyday situations, step by step.", "Everyday English", "Around town"), texts(details))
        details.findViewById<View>(R.id.vBackButton).performClick()
        rule.tap(page(catalog, 0), "Work life")
        rule.sees(details, "Weekend plans")
        assertEquals(listOf("Work life", "Job interviews and plans.", "Start unit", "The job interview", "Weekend plans"), texts(details))
    }

    @Test fun activatingAUnitWhenTheActiveUnitsAreFullReplacesTheChosenOne() {
        // Giving unit progress 3 to user 1 adds one more active unit for the learner. That fills
        // the active slots, so "Start unit" then asks which unit to replace.
        rule.server.store.find("unitProgresses", 3)!!["userId"] = 1
        val catalog = rule.openCatalog()
        rule.tap(page(catalog, 0), "Work life")
        rule.sees(catalog, "Job interviews and plans.")
        rule.tap(catalog, "Start unit")
        rule.tap(rule.dialog(), "Travel")
        // `activeUnits` reads the store, so this checks the server-side result of the replacement,
        // not the screen.
        rule.waitFor { rule.activeUnits() == listOf(1, 2, 3) }
        assertTrue(rule.started(catalog).getStringExtra("id")!!.startsWith("track-"))
    }

    @Test fun startALessonAndUnitsIntoTheirPlayers() {
        val catalog = rule.openCatalog()
        rule.tap(page(catalog, 0), "Everyday English")
        val details = catalog.findViewById<View>(R.id.vChildFragmentContainer)
        // A lesson opened from the unit details starts the player with `explore` set to true; the
        // `false` default makes the check fail if the extra is missing.
        assertTrue(assertPlayer(catalog, "l1") { rule.tap(details, "At the café") }.getBooleanExtra("explore", false))
        // `touch` dispatches a real down and up at the button's centre instead of calling
        // `performClick`, so whichever view is drawn on top at that spot has to pass the tap
        // through to the button.
        val unit = assertPlayer(catalog, "l2") { rule.touch(find(details, "Start unit")!!) }
        assertEquals("track-1", unit.getStringExtra("id"))
        // The title is changed on the server before the player's result is delivered. Seeing
        // "Everyday English 2" therefore proves that an OK result makes the details load the unit
        // again.
        rule.server.store.find("units", 1)!!["title"] = "Everyday English 2"
        shadowOf(catalog).receiveResult(unit, Activity.RESULT_OK, Intent().putStringArrayListExtra("passedLessonsId", arrayListOf("l2")))
        rule.sees(details, "Everyday English 2")
        details.findViewById<View>(R.id.vBackButton).performClick()
        rule.tap(page(catalog, 0), "Around town")
        rule.sees(details, "Find your way and shop at the market.")
        rule.tap(details, "Start unit")
        val test = rule.started(catalog)
        assertEquals(AchievementTestActivity::class.java.name to "track-2", test.component!!.className to test.getStringExtra("id"))
    }

    @Test fun aCatalogLinkOpenedSignedOutLeadsThroughSignInToItsTab() {
        val login = rule.openLink("cuionline://app/app/catalog/lessons")
        // While signed out, the link lands on the login screen. Signing in there keeps the learner
        // on `LoginActivity`, which then starts an intent carrying the link.
        val linked = rule.signIn("learner@example.com", "learner123", login)
        assertTrue(linked is LoginActivity)
        val catalog = rule.openLink(shadowOf(linked).nextStartedActivity.dataString!!)
        assertTrue(catalog is CatalogActivity)
        // Item 1 is the Lessons tab, which matches the link's last path segment.
        assertEquals(1, pager(catalog).currentItem)
    }

    @Test fun recommendedLessonsPanelOpensAndDismisses() {
        val catalog = rule.openCatalog()
        val panel = catalog.findViewById<View>(R.id.vRecommendedLessonsFragment)
        rule.sees(panel, "Morning news")
        // The close button lives in the card, which is the parent of the title text.
        val card = find(panel, "Morning news")!!.parent as View
        card.findViewById<View>(R.id.vCloseButton).performClick()
        rule.waitFor { rule.server.store.list("catalogFeedback").isNotEmpty() }
        // Closing the card writes one feedback row: user 1 is not interested in lesson l2.
        assertEquals(mapOf("userId" to 1, "lessonId" to "l2", "feedback" to "not_interested"), rule.server.store.list("catalogFeedback")[0])
        assertFalse("Morning news" in texts(panel))
        assertPlayer(catalog, "l5") { rule.tap(panel, "The job interview") }
    }

    @Test fun activityLabsPageOpenAndHelp() {
        val labs = rule.server.store.list("activityLabs")
        // Eight copies are made of the first seven labs, using `it % 7`. For example, `it = 7`
        // copies `labs[0]` as "lab-7" with the title "Lab 7". This makes the list longer than the
        // seed data alone.
        repeat(8) { labs += labs[it % 7].toMutableMap().apply { this["id"] = "lab-$it"; this["title"] = "Lab $it" } }
        val catalog = rule.openCatalog()
        val list = catalog.findViewById<View>(R.id.al_activity_lab_list)
        rule.sees(list, "Lab 7")
        rule.tap(list, "Lab 7")
        val lab = rule.started(catalog)
        // The lab screen receives the lab id under the "picture-hunt" extra.
        assertEquals(ActivityLabActivity::class.java.name to "lab-7", lab.component!!.className to lab.getStringExtra("picture-hunt"))
        catalog.findViewById<View>(R.id.al_hint_calling_text).performClick()
        assertEquals("https://www.example.com/activity-lab", rule.started(catalog).dataString)
    }

    /** [open] starts the player on [lesson], which it reads from the device: the lesson is kept there first. */
    private fun assertPlayer(catalog: Activity, lesson: String, open: () -> Unit): Intent {
        // The lesson is checked in the app's local data helper. It must be absent before `open()`
        // and present once the player intent is seen, so saving the lesson has to happen before
        // the player starts.
        val stored = { AppController.get().dataHelper.getLesson(lesson) != null }
        assertFalse(stored())
        open()
        val intent = rule.started(catalog)
        assertEquals(ActivitySequenceActivity::class.java.name to lesson, intent.component!!.className to intent.getStringExtra("lesson"))
        assertTrue(stored())
        return intent
    }
}
