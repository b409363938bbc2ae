/*
 * Binds the teachers and current-time repository interfaces to their implementations as Koin
 * singletons.
 */
package com.fennotra.news.di.domain

import com.fennotra.news.api.VoxyApiProvider
import com.fennotra.news.datalayer.CurrentTimeRepositoryImpl
import com.fennotra.news.datalayer.teachers.TeachersRepositoryImpl
import com.fennotra.news.domain.CurrentTimeRepository
import com.fennotra.news.domain.teachers.TeachersRepository
import com.fennotra.news.mixin.CacheManager
import org.koin.core.module.Module
import org.koin.dsl.module

val repositoryModule: Module = module {
    // Being single, one instance holds the page counter and loaded teachers for every injector.
    single<TeachersRepository> {
        TeachersRepositoryImpl(get<VoxyApiProvider>().teachersApi, get<CacheManager>())
    }
    single<CurrentTimeRepository> { CurrentTimeRepositoryImpl() }
}
