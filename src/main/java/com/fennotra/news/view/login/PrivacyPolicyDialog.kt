/*
 * Shows the organization's terms URL in the text and runs [onAgreed] or [onDenied] from the
 * buttons. The host sets those callbacks, which do nothing by default. The dialog cannot be
 * dismissed in any other way.
 */
package com.fennotra.news.view.login

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.fennotra.news.R
import com.fennotra.news.mixin.UserInteractor

/** Asks the user to agree to the organization's privacy policy; there is no way around it. */
class PrivacyPolicyDialog : DialogFragment() {
    var onAgreed: () -> Unit = {}
    var onDenied: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With this false, back and touches outside do not close the dialog, so only the two
        // buttons can.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.privacy_policy_title)
            .setMessage(getString(R.string.privacy_policy_message, UserInteractor.user.organization.termsAndConditionsUrl))
            .setPositiveButton(R.string.privacy_policy_agree) { _, _ -> onAgreed() }
            .setNegativeButton(R.string.privacy_policy_deny) { _, _ -> onDenied() }
            .create()
    }
}
