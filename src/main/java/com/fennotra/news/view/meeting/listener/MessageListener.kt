package com.fennotra.news.view.meeting.listener

import us.zoom.sdk.ZoomVideoSDKChatHelper
import us.zoom.sdk.ZoomVideoSDKChatMessage
import us.zoom.sdk.ZoomVideoSDKDelegate

/**
 * Hands each new chat message of the session to [onMessage]; the other callbacks are ignored.
 */
class MessageListener(private val onMessage: (ZoomVideoSDKChatMessage) -> Unit) : ZoomVideoSDKDelegate {
    override fun onChatNewMessageNotify(chatHelper: ZoomVideoSDKChatHelper, messageItem: ZoomVideoSDKChatMessage) {
        onMessage(messageItem)
    }
}
