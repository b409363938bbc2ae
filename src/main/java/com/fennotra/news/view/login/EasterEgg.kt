package com.fennotra.news.view.login

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.fennotra.news.BuildConfig
import com.fennotra.news.R
import com.fennotra.news.mixin.Vars

/** The hidden tester panel of the sign-in screen (seven taps on its toolbar): this build and its servers. */
class EasterEgg : Fragment() {
    fun show() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.app_name)
            .setMessage(getString(R.string.easter_egg_info, BuildConfig.FLAVOR, Vars.BASE_URL, Vars.OKTA_DOMAIN))
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
