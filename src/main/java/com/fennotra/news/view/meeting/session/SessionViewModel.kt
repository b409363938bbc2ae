/*
 * Ties the joined session's screen to the shared repositories and the SDK. It exposes their flows
 * unchanged and forwards toggles. It also picks the stage video: with users me, B and C it is B's
 * canvas, with only me it is mine, and with no session it is null.
 */
package com.fennotra.news.view.meeting.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.model.VideoSessionContext
import com.fennotra.news.view.meeting.repository.MessagesRepository
import com.fennotra.news.view.meeting.repository.NotificationsRepository
import com.fennotra.news.view.meeting.repository.SetupRepository
import com.fennotra.news.view.meeting.repository.UsersRepository
import kotlinx.coroutines.launch
import us.zoom.sdk.ZoomVideoSDK
import us.zoom.sdk.ZoomVideoSDKVideoCanvas

/**
 * The joined session. Every chat message becomes a notification while this lives; leaving the
 * screen for good leaves the session.
 */
class SessionViewModel(
    val session: VideoSessionContext,
    usersRepository: UsersRepository,
    private val messagesRepository: MessagesRepository,
    private val setupRepository: SetupRepository,
    notificationsRepository: NotificationsRepository,
    private val videoSdk: ZoomVideoSDK = ZoomVideoSDK.getInstance()
) : ViewModel() {
    val users = usersRepository.users
    val setup = setupRepository.getSetup()
    val unread = messagesRepository.unread
    val notifications = notificationsRepository.notifications

    init {
        // Feeds every chat message into the notifications collector for as long as this view model
        // lives, even while the fragment's view is gone.
        viewModelScope.launch { messagesRepository.chatMessage.collect(notificationsRepository.collector) }
    }

    fun toggleCamera() = setupRepository.toggleCamera()
    fun toggleMic() = setupRepository.toggleMic()
    fun onChatNotification() = messagesRepository.onNewMessage()

    /**
     * The video on the stage: the first other participant's, else the own.
     */
    fun stageCanvas(): ZoomVideoSDKVideoCanvas? = videoSdk.session?.let { session ->
        (session.allUsers.firstOrNull { it != session.mySelf } ?: session.mySelf).videoCanvas
    }

    fun leave() {
        videoSdk.leaveSession(false)
    }

    /**
     * Clearing happens when the screen is left for good, so the SDK session is left then too, even
     * if the leave button was never pressed.
     */
    override fun onCleared() = leave()
}
