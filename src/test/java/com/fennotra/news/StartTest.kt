package com.fennotra.news

import com.fennotra.news.view.login.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the manifest's launcher, with no session, reaches the sign-in screen. Also the README's
 * start command: it prints the texts of the screen it reaches and writes its PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule val rule = AppRule()

    @Test fun launcherReachesSignIn() {
        val activity = rule.launchApp()
        assertTrue(activity is LoginActivity)
        val shown = texts(activity.window.decorView)
        println("Screen: ${activity.javaClass.simpleName}\n" + shown.joinToString("\n") { "  $it" })
        println("Picture: ${screenshot(activity, "start").absolutePath}")
        assertTrue(shown.isNotEmpty())
    }
}
