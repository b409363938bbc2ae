package com.fennotra.news.mixin

/** The state of a view model's request, as the screens observe it. Open, since screens handle only the states they show. */
abstract class VMResult<out T> {
    data class Success<out T>(val data: T) : VMResult<T>()
    object Error : VMResult<Nothing>()
    object Empty : VMResult<Nothing>()
    object Loading : VMResult<Nothing>()
    object Hidden : VMResult<Nothing>()
}
