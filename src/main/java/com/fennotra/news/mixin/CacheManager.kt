/*
 * Reads and writes session values straight through SharedPreferences with no in-memory copy, so
 * each getter sees the latest apply. Strings and flags use the typed preference calls. User,
 * features and feature configurations go through read and write, which store them as kotlinx JSON
 * strings and fall back to defaults when the key is absent.
 */
package com.fennotra.news.mixin

import android.content.Context
import com.fennotra.news.model.FeatureConfigurations
import com.fennotra.news.model.Features
import com.fennotra.news.model.User

/** The session: token, cookie, user, feature flags and small UI flags, kept in SharedPreferences. */
class CacheManager(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * Returns the empty string until a token is stored; the non-null default keeps the !! from
     * failing.
     */
    var userToken: String
        get() = prefs.getString(USER_TOKEN, "")!!
        set(value) = prefs.edit().putString(USER_TOKEN, value).apply()

    var cookieSession: String
        get() = prefs.getString(COOKIE_SESSION, "")!!
        set(value) = prefs.edit().putString(COOKIE_SESSION, value).apply()

    var user: User
        get() = read(USER) ?: User()
        set(value) = write(USER, value)

    var features: Features
        get() = read(FEATURES) ?: Features()
        set(value) = write(FEATURES, value)

    var featureConfigurations: List<FeatureConfigurations>
        get() = read(FEATURE_CONFIGURATIONS) ?: emptyList()
        set(value) = write(FEATURE_CONFIGURATIONS, value)

    var groupclassHelpExpanded: Boolean
        get() = prefs.getBoolean(GROUPCLASS_HELP_EXPANDED, false)
        set(value) = prefs.edit().putBoolean(GROUPCLASS_HELP_EXPANDED, value).apply()

    var groupclassExampleExpanded: Boolean
        get() = prefs.getBoolean(GROUPCLASS_EXAMPLE_EXPANDED, false)
        set(value) = prefs.edit().putBoolean(GROUPCLASS_EXAMPLE_EXPANDED, value).apply()

    /**
     * Defaults to true, unlike the other flags, so it reads true until something sets it to false.
     */
    var isBookingFirstTime: Boolean
        get() = prefs.getBoolean(BOOKING_FIRST_TIME, true)
        set(value) = prefs.edit().putBoolean(BOOKING_FIRST_TIME, value).apply()

    /** Classes open in the in-app room when the feature configuration [ZOOM_CLASSES] is "true". */
    fun isZoomClassesEnabled(): Boolean =
        featureConfigurations.any { it.name == ZOOM_CLASSES && it.value.toBoolean() }

    /**
     * Removes every key at once, including token and user, so each getter then returns its
     * default.
     */
    fun clearCache() = prefs.edit().clear().apply()

    /**
     * Only a missing key yields null. A key holding JSON that doesn't decode to T makes
     * decodeFromString throw instead.
     */
    private inline fun <reified T> read(key: String): T? =
        prefs.getString(key, null)?.let { json.decodeFromString<T>(it) }

    private inline fun <reified T> write(key: String, value: T) =
        prefs.edit().putString(key, json.encodeToString(value)).apply()

    companion object {
        const val ZOOM_CLASSES = "zoom_classes"
        private const val USER_TOKEN = "user_token"
        private const val COOKIE_SESSION = "cookie_session"
        private const val USER = "user"
        private const val FEATURES = "features"
        private const val FEATURE_CONFIGURATIONS = "feature_configurations"
        private const val GROUPCLASS_HELP_EXPANDED = "groupclass_help_expanded"
        private const val GROUPCLASS_EXAMPLE_EXPANDED = "groupclass_example_expanded"
        private const val BOOKING_FIRST_TIME = "booking_first_time"
    }
}
