package com.fennotra.news.view.meeting.settings

import com.fennotra.news.model.VideoSessionContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.datetime.Instant

/**
 * The session as the settings screen shows it.
 */
data class Session(val name: String, val date: String)

fun sessionMapper(dateMapper: (Instant) -> String): (VideoSessionContext) -> Session = {
    Session(it.sessionName, it.startTime?.let(dateMapper).orEmpty())
}

/**
 * The month and day in the device's zone and language, e.g. "March 5".
 */
fun Instant.monthDay(): String = SimpleDateFormat("MMMM d", Locale.getDefault()).format(Date(toEpochMilliseconds()))
