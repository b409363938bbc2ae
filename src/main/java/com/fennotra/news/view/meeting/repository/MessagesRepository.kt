package com.fennotra.news.view.meeting.repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.view.meeting.listener.MessageListener
import com.fennotra.news.view.meeting.messages.Message
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Instant
import us.zoom.sdk.ZoomVideoSDK
import us.zoom.sdk.ZoomVideoSDKChatMessage

class MessagesRepository(
    private val videoSdk: ZoomVideoSDK = ZoomVideoSDK.getInstance(),
    private val messageMapper: (ZoomVideoSDKChatMessage) -> Message = {
        Message(
            it.messageId,
            it.senderUser.userName,
            Instant.fromEpochSeconds(it.timeStamp),
            it.content,
            it.senderUser.isHost
        )
    }
) : ViewModel() {
    var messageDraft: String? = null

    // Cold flow: each collection registers its own listener, which is removed when that collector
    // stops.
    val chatMessage: Flow<Message> = callbackFlow {
        val listener = MessageListener { message ->
            trySend(messageMapper(message))
        }

        videoSdk.addListener(listener)
        awaitClose {
            videoSdk.removeListener(listener)
        }
    }

    private val _unread = MutableStateFlow<Int>(0)
    val unread: Flow<Int> = _unread

    // Eager sharing starts collecting as soon as the ViewModel is created. Unlimited replay keeps
    // every message for late subscribers, so the cache grows with the chat.
    val messages: SharedFlow<Message> = chatMessage.shareIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        replay = Int.MAX_VALUE
    )

    // The unread count changes only through these two calls; incoming messages do not update it.
    fun resetUnread() = _unread.update { 0 }
    fun onNewMessage() = _unread.update { it + 1 }
}
