/*
 * Registers the network layer as Koin singletons: the session cache, the OkHttp client provider,
 * the Retrofit provider and the API provider. Koin resolves each get() by the constructor's
 * expected type and creates each single once, on its first request.
 */
package com.fennotra.news.di.data

import com.fennotra.news.api.VoxyApiProvider
import com.fennotra.news.api.VoxyApiProviderImpl
import com.fennotra.news.datalayer.OkHttpClientProvider
import com.fennotra.news.datalayer.OkHttpClientProviderImpl
import com.fennotra.news.datalayer.RetrofitServiceProvider
import com.fennotra.news.datalayer.RetrofitServiceProviderImpl
import com.fennotra.news.mixin.CacheManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val networkModule: Module = module {
    single { CacheManager(androidContext()) }
    single<OkHttpClientProvider> { OkHttpClientProviderImpl(get()) }
    single<RetrofitServiceProvider> { RetrofitServiceProviderImpl(get()) }
    single<VoxyApiProvider> { VoxyApiProviderImpl(get()) }
}
