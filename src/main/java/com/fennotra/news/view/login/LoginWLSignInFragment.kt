/*
 * Signs in with the organization's username and password through [LoginViewModel.signInWL], or
 * switches to the e-mail flow. The help link appears once the organization check at start-up finds
 * a support URL.
 */
package com.fennotra.news.view.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

/** Sign-in with the organization's own credentials, for flavors that use the adapted Okta. */
class LoginWLSignInFragment : VoxyFragment(R.layout.login_wl_sign_in_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vUsername = view.findViewById<EditText>(R.id.vUsername)
        val vPassword = view.findViewById<EditText>(R.id.vPassword)
        view.findViewById<View>(R.id.vSignIn).setOnClickListener {
            // Both fields are checked before the test, so both get marked when both are empty.
            val username = vUsername.required()
            val password = vPassword.required()
            if (username != null && password != null) loginModel.signInWL(username, password)
        }
        view.findViewById<View>(R.id.vUseEmail).setOnClickListener {
            // GetStarted is pushed on the back stack, so back returns here.
            loginModel.show(LoginViewModel.ViewToShow.GetStarted)
        }
        setupHelp(view)
    }

    companion object {
        fun newInstance(): VoxyFragment = LoginWLSignInFragment()
    }
}
