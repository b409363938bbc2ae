/*
 * Exposes the network Koin module, unchanged, as the data layer module.
 */
package com.fennotra.news.di.data

import org.koin.core.module.Module

val dataModule: Module = networkModule
