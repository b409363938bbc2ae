/*
 * Exposes the repository Koin module, unchanged, as the domain layer module.
 */
package com.fennotra.news.di.domain

import org.koin.core.module.Module

val domainModule: Module = repositoryModule
