/*
 * Checks the navigation drawer of signed-in screens under Robolectric: which items each seeded
 * user gets, which screen each item starts, the header branding, and the buttons that slide the
 * drawer open. Each test signs in through AppRule, reads the NavigationView menu and fires items
 * with performIdentifierAction. It then reads the intent the shadow activity recorded, and
 * launches that intent when the next screen must be checked as well. Tests that need other feature
 * flags or a group without a logo edit the server store before signing in, since the app reads
 * them at sign-in.
 */
package com.fennotra.news.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.view.catalog.CatalogActivity
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.privateClasses.PrivateClassesTabActivity
import com.fennotra.news.view.privateClassesRedesign.PrivateClassesActivity
import com.fennotra.news.view.profile.ProfileActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import com.fennotra.news.view.wordbank.WordBankActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.obj
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * AppRule supplies signIn, launch, waitFor and the stub server whose store these tests change.
     */
    @get:Rule val rule = AppRule()

    /**
     * Every helper finds the drawer by this id, so any screen passed in must hold that
     * NavigationView.
     */
    private fun menu(screen: Activity) = screen.findViewById<NavigationView>(R.id.vNavLayout).menu

    /**
     * Titles come back in menu order, so the first entry is the profile item, which shows the
     * user's name.
     */
    private fun titles(screen: Activity) = menu(screen).let { menu -> (0 until menu.size()).map { menu.getItem(it).title.toString() } }

    /** Taps the drawer item [id]; returns what the screen then starts. */
    private fun open(screen: Activity, id: Int): Intent {
        // This runs the item as a tap would, without the drawer being opened first.
        menu(screen).performIdentifierAction(id, 0)
        // nextStartedActivity takes the intent off the shadow's queue, so each call sees only what
        // this tap started.
        return shadowOf(screen).nextStartedActivity
    }

    /** Taps [button] and lets the drawer slide as frames would (Robolectric draws none); true when it then stands open. */
    private fun opensTheDrawer(screen: Activity, button: View): Boolean {
        button.performClick()
        val drawer = screen.findViewById<DrawerLayout>(R.id.vDrawer)
        // Ten steps of 50 ms give the slide about half a second. computeScroll after each step
        // moves the drawer on, and without it isDrawerOpen would stay false.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); drawer.computeScroll() }
        return drawer.isDrawerOpen(GravityCompat.START)
    }

    @Test fun eachItemOpensItsScreen() {
        val home = rule.signIn("learner@example.com", "learner123")
        // The expected list fixes both which items this learner has and their order.
        assertEquals(listOf("Lena", "Home", "Catalog", "Word bank", "My level", "Group classes", "Private classes"), titles(home))
        val screens = listOf(
            R.id.sidenav_profile to ProfileActivity::class, R.id.sidenav_catalog to CatalogActivity::class,
            R.id.sidenav_wordbank to WordBankActivity::class, R.id.sidenav_performance to PerformanceActivity::class,
            R.id.sidenav_classes_group to GroupClassActivity::class, R.id.sidenav_classes_private to PrivateClassesTabActivity::class,
        )
        // Only the class name is compared, because these intents are not launched here.
        screens.forEach { (id, screen) -> assertEquals(screen.java.name, open(home, id).component!!.className) }
        // The performance screen titles itself differently from its "My level" item, so the titles
        // are checked on the launched screens.
        mapOf(R.id.sidenav_wordbank to "Word bank", R.id.sidenav_performance to "Performance").forEach { (id, title) ->
            assertEquals(title, rule.launch(open(home, id)).findViewById<Toolbar>(R.id.toolbar).title)
        }
        val profile = rule.launch(open(home, R.id.sidenav_profile))
        // The learner-home item is tapped in the drawer of the launched profile screen, not on
        // home.
        assertEquals(LearnerHomeActivity::class.java.name, open(profile, R.id.sidenav_learner_home).component!!.className)
    }

    @Test fun theToolbarButtonOpensTheDrawerWithTheGroupLogoAndTheLevelTest() {
        val home = rule.signIn("learner@example.com", "learner123")
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's navigation button has no id here, so it is found as the first ImageButton
        // among the toolbar's children.
        assertTrue(opensTheDrawer(home, (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }))
        val header = home.findViewById<NavigationView>(R.id.vNavLayout).getHeaderView(0)
        // For this learner's group, the header shows the co-branding container and keeps the plain
        // branding hidden.
        assertTrue(header.findViewById<View>(R.id.sidenav_cobranding_container).isShown)
        assertFalse(header.findViewById<View>(R.id.sidenav_branding).isShown)
        // vVpaReady is part of the home screen rather than the drawer header, and its button
        // starts the level test.
        assertTrue(home.findViewById<View>(R.id.vVpaReady).isShown)
        home.findViewById<View>(R.id.vTestLevelButton).performClick()
        assertEquals(VpaActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test fun aGroupWithoutALogoShowsTheOrganisationLogo() {
        // Clears the imageUrl of user 1's group before sign-in, so the header must use the
        // organisation's image.
        rule.server.store.user(1)!!.obj("group")["imageUrl"] = ""
        val home = rule.signIn("learner@example.com", "learner123")
        val logo = home.findViewById<NavigationView>(R.id.vNavLayout).getHeaderView(0).findViewById<ImageView>(R.id.sidenav_cobranding_logo)
        // The logo loads after the screen is built, so the test waits for a drawable instead of
        // reading it once.
        rule.waitFor { logo.drawable != null }
    }

    @Test fun itemsFollowTheFlags() {
        val tester = rule.signIn("tester@example.com", "tester123")
        // The tester's flags add the partner sessions item and drop private classes.
        assertEquals(listOf("Tom", "Home", "Catalog", "Word bank", "My level", "Fluentify sessions @", "Group classes"), titles(tester))
        // This item opens a web address carried as the intent's data, not a component.
        assertEquals("https://www.fluentify.com/back", open(tester, R.id.sidenav_sessions_fluentify).dataString)
        // Visibility is checked directly because the drawer is closed here.
        assertEquals(View.GONE, tester.findViewById<View>(R.id.vVpaReady).visibility)
    }

    @Test fun withoutTheLearnerHomeItsItemIsUnits() {
        // Replaces the whole features object, so only these two flags are set, both false.
        rule.server.store.user(1)!!["features"] = obj("hasLearnerHomeEnabled" to false, "hasWordBankEnabled" to false)
        val learner = rule.signIn("learner@example.com", "learner123")
        // Without the learner home, its entry reads "Units" and the word bank entry disappears.
        assertEquals(listOf("Lena", "Units", "Catalog", "My level", "Group classes", "Private classes"), titles(learner))
        // The Units item, tapped from the profile screen's drawer, still starts
        // LearnerHomeActivity.
        assertEquals(LearnerHomeActivity::class.java.name, open(rule.launch(open(learner, R.id.sidenav_profile)), R.id.sidenav_units).component!!.className)
    }

    @Test fun redesignToolbarShowsTheClockAndOpensTheDrawer() {
        val live = rule.signIn("live@example.com", "live12345")
        // This user gets two "Private classes" entries, and the new-classes id selects the
        // redesigned screen.
        assertEquals(listOf("Liam", "Group classes", "Private classes", "Private classes"), titles(live))
        val classes = rule.launch(open(live, R.id.sidenav_new_classes_private))
        assertEquals(PrivateClassesActivity::class.java.name, classes.javaClass.name)
        // The clock view may not exist until the screen has loaded, hence the null-safe chain. The
        // regex requires hh:mm:ss digits.
        rule.waitFor { classes.findViewById<TextView>(R.id.currentTime)?.text?.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) == true }
        // The redesigned screen opens the drawer from its own nav_drawer_menu button instead of a
        // toolbar navigation button.
        assertTrue(opensTheDrawer(classes, classes.findViewById(R.id.nav_drawer_menu)))
    }
}
