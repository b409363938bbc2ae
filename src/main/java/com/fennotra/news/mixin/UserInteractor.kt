package com.fennotra.news.mixin

import com.fennotra.news.model.Features
import com.fennotra.news.model.User

/** The signed-in user, as the session in CacheManager holds it. */
object UserInteractor {
    val user: User get() = Interactors.cacheManager.user

    val id: Int get() = user.id
    val firstName: String get() = user.firstName
    val locale: String? get() = user.locale
    val features: Features get() = Interactors.cacheManager.features
    val credits: Int get() = user.tutoringCreditsAvailable

    /** The user's time zone; empty until one is chosen. */
    var timezoneString: String
        get() = user.timezone
        set(value) {
            Interactors.cacheManager.user = user.copy(timezone = value)
        }
}
