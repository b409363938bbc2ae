package com.fennotra.news.mixin

import android.content.Context
import com.fennotra.news.AppController
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Utility {
    /** The backend's date-time without a zone; read it with [withUTCTimezone] where it is UTC. */
    val backendDateFormat: DateFormat get() = getDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    /** The backend's date-time with its zone offset, e.g. 2024-05-01T14:00:00+02:00 or ...Z. */
    val backendDateFormatTZ: DateFormat get() = getDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX")

    fun getDateFormat(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.US)

    fun getCalendar(): Calendar = Calendar.getInstance()

    /** Tablets: the smallest screen side is at least 600dp. */
    fun isBigDevice(): Boolean = AppController.get().resources.configuration.smallestScreenWidthDp >= 600

    /** The time of day in the device's 12/24-hour setting. */
    fun timeFormatted(context: Context, date: Date): String =
        android.text.format.DateFormat.getTimeFormat(context).format(date)

    /** "14:30" becomes "2:30 PM"; a text that isn't a time stays as it is. */
    fun convertTimeToUS(time: String): String = try {
        SimpleDateFormat("h:mm a", Locale.US).format(SimpleDateFormat("HH:mm", Locale.US).parse(time.trim())!!)
    } catch (e: Exception) {
        time
    }
}
