/*
 * Shows the alert that [LoginViewModel] left in alert, reading it once when the view is created.
 * Both buttons remove this fragment with a fade, and only the confirm button runs the alert's
 * action.
 */
package com.fennotra.news.view.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fennotra.news.R
import com.fennotra.news.mixin.setVisible

/** An in-screen alert over the sign-in screen, showing [LoginViewModel.alert]. */
class LoginDialog : Fragment(R.layout.login_dialog) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val alert = loginModel.alert
        view.findViewById<TextView>(R.id.vMessage).text =
            alert?.let { getString(it.textRes, it.text.orEmpty()) } ?: getString(R.string.error_something_wrong)
        val vCancel = view.findViewById<View>(R.id.vCancel)
        vCancel.setVisible(alert?.onConfirm != null)
        vCancel.setOnClickListener { close() }
        view.findViewById<View>(R.id.vConfirm).setOnClickListener {
            // The dialog is removed before the action runs, so anything the action shows is not
            // covered by it.
            close()
            alert?.onConfirm?.invoke()
        }
    }

    private fun close() {
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fadein, R.anim.fade_out)
            .remove(this)
            .commit()
    }
}
