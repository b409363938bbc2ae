package com.fennotra.news.mixin

import com.fennotra.news.BuildConfig

/**
 * Server addresses and shared constants. The addresses are settings from BuildConfig, kept as vars so
 * that a test can point them at its own server.
 */
object Vars {
    var BASE_URL: String? = BuildConfig.BASE_URL
    var activitiesUrl: String = BuildConfig.ACTIVITIES_URL
    var resourceUrl: String = BuildConfig.RESOURCE_URL
    var meetingUrl: String = BuildConfig.MEETING_URL
    var OKTA_DOMAIN: String? = BuildConfig.OKTA_DOMAIN
    var OKTA_URL: String = BuildConfig.OKTA_URL
    var OKTA_ID: String? = BuildConfig.FLAVOR

    const val COOKIE_NAME_SESSION_AUTH = "session_auth"

    enum class EActivityType {
        AUDIO_MATCH, BUBBLEGAME, BUBBLEGAMEDEF, IMAGETAGGER, LISTENINGCOMP, MEMORYGAME, MISSINGWORDS,
        PICTUREHUNT, READING_COMPREHENSION, SENTENCE_MIX, TIMESTAMPQUIZ, TIMESTAMPQUIZ_ADVANCED,
        VOCABQUIZ, WORDMATCH, WORDSCRAMBLE;

        /** The name the lessons' activity sequences use for this type. */
        val slug: String get() = name.lowercase()

        companion object {
            fun getTypeForSlug(slug: String): EActivityType = entries.first { it.slug == slug.lowercase() }
        }
    }

    enum class EResourceType { ARTICLE }
}
