package com.fennotra.news.api

import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.ShortModuleRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** API calls that screens fire without waiting for them. */
object VoxyApiHelper {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Reloads the signed-in user into the session. */
    fun requestUser() {
        scope.launch {
            runCatching { Interactors.client.getUserInfo() }.onSuccess { Interactors.cacheManager.user = it }
        }
    }

    /** Marks the needs-analysis module [moduleId] of the progress [progressId] as done; blocks. */
    fun updateNeedsAnalysisProgress(moduleId: Int, progressId: Int) {
        Interactors.client.updateModuleProgress(ShortModuleRequest(moduleId), progressId).execute()
    }
}
