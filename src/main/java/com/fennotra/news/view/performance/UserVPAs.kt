package com.fennotra.news.view.performance

import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.UserVPAs
import kotlinx.coroutines.withContext

/** The user's past proficiency assessments; null when the server gives no list. */
suspend fun fetchUserVPAs(): List<UserVPAs>? = withContext(Interactors.iCoroutine.IO) {
    Interactors.client.getUserVPAs().execute().body()?.results
}
