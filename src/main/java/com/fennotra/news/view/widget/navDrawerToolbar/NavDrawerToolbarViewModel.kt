/*
 * Exposes the repository's time strings as a StateFlow kept in viewModelScope.
 */
package com.fennotra.news.view.widget.navDrawerToolbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.domain.CurrentTimeRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class NavDrawerToolbarViewModel(
    timeRepository: CurrentTimeRepository
) : ViewModel() {

    /**
     * Lazily starts collecting at the first subscriber and keeps going until the scope ends; until
     * the first emission, subscribers see an empty string.
     */
    val currentTime: StateFlow<String> = timeRepository.currentTimeFlow
        .stateIn(viewModelScope, SharingStarted.Lazily, "")
}
