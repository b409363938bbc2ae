package com.fennotra.news.datalayer

import android.content.Context
import com.fennotra.news.AppController
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.model.ExperienceJobFinished
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Brings the user's lesson experience on the device in line with the server (DataHelper.synchronize)
 * in the background, as soon as the device is online; ExperienceJobFinished is posted when done.
 */
object UserExperienceService {
    fun synchronize(context: Context) {
        GlobalScope.launch(Interactors.iCoroutine.IO) {
            while (!NetworkHelper.isOnline()) delay(RETRY_MS)
            UserExperienceServiceNow.run()
        }
    }

    private const val RETRY_MS = 30_000L
}

/** The same synchronization, run at once. */
object UserExperienceServiceNow {
    fun synchronize(context: Context) {
        GlobalScope.launch(Interactors.iCoroutine.IO) { run() }
    }

    internal suspend fun run() {
        runCatching { AppController.get().dataHelper.synchronize() }
        RxBus.post(ExperienceJobFinished())
    }
}
