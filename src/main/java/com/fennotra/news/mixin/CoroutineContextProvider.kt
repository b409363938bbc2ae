package com.fennotra.news.mixin

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** The dispatchers the app runs its coroutines on; a test may hand in others. */
interface CoroutineContextProvider {
    val main: CoroutineContext get() = Dispatchers.Main
    val IO: CoroutineContext get() = Dispatchers.IO
    val default: CoroutineContext get() = Dispatchers.Default
}
