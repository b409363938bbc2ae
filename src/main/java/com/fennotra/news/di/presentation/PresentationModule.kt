/*
 * Combines the private classes and widget Koin modules into one list.
 */
package com.fennotra.news.di.presentation

val presentationModule = privateClassesModule + widgetModule
