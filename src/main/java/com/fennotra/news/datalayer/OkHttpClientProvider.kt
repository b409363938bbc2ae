package com.fennotra.news.datalayer

import okhttp3.OkHttpClient

interface OkHttpClientProvider {
    val okHttpClient: OkHttpClient

    /** For the activity lab's feedback, which may take minutes. */
    val activityLabFeedbackOkHttpApiClient: OkHttpClient
}
