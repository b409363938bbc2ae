/*
 * Checks the app's HTTP clients against the server that AppRule starts. A sign-in yields a session
 * cookie and a token that the server then accepts. A 401 on a sign-in call leaves the session
 * alone, while a 401 on an ordinary call signs the user out. OktaProvider.auth keeps its session
 * cookie too.
 */
package com.fennotra.news.api

import com.fennotra.news.AppRule
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.UserCreds
import com.fennotra.news.view.login.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/** The network layer every call rests on, through the app's own clients against the stub server. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule val rule = AppRule()
    /**
     * Getters, so each use reads what Interactors holds at that moment rather than a value taken
     * when the test class was built.
     */
    private val session get() = Interactors.cacheManager
    private val client get() = Interactors.client

    /**
     * Runs the call and returns the HTTP status of the HttpException it threw; if the call
     * succeeds or throws anything else, the cast fails and so does the test.
     */
    private fun refusal(call: suspend () -> Any) = runBlocking { (runCatching { call() }.exceptionOrNull() as HttpException).code() }

    /** The screen the app started outside any screen, if any. */
    private fun started() = shadowOf(rule.app).nextStartedActivity?.component?.className

    @Test fun tokenIsSentAndSessionCookieKept() = runBlocking<Unit> {
        val registration = client.login("learner@example.com", "learner123", "", "en", "")
        assertEquals("session_auth=${registration.token}", session.cookieSession)
        session.userToken = registration.token
        assertTrue(client.getFeatures().hasLearnerHomeEnabled)
    }

    @Test fun refusedSessionSignsOutButRefusedSignInDoesNot() {
        session.userToken = runBlocking { client.login("learner@example.com", "learner123", "", "en", "").token }
        assertEquals(401, refusal { client.login("learner@example.com", "nope", "", "en", "") })
        assertEquals(401, refusal { client.authWithPassword(UserCreds("learner@example.com", "nope")) })
        assertNull(started())
        assertTrue(session.userToken.isNotEmpty())

        // Emptying the server's token table makes the stored token unknown, so the next ordinary
        // call is refused; unlike the two sign-in refusals above, this 401 must clear the token
        // and open the splash screen.
        rule.server.tokens.clear()
        assertEquals(401, refusal { client.getFeatures() })
        rule.waitFor { true }
        assertEquals(SplashActivity::class.java.name, started())
        assertEquals("", session.userToken)
    }

    @Test fun oktaKeepsTheSessionCookie() = runBlocking<Unit> {
        val sessionToken = client.authWithPassword(UserCreds("learner@example.com", "learner123")).sessionToken
        val response = OktaProvider.auth(sessionToken)
        assertEquals(1, rule.server.tokens[response.token])
        assertEquals("session_auth=${response.token}", session.cookieSession)
    }
}
