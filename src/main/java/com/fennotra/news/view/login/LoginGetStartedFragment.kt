/*
 * Asks for the e-mail address to start sign-in. The model checks the address and goes on to the
 * password screen or offers activation. The other button opens account activation.
 */
package com.fennotra.news.view.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

class LoginGetStartedFragment : VoxyFragment(R.layout.login_get_started_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vEmail = view.findViewById<EditText>(R.id.vEmail)
        // Prefilled from the model, so coming back to this screen keeps the address entered
        // before.
        vEmail.setText(loginModel.email)
        view.findViewById<View>(R.id.vContinue).setOnClickListener {
            vEmail.required()?.let { loginModel.onEmailEntered(it) }
        }
        view.findViewById<View>(R.id.vActivate).setOnClickListener {
            // ActivateAccount is a fragment view, so it goes on the back stack and back returns
            // here.
            loginModel.show(LoginViewModel.ViewToShow.ActivateAccount)
        }
    }

    companion object {
        fun newInstance(): VoxyFragment = LoginGetStartedFragment()
    }
}
