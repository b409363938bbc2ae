package com.fennotra.news.view.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class VoxyViewModel : ViewModel() {
    /** Runs [block] until the view model is cleared; a failure is logged. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> Log.e("VoxyViewModel", "request failed", e) }, block = block)
}
