package com.fennotra.news.view.login

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.fennotra.news.R
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.setVisible

internal val Fragment.loginModel: LoginViewModel get() = (requireActivity() as LoginActivity).viewModel

/** The trimmed text, or null after marking the field as required. */
internal fun EditText.required(): String? = text.toString().trim().ifEmpty {
    error = context.getString(R.string.login_required_field)
    null
}

/** Shows the "Need help?" link when the organization has a support page. */
internal fun Fragment.setupHelp(view: View) {
    val vHelp = view.findViewById<View>(R.id.vHelp)
    loginModel.userInstance.observe(viewLifecycleOwner) {
        vHelp.setVisible((it as? VMResult.Success)?.data?.customSupportUrl?.isNotBlank() == true)
    }
    vHelp.setOnClickListener { loginModel.openSupport() }
}
