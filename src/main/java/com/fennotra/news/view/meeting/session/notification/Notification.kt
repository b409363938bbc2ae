package com.fennotra.news.view.meeting.session.notification

/**
 * A pop-up shown over the session.
 */
sealed class Notification {
    data class Chat(val id: String, val name: String, val text: String) : Notification()
}
