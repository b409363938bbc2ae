/*
 * Shows a modal that only its OK button can close; the button runs the caller's callback and then
 * dismisses. The message is built by formatting the app name and a single code point, turned into
 * a String, into the description resource.
 */
package com.fennotra.news.view.widget.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.fennotra.news.R

class NonEnglishLearnerDialog(context: Context, private val onOkClick: () -> Unit) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.non_english_learner_dialog)
        setCancelable(false)
        // Clears the window background so only the inflated layout's own background is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val appName = context.getString(R.string.app_name)
        findViewById<TextView>(R.id.message).text = context.getString(
            R.string.non_en_user_modal_description_android,
            appName,
            String(Character.toChars(0x1F680))
        )
        findViewById<Button>(R.id.ok).setOnClickListener {
            // The callback runs before dismiss(), while the dialog is still showing.
            onOkClick.invoke()
            dismiss()
        }
    }
}
