/*
 * Drives the profile screen under Robolectric against the in-memory server held by AppRule. Each
 * test signs in as the seeded learner, opens the profile from the home drawer, acts on views by
 * id, and then checks both what the screen shows and what the server's store now holds. profile()
 * must run first in every test, because it produces the activity that the click and type helpers
 * act on.
 */
package com.fennotra.news.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.texts
import com.fennotra.news.view.login.SplashActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule val rule = AppRule()
    /**
     * This is a getter, so every read fetches user 1 from the store again and sees values written
     * after a save; the !! fails the test if that user is missing.
     */
    private val learner get() = rule.server.store.user(1)!!

    /** The profile as the drawer opens it from home. */
    private fun profile(): Activity {
        val home = rule.signIn("learner@example.com", "learner123")
        home.findViewById<NavigationView>(R.id.vNavLayout).menu.performIdentifierAction(R.id.sidenav_profile, 0)
        // The activity that rule.follow gives for home is the one these tests treat as the profile
        // screen.
        return rule.follow(home)
    }

    /**
     * Each click is followed by rule.waitFor, so the step ends only once the rule's wait has
     * returned.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { rule.waitFor { true } }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test fun showsTheProfile() {
        val shown = texts(profile().findViewById(R.id.vContainer))
        // The shown texts are the failure message, so a miss prints everything the container held.
        assertTrue(shown.toString(), shown.containsAll(listOf("Lena Learner", "learner@example.com", "Cui Online", "English", "America/Argentina/Buenos_Aires")))
    }

    @Test fun editSavesTheNameAndTimeZone() {
        val profile = profile()
        profile.click(R.id.vEdit)
        profile.type(R.id.vFirstName, "Lenna")
        // first throws if no spinner item equals "Europe/Madrid", which fails the test before Save
        // is pressed.
        profile.findViewById<Spinner>(R.id.vTimezone).run { setSelection((0 until count).first { getItemAtPosition(it) == "Europe/Madrid" }) }
        profile.click(R.id.vSave)
        // "Lenna Learner" shows that the edited first name is joined to the stored last name.
        rule.waitFor { texts(profile.findViewById(R.id.vContainer)).containsAll(listOf("Lenna Learner", "Europe/Madrid")) }
        assertEquals("Lenna" to "Europe/Madrid", learner["firstName"] to learner["timezone"])
    }

    @Test fun changePasswordChecksTheCurrentOne() {
        val profile = profile()
        profile.click(R.id.vChangePassword)
        profile.type(R.id.vOldPassword, "wrong1234")
        profile.type(R.id.vPassword, "newpass123")
        profile.type(R.id.vConfirmPassword, "newpass123")
        profile.click(R.id.vSave)
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "The current password is wrong." }
        // Only the old password is retyped; the new and confirm fields keep the values from the
        // failed attempt.
        profile.type(R.id.vOldPassword, "learner123")
        profile.click(R.id.vSave)
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "Your password was updated." }
        assertEquals("newpass123", learner["password"])
        // The Edit button being visible again shows the form has gone back to view mode.
        assertTrue(profile.findViewById<View>(R.id.vEdit).isShown)
    }

    @Test fun policyOpensInTheBrowser() {
        val profile = profile()
        profile.click(R.id.vPolicy)
        val link = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.example.com/terms", link.action to link.dataString)
    }

    @Test fun logOutEndsTheSession() {
        val profile = profile()
        profile.click(R.id.vLogout)
        // peek leaves the intent queued, so nextStartedActivity on the next line can still take
        // it.
        rule.waitFor { shadowOf(profile).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        assertTrue(rule.server.tokens.isEmpty() && Interactors.cacheManager.userToken.isEmpty())
    }
}
