package com.fennotra.news.view.meeting.repository

import androidx.lifecycle.ViewModel
import com.fennotra.news.view.meeting.join.Setup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the own camera, microphone and blur choice for the whole meeting screen.
 */
class SetupRepository : ViewModel() {
    private val setup = MutableStateFlow(Setup())

    fun getSetup(): StateFlow<Setup> = setup

    fun toggleBlurState() = setup.update { it.copy(blur = !it.blur) }
    fun toggleCamera() = setup.update { it.copy(camera = !it.camera) }
    fun toggleMic() = setup.update { it.copy(mic = !it.mic) }
}
