/*
 * Keeps the SDK in line with the own setup and turns SDK user events into a participant list. A
 * listener registered in a callback flow rebuilds the whole list from the current session on each
 * event. The flow is shared eagerly for the repository's lifetime.
 */
package com.fennotra.news.view.meeting.repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.model.VideoSessionContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import us.zoom.sdk.ZoomVideoSDK
import us.zoom.sdk.ZoomVideoSDKDelegate
import us.zoom.sdk.ZoomVideoSDKUser

/**
 * A participant as the screens show it; isMe marks the own user.
 */
data class Participant(
    val name: String,
    val isHost: Boolean,
    val isMe: Boolean,
    val camera: Boolean,
    val mic: Boolean
)

/**
 * The participants of the joined session, updated when users join or change their camera or
 * microphone. The own camera and microphone follow the setup.
 */
class UsersRepository(
    private val session: VideoSessionContext,
    setupRepository: SetupRepository,
    private val videoSdk: ZoomVideoSDK = ZoomVideoSDK.getInstance()
) : ViewModel() {

    init {
        // Runs on every setup value including the first, so the own camera and microphone are
        // started or stopped as soon as the repository exists.
        setupRepository.getSetup().onEach {
            if (it.camera) videoSdk.videoHelper.startVideo() else videoSdk.videoHelper.stopVideo()
            if (it.mic) videoSdk.audioHelper.unMuteAudio() else videoSdk.audioHelper.muteAudio()
        }.launchIn(viewModelScope)
    }

    private val sdkUsers = callbackFlow {
        val listener = object : ZoomVideoSDKDelegate {
            override fun onUserJoin(users: List<ZoomVideoSDKUser>) { trySend(current()) }
            override fun onUserVideoStatusChanged(users: List<ZoomVideoSDKUser>) { trySend(current()) }
            override fun onSessionLeave() { trySend(emptyList()) }
        }
        videoSdk.addListener(listener)
        // Emits the users already in the session, because the listener reports only later changes;
        // awaitClose removes the listener when the view model scope ends.
        trySend(current())
        awaitClose { videoSdk.removeListener(listener) }
    }

    val users: StateFlow<List<Participant>> = sdkUsers.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private fun current(): List<Participant> = videoSdk.session?.allUsers.orEmpty().map {
        // isMe compares names only, and with no session the list is empty.
        Participant(it.userName, it.isHost, it.userName == session.userName, it.isVideoOn, !it.isAudioMuted)
    }
}
