package com.fennotra.news.view.meeting.messages

import kotlinx.datetime.Instant

/**
 * A chat message of the session as the chat screen shows it.
 */
data class Message(
    val id: String,
    val name: String,
    val time: Instant,
    val text: String,
    val isHost: Boolean
)
