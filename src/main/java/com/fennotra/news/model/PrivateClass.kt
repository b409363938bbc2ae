/*
 * This is a booked private class together with its Android display helpers. The status and focus
 * enums carry string resources that screens resolve through a Context, and the status also chooses
 * the colour. The join window is worked out from startTime, parsed with
 * Utility.backendDateFormatTZ, and duration. status is a var, so a held instance can be marked
 * CANCELED in place, for example after a cancellation.
 */
package com.fennotra.news.model

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.fennotra.news.R
import com.fennotra.news.mixin.Utility
import kotlinx.serialization.Serializable

/**
 * A booked private class. startTime is a backend date string, duration is in minutes.
 */
@Serializable
data class PrivateClass(
    val id: Int = 0,
    val startTime: String = "",
    val duration: Int = 0,
    val isJustBooked: Boolean = false,
    val joinUrl: String = "",
    val joinOnUrl: Boolean? = null,
    var status: Status = Status.CONFIRMED,
    val teacher: Teacher = Teacher(),
    val focus: Focus? = null,
    val topic: String? = null,
    val feedback: ClassFeedback? = null,
) : java.io.Serializable {

    /**
     * Each status carries the string resource that getStatusTextResource resolves.
     */
    enum class Status(@StringRes val text: Int) {
        CONFIRMED(R.string.private_class_status_confirmed),
        CANCELED(R.string.private_class_status_canceled),
    }

    /**
     * Each focus carries its label resource; focus itself is null when the class has none.
     */
    enum class Focus(@StringRes val resourceByFocus: Int) {
        CONVERSATION(R.string.private_class_focus_conversation),
        FLUENCY(R.string.private_class_focus_fluency),
        GRAMMAR(R.string.private_class_focus_grammar),
        ROLE_PLAY(R.string.private_class_focus_role_play),
        WRITING(R.string.private_class_focus_writing),
    }

    /**
     * Only CANCELED counts as cancelled; the default is CONFIRMED.
     */
    fun isCancelled(): Boolean = status == Status.CANCELED

    fun getStatusTextResource(context: Context): CharSequence? = context.getString(status.text)

    /**
     * Cancelled classes are drawn in voxy_gray and all others in primary.
     */
    fun getStatusColor(context: Context): Int =
        ContextCompat.getColor(context, if (isCancelled()) R.color.voxy_gray else R.color.primary)

    /**
     * True from JOIN_EARLY_MINUTES before the start until the end of the class.
     */
    fun isTimeToJoin(): Boolean {
        // runCatching turns a parse failure into null, and then the class is never joinable.
        val start = runCatching { Utility.backendDateFormatTZ.parse(startTime) }.getOrNull()?.time ?: return false
        val now = System.currentTimeMillis()
        // The window is inclusive at both ends: a 10:00 start with duration 30 allows joining from
        // 09:50 to 10:30. The 60_000L factors keep the arithmetic in Long, which avoids Int
        // overflow on millisecond values.
        return now >= start - JOIN_EARLY_MINUTES * 60_000L && now <= start + duration * 60_000L
    }

    companion object {
        const val JOIN_EARLY_MINUTES = 10
    }
}
