package com.fennotra.news

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM the default handler of uncaught exceptions that Android has and a plain JVM lacks:
 * without one, Crashlytics' handler ends the JVM (System.exit) when a background thread throws.
 */
class UncaughtListener : RunListener() {
    override fun testStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught exception in ${thread.name}")
            e.printStackTrace()
        }
    }
}
