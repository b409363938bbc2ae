/*
 * Registers a Koin view model factory for the navigation drawer toolbar, with one resolved
 * dependency.
 */
package com.fennotra.news.di.presentation

import com.fennotra.news.view.widget.navDrawerToolbar.NavDrawerToolbarViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val widgetModule = module {
    viewModel { NavDrawerToolbarViewModel(get()) }
}
