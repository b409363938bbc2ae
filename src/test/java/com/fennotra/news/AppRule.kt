package com.fennotra.news

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Vars
import java.io.File
import org.junit.rules.ExternalResource
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * Starts the stub server on a free port for one test, points the app's addresses at it and starts
 * with no session; afterwards stops both the server and Koin (Robolectric makes a new Application,
 * which starts Koin again, for every test).
 */
class AppRule : ExternalResource() {
    val server = StubServer()
    val app: AppController get() = RuntimeEnvironment.getApplication() as AppController
    private val started = mutableListOf<ActivityController<out Activity>>()

    override fun before() {
        server.start()
        Vars.BASE_URL = server.baseUrl
        Vars.activitiesUrl = server.baseUrl
        Vars.resourceUrl = server.baseUrl
        Vars.meetingUrl = server.baseUrl
        Vars.OKTA_DOMAIN = server.baseUrl
        Vars.OKTA_URL = server.baseUrl
        Interactors.invalidate(shouldClearCache = true, shouldActivityLabPrefs = true)
        // Interactors (a process-wide object) keeps the session of the first test's Koin: this test's Koin shares it.
        val session = Interactors.cacheManager
        loadKoinModules(module { single { session } })
        // Robolectric creates the manifest's content providers only when first asked; a device starts them with the app.
        listOf("com.squareup.picasso", "firebaseinitprovider").forEach {
            app.contentResolver.acquireContentProviderClient("${app.packageName}.$it")!!.close()
        }
    }

    override fun after() {
        // A screen left open keeps hearing the app-wide event bus in the next tests.
        started.asReversed().forEach { runCatching { it.destroy() } }
        server.stop()
        stopKoin()
    }

    /** Runs the main looper until [done] holds (network calls answer on other threads). */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts [intent]'s activity as Android would, then each activity it starts in turn; returns the last. */
    fun launch(intent: Intent): Activity = follow(
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).also { started += it }.setup().get()
    )

    /**
     * Starts each activity that [activity] starts, in turn; returns the last. An intent without a
     * component (a permission request, a link) stays for the test to read.
     */
    fun follow(activity: Activity): Activity {
        waitFor { true }
        if (shadowOf(activity).peekNextStartedActivity()?.component == null) return activity
        return launch(shadowOf(activity).nextStartedActivity)
    }

    /** Leaves [activity] for another app (it stops) and comes back to it, as Android would. */
    fun leaveAndReturn(activity: Activity) {
        started.first { it.get() === activity }.pause().stop().restart().start().resume()
        waitFor { true }
    }

    /** Starts the manifest's launcher activity. */
    fun launchApp(): Activity =
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Signs in from the launcher (or [login], a sign-in screen) as a user would; returns the screen the app then shows. */
    fun signIn(email: String, password: String, login: Activity = launchApp()): Activity {
        login.findViewById<View>(R.id.vUseEmail)?.performClick()
        waitFor { login.findViewById<View>(R.id.vEmail) != null }
        login.findViewById<EditText>(R.id.vEmail).setText(email)
        login.findViewById<View>(R.id.vContinue).performClick()
        waitFor { login.findViewById<View>(R.id.vPassword) != null }
        login.findViewById<EditText>(R.id.vPassword).setText(password)
        login.findViewById<View>(R.id.vSignIn).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        return follow(login)
    }
}

/** The texts of the visible text views under [view], in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Draws [activity]'s window into target/screenshots/[name].png. */
fun screenshot(activity: Activity, name: String): File {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    return File("target/screenshots/$name.png").apply {
        parentFile!!.mkdirs()
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
