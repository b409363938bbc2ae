/*
 * Turns each ViewState published by ProfileViewModel into a screen swap, in-app browser, toast,
 * finish or logout. Profile, edit and password screens share one container through updateFragment,
 * which also decides whether the toolbar shows the drawer indicator or a back arrow. Back presses
 * go to the view model rather than the fragment back stack, so navigation follows the states it
 * emits. Changes to the user reapply the app locale.
 */
package com.fennotra.news.view.profile

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.databinding.ProfileActivityBinding
import com.fennotra.news.mixin.createLocale
import com.fennotra.news.mixin.inAppBrowser
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.login.SplashActivity

class ProfileActivity : VoxyDrawerActivity(R.layout.profile_activity) {

    val binding by lazy { ProfileActivityBinding.inflate(layoutInflater) }
    val viewModel: ProfileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.viewState.observe(this) {
            if (it == ProfileViewModel.ViewState.Profile) {
                // Only the profile screen counts as first in stack, so it gets no back arrow and
                // slides in from the top.
                updateFragment<ProfileFragment>(true)

            } else if (it == ProfileViewModel.ViewState.Edit) {
                updateFragment<ProfileEditFragment>()

            } else if (it == ProfileViewModel.ViewState.ResetPassword) {
                updateFragment<UpdatePasswordFragment>()

            } else if (it is ProfileViewModel.ViewState.Browser) {
                inAppBrowser(this, it.url)

            } else if (it is ProfileViewModel.ViewState.Message) {
                // Message data is matched against MessageEvent names, and known ones show a string
                // resource; any other text is shown as it is.
                if (it.data == ProfileViewModel.MessageEvent.PASSWORD_UPDATED.name) {
                    Toast.makeText(this, R.string.password_updated, Toast.LENGTH_SHORT).show()
                } else if (it.data == ProfileViewModel.MessageEvent.BASE_ERROR.name) {
                    Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, it.data, Toast.LENGTH_SHORT).show()
                }

            } else if (it is ProfileViewModel.ViewState.Exit) {
                finish()

            } else if (it is ProfileViewModel.ViewState.Logout) {
                // CLEAR_TASK together with NEW_TASK empties the task before SplashActivity starts,
                // so back cannot return to this screen.
                Intent(this, SplashActivity::class.java).also { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }

        viewModel.user.observe(this) {
            val locale = createLocale(UserInteractor.locale)
            // Recreating only on a change avoids a loop: after recreate the stored locale already
            // matches, so the new observer does nothing.
            if (AppController.get().locale != locale) {
                AppController.get().locale = locale
                recreate()
            }
        }
    }

    /**
     * T is reified so that replace<T> can create the fragment from its class.
     */
    private inline fun <reified T : VoxyFragment> updateFragment(isFirstInStack: Boolean = false) {
        setupToolbar(!isFirstInStack)
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            if (isFirstInStack) {
                // The arguments are enter, exit, pop enter and pop exit, and the else branch
                // mirrors this order.
                setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
            } else {
                setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_top, R.anim.slide_out_top)
            }
            replace<T>(ar.edu.cuionline.app.android.R.id.vContainer)
        }
        hideKeyboard()
    }

    private fun setupToolbar(showBack: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
        drawerToggle?.isDrawerIndicatorEnabled = !showBack
        // The listener is set again on each swap and captures that call's showBack, so with the
        // drawer indicator on it does nothing.
        drawerToggle?.setToolbarNavigationClickListener {
            if (showBack) onBackPressed()
        }
    }

    override fun onBackPressed() {
        // super is not called, so the system never pops or finishes here; what happens next
        // depends on the state onGoBack publishes.
        viewModel.onGoBack()
    }

}
