package com.fennotra.news.view.meeting.repository

import androidx.lifecycle.ViewModel
import com.fennotra.news.view.meeting.session.notification.Notification
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The pop-ups of the session. Only a collector present when one is emitted gets it.
 */
class NotificationsRepository : ViewModel() {
    private val _notifications = MutableSharedFlow<Notification>(extraBufferCapacity = 16)
    val notifications: SharedFlow<Notification> = _notifications

    val collector = ChatNotificationCollector(_notifications)
}
