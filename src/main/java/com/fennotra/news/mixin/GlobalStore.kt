package com.fennotra.news.mixin

import android.app.Activity
import android.app.AlertDialog
import java.lang.ref.WeakReference

/** App-wide state: the activity on screen, set by VoxyActivity when it resumes. */
object GlobalStore {
    var activity: WeakReference<Activity>? = null

    /** Shows an alert over the activity on screen; without one nothing is shown. */
    fun alert(title: String, message: String) {
        val activity = activity?.get()?.takeUnless { it.isFinishing } ?: return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
