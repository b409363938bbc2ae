package com.fennotra.news.datalayer

import android.os.Handler
import android.os.Looper
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.json
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

interface RetrofitServiceProvider {
    /** The Retrofit of a server; one instance per base URL. */
    fun getRetrofitService(baseUrl: String): Retrofit

    /** The activities server's Retrofit with the long timeouts of the activity lab's feedback. */
    val activitiesFeedbackRetrofitService: Retrofit
}

class RetrofitServiceProviderImpl(private val okHttpClientProvider: OkHttpClientProvider) : RetrofitServiceProvider {
    private val services = mutableMapOf<String, Retrofit>()

    @Synchronized
    override fun getRetrofitService(baseUrl: String): Retrofit =
        withTrailingSlash(baseUrl).let { url -> services.getOrPut(url) { build(url, okHttpClientProvider.okHttpClient) } }

    override val activitiesFeedbackRetrofitService: Retrofit
        get() = build(withTrailingSlash(Vars.activitiesUrl), okHttpClientProvider.activityLabFeedbackOkHttpApiClient)

    private fun build(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .client(client)
        .baseUrl(baseUrl)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    /** Retrofit needs a base URL with a path to end in "/"; a bare host gets its "/" back as well. */
    private fun withTrailingSlash(baseUrl: String): String = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
}
