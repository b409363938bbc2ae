package com.fennotra.news

import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInSmokeTest {
    @get:Rule val rule = AppRule()

    @Test fun learnerReachesHome() {
        val home = rule.signIn("learner@example.com", "learner123")
        println(texts(home.window.decorView).joinToString("\n"))
        assertTrue(home.javaClass.name, home is LearnerHomeActivity)
    }
}
