/*
 * Takes the one-time code from the sign-in e-mail and signs in with it, after which the model
 * moves on to setting a password. The resend button uses the e-mail address the model already
 * holds.
 */
package com.fennotra.news.view.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

/** The one-time code from the sign-in e-mail. */
class LoginEnterCodeFragment : VoxyFragment(R.layout.login_enter_code_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vCode = view.findViewById<EditText>(R.id.vCode)
        view.findViewById<View>(R.id.vSignIn).setOnClickListener {
            // An empty code only marks the field and sends nothing.
            vCode.required()?.let { loginModel.signInWithCode(it) }
        }
        view.findViewById<View>(R.id.vSendCode).setOnClickListener { loginModel.sendCode() }
    }

    companion object {
        fun newInstance(): VoxyFragment = LoginEnterCodeFragment()
    }
}
