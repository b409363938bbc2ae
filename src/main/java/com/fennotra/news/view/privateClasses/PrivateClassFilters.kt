package com.fennotra.news.view.privateClasses

import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.model.TutorEvent

/**
 * The lesson length chosen while looking for a teacher; one credit buys 15 minutes.
 */
object PrivateClassFilters {
    private const val DEFAULT_LENGTH = 30
    const val MINUTES_PER_CREDIT = 15

    var chosenLength = DEFAULT_LENGTH

    val creditsForSession: Int
        get() = chosenLength / MINUTES_PER_CREDIT

    fun reset() {
        chosenLength = DEFAULT_LENGTH
    }
}

/**
 * Keeps the user's credits left after a booking or a cancellation and tells the screens.
 */
fun updateCredits(credits: Int) {
    Interactors.cacheManager.user = UserInteractor.user.copy(tutoringCreditsAvailable = credits)
    RxBus.post(TutorEvent.UserCreditsUpdated(credits))
}
