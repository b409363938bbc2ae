/*
 * Holds process-wide state: a Realm and a DataHelper built on it, both opened on first use, a
 * pending deep link, and the app language kept in AppCompatDelegate. onCreate publishes the
 * instance for get(), starts Koin, initialises Realm and registers NetworkHelper. onUnauthorized
 * clears the session and restarts the app at SplashActivity.
 */
package com.fennotra.news

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.fennotra.news.datalayer.DataHelper
import com.fennotra.news.di.allModules
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.view.login.SplashActivity
import io.realm.Realm
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class AppController : Application() {
    /**
     * Lazy, so getDefaultInstance runs on first access, and that access must come after Realm.init
     * in onCreate.
     */
    val realm: Realm by lazy { Realm.getDefaultInstance() }

    val dataHelper: DataHelper by lazy { DataHelper(realm) }

    /** A deep link to open once the sign-in steps are done. */
    var deepLink: String? = null

    /** The app's language; setting it applies it to every screen. */
    var locale: Locale
        get() = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
        set(value) = AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(value))

    override fun onCreate() {
        super.onCreate()
        // Assigned first so get() works from here on; calling get() before onCreate throws
        // UninitializedPropertyAccessException.
        instance = this
        startKoin {
            androidContext(this@AppController)
            modules(allModules)
        }
        Realm.init(this)
        NetworkHelper.register(this)
    }

    /** The server refused the session: sign out and start over. */
    fun onUnauthorized() {
        Interactors.invalidate(shouldClearCache = true, shouldActivityLabPrefs = true)
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // drops the existing back stack so no signed-in screen stays under the splash.
        startActivity(
            Intent(this, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    fun logEvent(name: String, params: Map<String, Any>) {
        // Events only go to the debug log under the tag "events".
        Log.d(TAG, "$name $params")
    }

    /**
     * With no params the line reads, for example, "open {}".
     */
    fun sendEvent(name: String) = logEvent(name, emptyMap())

    companion object {
        private const val TAG = "events"
        private lateinit var instance: AppController

        fun get(): AppController = instance
    }
}
