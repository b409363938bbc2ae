/*
 * Builds an AlertDialog once and opens or closes it on request. Both buttons get their colour and
 * click listener only when the dialog is shown.
 */
package com.fennotra.news.view.activities

import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** The "leave the activity?" question, with its two buttons in [color]. */
class ActivityCloseDialog(
    context: Context,
    @StringRes message: Int,
    onNo: View.OnClickListener,
    @StringRes noText: Int,
    onYes: View.OnClickListener,
    @StringRes yesText: Int,
    @ColorRes color: Int
) {
    /**
     * The buttons are created with null listeners; the real ones are set on the Button views
     * later. This replaces AlertDialog's own auto-dismiss, so the dialog stays open until onNo or
     * onYes calls closeDialog.
     */
    private val dialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setNegativeButton(noText, null)
        .setPositiveButton(yesText, null)
        .create().apply {
            // getButton returns null until the dialog is shown, which is why the buttons are set
            // up in the show listener.
            setOnShowListener {
                // Pairs each button with its listener so the same colouring and wiring run for
                // both.
                listOf(AlertDialog.BUTTON_NEGATIVE to onNo, AlertDialog.BUTTON_POSITIVE to onYes).forEach { (which, listener) ->
                    getButton(which).apply {
                        setTextColor(ContextCompat.getColor(context, color))
                        setOnClickListener(listener)
                    }
                }
            }
        }

    /**
     * Opens the built dialog; the same instance can be shown again.
     */
    fun showDialog() = dialog.show()

    /**
     * Closes the dialog; the button listeners must call this themselves.
     */
    fun closeDialog() = dialog.dismiss()
}
