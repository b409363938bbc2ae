package com.fennotra.news.view.meeting.join

import androidx.lifecycle.ViewModel
import com.fennotra.news.model.VideoSessionContext
import com.fennotra.news.view.meeting.repository.SessionRepository
import com.fennotra.news.view.meeting.repository.SetupRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.sdk.ZoomVideoSDK
import us.zoom.sdk.ZoomVideoSDKSessionContext

/**
 * The lobby: the class's session token is fetched while [session] is collected; canJoin is false
 * when the class may not be joined yet.
 */
class JoinSessionViewModel(
    sessionRepository: SessionRepository,
    private val setupRepository: SetupRepository,
    val canJoin: Boolean,
    classId: Int,
    isGroup: Boolean,
    private val videoSdk: ZoomVideoSDK = ZoomVideoSDK.getInstance(),
    private val effects: VideoEffects = VideoEffects()
) : ViewModel() {
    val session: StateFlow<VideoSessionContext?> = sessionRepository.getSession(classId, isGroup)
    val error: Flow<Throwable> = sessionRepository.error
    val setup: StateFlow<Setup> = setupRepository.getSetup()

    fun toggleCamera() = setupRepository.toggleCamera()
    fun toggleMic() = setupRepository.toggleMic()
    fun toggleBlur() = setupRepository.toggleBlurState()

    /**
     * Joins the fetched session with the chosen setup. False while no session is fetched or when
     * the SDK refuses.
     */
    fun join(): Boolean {
        val context = session.value ?: return false
        val setup = setup.value
        videoSdk.virtualBackgroundHelper.setVirtualBackgroundItem(if (setup.blur) effects.blur else effects.none)
        return videoSdk.joinSession(ZoomVideoSDKSessionContext().apply {
            sessionName = context.sessionName
            userName = context.userName
            token = context.token
            sessionPassword = context.password
            videoOn = setup.camera
            audioOn = setup.mic
        }) != null
    }
}
