package com.fennotra.news.view.meeting.join

/**
 * The own camera, microphone and background blur, chosen in the lobby and changed in the session.
 */
data class Setup(
    val camera: Boolean = true,
    val mic: Boolean = true,
    val blur: Boolean = false
)
