package com.fennotra.news.view.meeting.session

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A message about the class room with one button that closes it.
 */
class MeetingAlertDialog(
    context: Context,
    title: String,
    description: String,
    positiveButtonText: String
) : AlertDialog(context) {
    init {
        setTitle(title)
        setMessage(description)
        setButton(BUTTON_POSITIVE, positiveButtonText) { dialog, _ -> dialog.dismiss() }
    }
}
