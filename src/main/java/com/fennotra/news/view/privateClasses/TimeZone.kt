package com.fennotra.news.view.privateClasses

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.UpdatedUser
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.withContext

/**
 * Saves the chosen time zone in the user's profile on the server, then starts the screen over so
 * it loads in that zone.
 */
suspend fun Activity.updateTimeZone(timeZone: String) {
    val user = withContext(Interactors.iCoroutine.IO) {
        Interactors.client.updateUser(UpdatedUser(timezone = timeZone))
    }
    Interactors.cacheManager.user = user
    recreate()
}

/**
 * When the time zone could not be saved on the server, says so; the zone chosen stays on the
 * device and the screen starts over with it.
 */
class TimeZoneExceptionHandler(
    private val context: Context,
    private val timeZoneSelected: String
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Toast.makeText(this.context, this.context.getString(R.string.time_zone_not_saved, timeZoneSelected), Toast.LENGTH_LONG).show()
        (this.context as? Activity)?.recreate()
    }
}
