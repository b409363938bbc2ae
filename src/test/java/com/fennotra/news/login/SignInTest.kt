/*
 * Runs the sign-in screen's flows from the app's launch against the rule's stub server: password,
 * organisation, access-code and mailed-code sign-in, activation, password reset, deep links,
 * logout and error messages. Small extension helpers on Activity wait for a view, type, click and
 * read the message. The next and alert helpers wait for the following screen or dialog before
 * reading it. Outcomes are checked both on screen and in the stub server's state: its token map
 * from session token to user id, its mailbox keyed by address, and its stored users. The session
 * is read through Interactors.cacheManager, and tests that sign in more than once clear it first
 * with Interactors.invalidate.
 */
package com.fennotra.news.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.datadog.android.Datadog
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.api.Exceptions
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.updateDatadogUserProperties
import com.fennotra.news.texts
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.login.LoginActivity
import com.fennotra.news.view.login.SplashActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOrientationActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisTabActivity
import com.fennotra.news.view.needsAnalysis.PersonalizingActivity
import com.fennotra.news.view.profile.ProfileActivity
import com.fennotra.news.view.units.vpa.VpaActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The sign-in screen's jobs, from the app's start against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val rule = AppRule()
    /**
     * A getter, so each read goes to Interactors.cacheManager as it is at that moment, including
     * after the session is invalidated.
     */
    private val session get() = Interactors.cacheManager

    private fun Activity.view(id: Int): View {
        // A later step's views appear only after the app has worked, so every helper waits for the
        // id to exist before using it.
        rule.waitFor { findViewById<View>(id) != null }
        return findViewById(id)
    }

    private fun Activity.type(id: Int, text: String) = (view(id) as EditText).setText(text)

    private fun Activity.click(id: Int) {
        view(id).performClick()
        // The wait on an always-true condition still passes through the rule's waiting step, so
        // the click's effects can settle before the next read.
        rule.waitFor { true }
    }

    private fun Activity.message() = (view(R.id.vMessage) as TextView).text.toString()

    /** The class of the next screen [activity] starts, once it starts one. */
    private fun next(activity: Activity): String {
        // peekNextStartedActivity only looks; nextStartedActivity then takes the intent off the
        // queue, so a later call sees the screen after it.
        rule.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    private fun alert(): AlertDialog {
        // Waits for a dialog that is showing, not merely the latest one built.
        rule.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** From the start to the password step of [email]. */
    private fun emailStep(email: String): Activity = rule.launchApp().apply {
        click(R.id.vUseEmail)
        type(R.id.vEmail, email)
        click(R.id.vContinue)
        view(R.id.vPassword)
    }

    private fun signInAt(email: String, password: String): Activity = emailStep(email).apply {
        type(R.id.vPassword, password)
        click(R.id.vSignIn)
    }

    @Test fun languageIsPickedBeforeSignIn() {
        val login = rule.launchApp()
        login.click(R.id.vLanguage)
        val items = shadowOf(alert()).items.map { it.toString() }
        // The item is found by its label, so the test does not rely on the order of the languages.
        shadowOf(alert()).clickOnItem(items.indexOf("Español"))
        try {
            // Picking a language sets the app-wide locale list through AppCompatDelegate.
            assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
            // Android then gives the app the chosen locale and makes its screens again.
            RuntimeEnvironment.setQualifiers("+es")
            // A new launch under the es qualifier must show the Spanish sign-in text.
            val again = rule.launchApp()
            rule.waitFor { "Iniciar sesión con correo electrónico" in texts(again.window.decorView) }
        } finally {
            // Application locales hold for the whole process, so they are emptied again whether or
            // not the test passed, keeping later tests in the default language.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        }
    }

    @Test fun emailAndPasswordSignInLoadsTheSession() {
        assertTrue(rule.signIn("learner@example.com", "learner123") is LearnerHomeActivity)
        // The stub server maps the new session token to user id 1, the account just signed in.
        assertEquals(1, rule.server.tokens[session.userToken])
        // The cookie is built from that same token under the session_auth name.
        assertEquals("session_auth=${session.userToken}", session.cookieSession)
        assertEquals("Lena", session.user.firstName)
        assertTrue(session.features.hasLearnerHomeEnabled)
        assertTrue(session.isZoomClassesEnabled())
    }

    @Test fun organisationPageSignsIn() {
        val login = rule.launchApp()
        // Username and password are entered on the first screen, without going through the e-mail
        // step.
        login.type(R.id.vUsername, "tester@example.com")
        login.type(R.id.vPassword, "tester123")
        login.click(R.id.vSignIn)
        assertEquals(LearnerHomeActivity::class.java.name, next(login))
        // This organisation sign-in belongs to user 9.
        assertEquals(9, rule.server.tokens[session.userToken])
        assertEquals("session_auth=${session.userToken}", session.cookieSession)
    }

    @Test fun accessCodeActivatesAnAccount() {
        val login = rule.launchApp()
        login.click(R.id.vUseEmail)
        login.click(R.id.vActivate)
        val language = login.view(R.id.vNativeLanguage) as Spinner
        // The native-language list fills in later, so the selection is made only once it has an
        // adapter.
        rule.waitFor { language.adapter != null }
        // Position 1 is the language stored as es, as the check below shows.
        language.setSelection(1)
        mapOf(R.id.vFirstName to "Nora", R.id.vLastName to "New", R.id.vEmail to "nora@example.com",
            R.id.vAccessCode to "NORTH2024", R.id.vPassword to "nora12345").forEach { (id, text) -> login.type(id, text) }
        // The same id is clicked twice: first it opens activation, then it submits the form.
        login.click(R.id.vActivate)
        // Waits for the dialog that follows activation before reading the server.
        alert()
        val user = rule.server.store.list("users").first { it["email"] == "nora@example.com" }
        assertEquals(2, user["organizationId"])
        assertEquals("es", user["nativeLanguage"])
        // The session already belongs to the new account, so activating also signs in.
        assertEquals(user["id"], rule.server.tokens[session.userToken])
    }

    @Test fun mailedCodeSignsInThenSetsAPassword() {
        val login = emailStep("learner@example.com")
        login.click(R.id.vSendCode)
        assertEquals(login.getString(R.string.check_email), shadowOf(alert()).title.toString())
        // The mailed message carries the code after token=, which is typed back as a sign-in code.
        val code = rule.server.mailbox.getValue("learner@example.com").substringAfter("token=")
        login.type(R.id.vCode, code)
        // A code sign-in leads on to setting a password, entered twice, before the home screen.
        login.click(R.id.vSignIn)
        login.type(R.id.vPassword, "fresh-pass1")
        login.type(R.id.vConfirmPassword, "fresh-pass1")
        login.click(R.id.vSave)
        assertEquals(LearnerHomeActivity::class.java.name, next(login))
        // The new password is stored on user 1 in the stub server.
        assertEquals("fresh-pass1", rule.server.store.user(1)!!["password"])
    }

    @Test fun forgottenPasswordIsMailed() {
        val login = emailStep("learner@example.com")
        login.click(R.id.vForgotPassword)
        // The confirmation message names the address the mail will go to.
        assertTrue(login.message().contains("learner@example.com"))
        login.click(R.id.vConfirm)
        assertEquals(login.getString(R.string.check_email), shadowOf(alert()).title.toString())
        // The mailed link points at the server's reset-password page.
        assertTrue(rule.server.mailbox.getValue("learner@example.com").startsWith(rule.server.baseUrl + "reset-password/"))
    }

    @Test fun eachKindOfUserReachesTheirScreen() {
        // Each key is an e-mail and password pair, since a to b to C builds ((a to b) to C);
        // destructuring then gives that pair and the expected screen.
        mapOf(
            "learner@example.com" to "learner123" to LearnerHomeActivity::class,
            "live@example.com" to "live12345" to GroupClassActivity::class,
            "assess@example.com" to "assess123" to VpaActivity::class,
            "orientation@example.com" to "orient123" to NeedsAnalysisOrientationActivity::class,
            "tabs@example.com" to "tabs1234" to NeedsAnalysisTabActivity::class,
            "personal@example.com" to "personal1" to PersonalizingActivity::class,
        ).forEach { (user, screen) ->
            Interactors.invalidate(shouldClearCache = true)
            // The session is cleared before each sign-in so one user's state does not reach the
            // next; the e-mail is the failure message, naming the user who went astray.
            assertEquals(user.first, screen.java.name, next(signInAt(user.first, user.second)))
        }
    }

    @Test fun privacyPolicyDenialLogsOutAndAgreementGoesOn() {
        val denied = signInAt("policy@example.com", "policy123")
        // Refusing the privacy policy signs out: the app returns to the splash screen and the
        // token is empty.
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(SplashActivity::class.java.name, next(denied))
        assertEquals("", session.userToken)

        val agreed = signInAt("policy@example.com", "policy123")
        // Agreeing goes on to home, and the server records user 8 as having read the terms.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(LearnerHomeActivity::class.java.name, next(agreed))
        assertEquals(true, rule.server.store.user(8)!!["termsAndConditionIsRead"])
    }

    @Test fun nonEnglishLearnerNoticeLogsOut() {
        val login = signInAt("spanish@example.com", "spanish12")
        // The notice is waited on through ShadowDialog, which sees dialogs of any kind, not only
        // AlertDialogs.
        rule.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        assertEquals(SplashActivity::class.java.name, next(login))
        assertEquals("", session.userToken)
    }

    @Test fun toolbarShowsTheOrganisationLogo() {
        val login = rule.launchApp()
        rule.waitFor { login.findViewById<View>(R.id.vPoweredByVoxy).visibility == View.VISIBLE }
        // In Kotlin the infix and binds tighter than !=, so this checks that the home-as-up bit is
        // set.
        assertTrue((login as AppCompatActivity).supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
    }

    @Test fun deepLinksReachTheSignInScreen() {
        // The passwordless request puts a sign-in link into the stub mailbox.
        runBlocking { Interactors.client.passwordlessSignIn("learner@example.com", "cuionline", "app") }
        val link = Uri.parse(rule.server.mailbox.getValue("learner@example.com"))
        // Cold start: the link is the launch intent, and the app lands on the set-password step,
        // already signed in as user 1.
        val cold = rule.launch(Intent(Intent.ACTION_VIEW, link).setClass(rule.app, LoginActivity::class.java))
        cold.view(R.id.vConfirmPassword)
        assertEquals(1, rule.server.tokens[session.userToken])

        Interactors.invalidate(shouldClearCache = true)
        val lesson = "cuionline://app/activities/7"
        // A pending link given to LoginActivity.newInstance is carried through sign-in and handed
        // on, unchanged, as the next screen's data.
        val pending = rule.launch(LoginActivity.newInstance(rule.app, lesson))
        pending.type(R.id.vUsername, "learner@example.com")
        pending.type(R.id.vPassword, "learner123")
        pending.click(R.id.vSignIn)
        rule.waitFor { shadowOf(pending).peekNextStartedActivity() != null }
        assertEquals(lesson, shadowOf(pending).nextStartedActivity.dataString)

        Interactors.invalidate(shouldClearCache = true)
        runBlocking { Interactors.client.passwordlessSignIn("live@example.com", "cuionline", "app") }
        // Warm start: the screen is already set up, and the live user's link arrives through
        // newIntent, signing in user 2.
        val open = Robolectric.buildActivity(LoginActivity::class.java).setup()
        open.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(rule.server.mailbox.getValue("live@example.com"))))
        open.get().view(R.id.vConfirmPassword)
        assertEquals(2, rule.server.tokens[session.userToken])
    }

    @Test fun backStepsThroughTheFlow() {
        val login = emailStep("learner@example.com") as LoginActivity
        // Each back goes up one step: password to e-mail, e-mail to the first screen, and from
        // there it closes the screen.
        login.onBackPressedDispatcher.onBackPressed()
        login.view(R.id.vContinue)
        login.onBackPressedDispatcher.onBackPressed()
        login.view(R.id.vUsername)
        login.onBackPressedDispatcher.onBackPressed()
        assertTrue(login.isFinishing)
    }

    @Test fun sevenTapsOpenTheTesterDialog() {
        val login = rule.launchApp()
        // Six taps open nothing; the seventh opens the tester dialog, which shows the server's
        // base URL.
        repeat(6) { login.click(R.id.vToolbar) }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        login.click(R.id.vToolbar)
        assertTrue(shadowOf(alert()).message.contains(rule.server.baseUrl))
    }

    @Test fun monitoringStartsAfterSignInAndReportsNowhere() {
        rule.signIn("learner@example.com", "learner123")
        assertTrue(Datadog.isInitialized())
        // Called after sign-in, with Datadog already initialised.
        updateDatadogUserProperties(3, isGroup = true)
        // Android creates the manifest's Firebase provider as the app starts; Robolectric doesn't.
        val provider = rule.app.packageManager.resolveContentProvider(rule.app.packageName + ".firebaseinitprovider", 0)!!
        // Building the provider by hand sets Firebase up as the app's start would on a device.
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create(provider)
        // A request without credentials is refused with 401, giving a real error response to wrap.
        val refused = OkHttpClient().newCall(Request.Builder().url(rule.server.baseUrl + "api/v0/feature-flags").build()).execute()
        val error = Exceptions(refused)
        assertEquals(401, error.code)
        assertTrue(error.message.contains("credentials"))
        // The error is logged through Crashlytics while collection stays disabled, so nothing is
        // sent.
        error.logToCrashlytics()
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
    }

    @Test fun profileLogoutEndsTheSession() {
        rule.signIn("learner@example.com", "learner123")
        val profile = rule.launch(Intent(rule.app, ProfileActivity::class.java))
        // Logout starts a next screen, which the rule follows to the sign-in screen.
        profile.click(R.id.vLogout)
        rule.waitFor { shadowOf(profile).peekNextStartedActivity() != null }
        assertTrue(rule.follow(profile) is LoginActivity)
        // The server has no live tokens left, and the local token is empty.
        assertTrue(rule.server.tokens.isEmpty())
        assertEquals("", session.userToken)
    }

    @Test fun wrongPasswordEmptyFieldAndServerFailure() {
        val login = emailStep("learner@example.com")
        // With the password field empty, sign-in stops in the app with an error on that field.
        login.click(R.id.vSignIn)
        assertEquals(login.getString(R.string.login_required_field), (login.view(R.id.vPassword) as EditText).error.toString())
        login.type(R.id.vPassword, "wrong-one")
        login.click(R.id.vSignIn)
        rule.waitFor { login.findViewById<View>(R.id.vMessage) != null }
        assertEquals("We couldn't sign you in. The e-mail or the password is wrong.", login.message())
        assertEquals("", session.userToken)
        // Confirm dismisses the message so the form can be used again.
        login.click(R.id.vConfirm)

        // With the server stopped, even the right password fails, and a generic toast is shown
        // instead of a message.
        rule.server.stop()
        login.type(R.id.vPassword, "learner123")
        login.click(R.id.vSignIn)
        rule.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.error_something_wrong), ShadowToast.getTextOfLatestToast())
    }

    @Test fun unknownEmailOffersActivationWhichShowsFieldErrors() {
        val login = rule.launchApp()
        login.click(R.id.vUseEmail)
        login.type(R.id.vEmail, "nobody@example.com")
        login.click(R.id.vContinue)
        // An unknown e-mail gets a not-found message, whose confirm leads to activation.
        assertEquals(login.getString(R.string.login_user_not_found), login.message())
        login.click(R.id.vConfirm)
        listOf(R.id.vFirstName, R.id.vLastName, R.id.vEmail, R.id.vAccessCode).forEach { login.type(it, "x") }
        // Every field holds x and the password is short, so the server answers with errors listed
        // as field: message.
        login.type(R.id.vPassword, "short")
        login.click(R.id.vActivate)
        val errors = login.view(R.id.vErrors) as TextView
        rule.waitFor { errors.text.isNotEmpty() }
        assertTrue(errors.text.contains("access_code: This access code is not valid."))
        assertTrue(errors.text.contains("email: Enter a valid e-mail address."))
        // No user is created from the rejected form.
        assertNull(rule.server.store.list("users").firstOrNull { it["email"] == "x" })
    }

    @Test fun repeatedWrongCodesBlockCodeSignIn() {
        val login = emailStep("learner@example.com")
        login.click(R.id.vSendCode)
        alert().dismiss()
        repeat(3) {
            // Each try types a different wrong code, and each gets the invalid-code message.
            login.type(R.id.vCode, "nope$it")
            login.click(R.id.vSignIn)
            rule.waitFor { login.findViewById<View>(R.id.vMessage) != null }
            assertEquals("We couldn't sign you in. The sign-in code is not valid.", login.message())
            login.click(R.id.vConfirm)
        }
        // A fourth sign-in, with the last wrong code still typed, is refused as blocked rather
        // than as invalid.
        login.click(R.id.vSignIn)
        assertEquals(login.getString(R.string.login_code_blocked), login.message())
        assertEquals("", session.userToken)
    }
}
