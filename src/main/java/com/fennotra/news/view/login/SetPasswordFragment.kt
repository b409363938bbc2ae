/*
 * Takes a new password twice and sends it only when both trimmed entries match.
 * [LoginViewModel.setPassword] then sends it and routes the user on.
 */
package com.fennotra.news.view.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

class SetPasswordFragment : VoxyFragment(R.layout.login_set_password_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vPassword = view.findViewById<EditText>(R.id.vPassword)
        val vConfirm = view.findViewById<EditText>(R.id.vConfirmPassword)
        view.findViewById<View>(R.id.vSave).setOnClickListener {
            // An empty password marks the field and stops here, so the confirm field is not
            // checked.
            val password = vPassword.required() ?: return@setOnClickListener
            // The confirm field is trimmed like required() trims the password, so surrounding
            // spaces alone do not cause a mismatch.
            if (vConfirm.text.toString().trim() != password) {
                vConfirm.error = getString(R.string.login_passwords_differ)
            } else {
                loginModel.setPassword(password)
            }
        }
    }

    companion object {
        fun newInstance(): VoxyFragment = SetPasswordFragment()
    }
}
