/*
 * Checks the three fields on the device and calls ProfileViewModel.updatePassword only when they
 * pass. The view model's Message and Profile states then report the result.
 */
package com.fennotra.news.view.profile

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.fennotra.news.R
import com.fennotra.news.view.base.VoxyFragment

class UpdatePasswordFragment : VoxyFragment(R.layout.profile_update_password_fragment) {
    private val viewModel: ProfileViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vOld = view.findViewById<EditText>(R.id.vOldPassword)
        val vNew = view.findViewById<EditText>(R.id.vPassword)
        val vConfirm = view.findViewById<EditText>(R.id.vConfirmPassword)
        view.findViewById<View>(R.id.vSave).setOnClickListener {
            val old = vOld.text.toString()
            val new = vNew.text.toString()
            // The checks stop at the first failure, so one field at a time shows an error. Whether
            // the old password is right is left to the server. Passwords are not trimmed, so
            // spaces count.
            when {
                old.isEmpty() -> vOld.error = getString(R.string.login_required_field)
                new.isEmpty() -> vNew.error = getString(R.string.login_required_field)
                vConfirm.text.toString() != new -> vConfirm.error = getString(R.string.login_passwords_differ)
                else -> viewModel.updatePassword(old, new)
            }
        }
    }
}
