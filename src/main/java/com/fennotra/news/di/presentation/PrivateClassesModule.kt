/*
 * Registers Koin view model factories for the private classes screens, each given one dependency
 * that Koin resolves by type.
 */
package com.fennotra.news.di.presentation

import com.fennotra.news.view.privateClassesRedesign.PrivateClassesViewModel
import com.fennotra.news.view.privateClassesRedesign.allTeachers.AllTeachersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val privateClassesModule = module {
    viewModel { PrivateClassesViewModel(get()) }
    viewModel { AllTeachersViewModel(get()) }
}
