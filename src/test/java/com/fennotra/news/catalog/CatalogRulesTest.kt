/*
 * Checks the catalog against the stub server for the default user and for a tester whose older
 * catalog has Real media, Units and Courses tabs. The default user's catalog has courses and
 * units, lessons and, while its flag is on, the lab. Tests open catalog links and check which
 * pager page and which details show, and switch the network off and on. They also activate units
 * within the limit and filter the lesson and lab lists.
 */
package com.fennotra.news.catalog

import android.net.ConnectivityManager
import android.view.View
import android.widget.CheckBox
import android.view.ViewGroup
import androidx.core.view.children
import com.appyvet.materialrangebar.RangeBar
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.fennotra.news.view.units.ActivitySequenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stubserver.obj

/**
 * The h2000dp qualifier makes the screen 2000dp tall, so long lists can lay out more rows at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CatalogRulesTest {
    @get:Rule val rule = AppRule()

    @Test fun theLabTabFollowsItsFlagAndItsLinkFallsBackToCourses() {
        // Lab flag off for user 1 before opening: the lab tab is absent, and its link lands on the
        // first page.
        rule.server.store.find("users", 1)!!.obj("features")["hasActivityLabEnabled"] = false
        rule.openCatalog()
        val catalog = rule.openLink("cuionline://app/app/catalog/activity-lab")
        assertEquals(listOf("Courses and units", "Lessons"), tabs(catalog))
        rule.sees(page(catalog, 0), "English Basics")
        assertFalse("Everyday English" in texts(page(catalog, 0)))
    }

    @Test fun theOldCatalogOfflineShowsOnlyItsFirstTab() {
        // The lambda clears the active network as part of opening, and the catalog then shows only
        // its first tab.
        val catalog = rule.openCatalog("tester@example.com", "tester123") {
            shadowOf(rule.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        assertEquals(listOf("Real media"), tabs(catalog))
    }

    @Test fun theOldCatalogGoingOfflineKeepsOnlyItsFirstTabAndOnlineGetsTheOthersBack() {
        val catalog = rule.openCatalog("tester@example.com", "tester123")
        val manager = rule.app.getSystemService(ConnectivityManager::class.java)
        // Kept so the same network can be restored.
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        // The test both changes the reported network and calls each registered callback itself,
        // with a loss here and availability below.
        shadowOf(manager).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        rule.waitFor { tabs(catalog) == listOf("Real media") }
        shadowOf(manager).setActiveNetworkInfo(online)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        rule.waitFor { tabs(catalog) == listOf("Real media", "Units", "Courses") }
    }

    @Test fun linksOfTheCatalogV1() {
        rule.openCatalog()
        fun open(path: String) = rule.openLink("cuionline://app$path")
        // Each catalog link picks a pager page: lessons gives 1, and the lab and explore both give
        // 2.
        assertEquals(1, pager(open("/app/catalog/lessons")).currentItem)
        assertEquals(2, pager(open("/app/catalog/activity-lab")).currentItem)
        assertEquals(2, pager(open("/activities/lesson/explore")).currentItem)
        // A type query filters the first page to units only.
        open("/app/catalog/courses-units?type=unit").let {
            rule.sees(page(it, 0), "Work life")
            assertFalse("English Basics" in texts(page(it, 0)))
        }
        open("/app/catalog/real-media?media_type=video").let {
            assertEquals(1, pager(it).currentItem)
            rule.waitFor { texts(it.findViewById(R.id.vExploreList)) == listOf("A walk in the city", "Hotel check-in") }
        }
        val explore = open("/activities/lesson/explore/l4")
        // A lesson id on the explore link starts the lesson player for that id.
        val player = rule.started(explore)
        assertEquals(ActivitySequenceActivity::class.java.name to "l4", player.component!!.className to player.getStringExtra("lesson"))
    }

    @Test fun linksOfTheOldCatalog() {
        assertEquals(listOf("Real media", "Units", "Courses"), tabs(rule.openCatalog("tester@example.com", "tester123")))
        fun open(path: String) = rule.openLink("cuionline://app$path")
        // In the older catalog, a unit or course id opens that page with its details in the child
        // container.
        open("/app/catalog/units/5").let {
            assertEquals(1, pager(it).currentItem)
            rule.sees(it.findViewById(R.id.vChildFragmentContainer), "Start a conversation. This unit has no test.")
        }
        open("/app/catalog/courses/2").let {
            assertEquals(2, pager(it).currentItem)
            rule.sees(it.findViewById(R.id.vChildFragmentContainer), "English for your job.")
        }
        assertEquals(2, pager(open("/app/catalog/activity-lab")).currentItem)
        // Explore maps to page 0 here, not 2 as in the newer catalog.
        assertEquals(0, pager(open("/activities/lesson/explore")).currentItem)
        open("/app/catalog/real-media?media_type=image").let {
            rule.waitFor { texts(page(it, 0).findViewById(R.id.vExploreList)) == listOf("At the market") }
        }
    }

    @Test fun aUnitIsActivatedStraightWhileThereIsRoomAndCancelKeepsTheFullOnes() {
        val catalog = rule.openCatalog()
        rule.tap(page(catalog, 0), "Work life")
        rule.sees(catalog, "Job interviews and plans.")
        rule.tap(catalog, "Start unit")
        rule.started(catalog)
        // With room left, the unit starts straight away and joins the active units.
        assertEquals(listOf(1, 2, 3), rule.activeUnits())
        catalog.findViewById<View>(R.id.vBackButton).performClick()
        rule.tap(page(catalog, 0), "Travel")
        rule.sees(catalog, "Airports and hotels.")
        rule.tap(catalog, "Start unit")
        // When full, a dialog lists the active units after its first text; Cancel must leave them
        // unchanged and start nothing.
        assertEquals(listOf("Everyday English", "Around town", "Work life"), texts(rule.dialog()).drop(1).take(3))
        rule.tap(rule.dialog(), "Cancel")
        assertEquals(listOf(1, 2, 3), rule.activeUnits())
        assertNull(shadowOf(catalog).nextStartedActivity)
    }

    @Test fun practiceResourcesByTypeLevelAndDownloaded() {
        val catalog = rule.openCatalog()
        val lessons = page(catalog, 1)
        val list = lessons.findViewById<View>(R.id.vExploreList)
        fun shows(vararg titles: String) = rule.waitFor { texts(list) == titles.toList() }
        // Opens the filters, taps one option, runs any extra step, and applies.
        fun filter(tap: String, more: () -> Unit = {}) {
            lessons.findViewById<View>(R.id.vFiltersButton).performClick()
            rule.tap(lessons, tap)
            more()
            rule.tap(lessons, "Apply")
        }
        rule.tap(lessons, "At the café")
        rule.started(catalog)
        filter("Videos")
        shows("A walk in the city", "Hotel check-in")
        // Pins both level ends at index 1, so one level remains while all types are shown.
        filter("All types") { lessons.findViewById<RangeBar>(R.id.vLevelBar).setRangePinsByIndices(1, 1) }
        shows("At the café", "Morning news", "A walk in the city", "At the market", "Small talk")
        filter("Downloaded only")
        // Downloaded only keeps At the café and drops Small talk; other items may remain.
        rule.waitFor { texts(list).let { "At the café" in it && "Small talk" !in it } }
    }

    @Test fun theLabTypeFilter() {
        val catalog = rule.openCatalog()
        val list = catalog.findViewById<View>(R.id.al_activity_lab_list)
        rule.sees(list, "Market morning")
        catalog.findViewById<View>(R.id.al_filter_button).performClick()
        rule.sees(rule.dialog(), "Writing")
        // Clicks every checkbox in the dialog other than Writing once each, so only Writing stays
        // as it was.
        boxes(rule.dialog()).filter { it.text != "Writing" }.forEach { it.performClick() }
        rule.tap(rule.dialog(), "Apply")
        rule.waitFor { texts(list) == listOf("My favourite place", "writing") }
    }

    @Test fun aRecreatedCatalogOpensNothingAgain() {
        val catalog = rule.openCatalog()
        rule.tap(page(catalog, 0), "Everyday English")
        val details = catalog.findViewById<View>(R.id.vChildFragmentContainer)
        rule.sees(details, "At the café")
        rule.tap(details, "Start unit")
        rule.started(catalog)
        rule.tap(details, "At the café")
        rule.started(catalog)
        // Recreating after the two starts must not start either screen again.
        catalog.recreate()
        rule.waitFor { true }
        assertNull(shadowOf(catalog).nextStartedActivity)
    }

    /**
     * Collects every CheckBox under root, depth first, including root itself.
     */
    private fun boxes(root: View): List<CheckBox> =
        if (root is CheckBox) listOf(root) else (root as? ViewGroup)?.children?.flatMap { boxes(it) }?.toList().orEmpty()
}
