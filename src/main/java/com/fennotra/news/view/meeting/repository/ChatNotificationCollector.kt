package com.fennotra.news.view.meeting.repository

import com.fennotra.news.view.meeting.messages.Message
import com.fennotra.news.view.meeting.session.notification.Notification
import kotlinx.coroutines.flow.FlowCollector

// Turns each chat message into a chat notification for the downstream collector.
class ChatNotificationCollector(
    private val collector: FlowCollector<Notification>
) : FlowCollector<Message> {

    override suspend fun emit(value: Message) {
        // Only id, name and text reach the notification; other message fields are dropped.
        collector.emit(Notification.Chat(value.id, value.name, value.text))
    }
}
