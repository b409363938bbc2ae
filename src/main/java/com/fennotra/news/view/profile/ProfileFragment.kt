/*
 * Shows the shared ProfileViewModel's user and turns each button into a view model call; no button
 * here changes the screen by itself.
 */
package com.fennotra.news.view.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.fennotra.news.R
import com.fennotra.news.mixin.createLocale
import com.fennotra.news.view.base.VoxyFragment

class ProfileFragment : VoxyFragment(R.layout.profile_fragment) {
    private val viewModel: ProfileViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed rather than read once, so the fields refresh when a save posts the server's
        // updated user.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            view.findViewById<TextView>(R.id.vName).text = getString(R.string.profile_name, user.firstName, user.lastName)
            view.findViewById<TextView>(R.id.vEmail).text = user.email
            view.findViewById<TextView>(R.id.vOrganization).text = user.organization.name
            // The stored locale code becomes a Locale only to show the language's name, which
            // displayLanguage gives in the device's default language.
            view.findViewById<TextView>(R.id.vLanguage).text = createLocale(user.locale).displayLanguage
            view.findViewById<TextView>(R.id.vTimezone).text = user.timezone
        }
        view.findViewById<View>(R.id.vEdit).setOnClickListener { viewModel.show(ProfileViewModel.ViewState.Edit) }
        view.findViewById<View>(R.id.vChangePassword).setOnClickListener {
            viewModel.show(ProfileViewModel.ViewState.ResetPassword)
        }
        // The terms URL is taken from the user's organization when tapped, not when the view was
        // built.
        view.findViewById<View>(R.id.vPolicy).setOnClickListener { viewModel.openPolicy() }
        view.findViewById<View>(R.id.vLogout).setOnClickListener { viewModel.logout() }
    }
}
