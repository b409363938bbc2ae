/*
 * Joins the data, domain and presentation Koin modules into a single list, in that order.
 */
package com.fennotra.news.di

import com.fennotra.news.di.data.dataModule
import com.fennotra.news.di.domain.domainModule
import com.fennotra.news.di.presentation.presentationModule
import org.koin.core.module.Module

val allModules: List<Module> = dataModule + domainModule + presentationModule
