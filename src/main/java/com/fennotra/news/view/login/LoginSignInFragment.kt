/*
 * Password step for the address checked on the previous screen. From here the user can sign in
 * with a password, ask for a password reset, or have a one-time code e-mailed.
 */
package com.fennotra.news.view.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

class LoginSignInFragment : VoxyFragment(R.layout.login_sign_in_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The address is shown in a plain text view, not an input; changing it means going back.
        view.findViewById<TextView>(R.id.vEmail).text = loginModel.email
        val vPassword = view.findViewById<EditText>(R.id.vPassword)
        view.findViewById<View>(R.id.vSignIn).setOnClickListener {
            vPassword.required()?.let { loginModel.signIn(it) }
        }
        // This only asks first: the model shows a confirmation alert, and the reset e-mail goes
        // out only on confirm.
        view.findViewById<View>(R.id.vForgotPassword).setOnClickListener { loginModel.onForgotPassword() }
        view.findViewById<View>(R.id.vSendCode).setOnClickListener { loginModel.sendCode() }
        setupHelp(view)
    }

    companion object {
        fun newInstance(): VoxyFragment = LoginSignInFragment()
    }
}
