/*
 * Hosts the login flow: a view model built from the launch deep link decides which screen or next
 * activity to show, and this activity turns its states into fragment swaps, alerts, dialogs or
 * activity launches. The observer on viewToShow is the central router, and every state change
 * first hides the soft keyboard. Further observers handle the loaded user (toolbar logo and up
 * arrow), one-off messages, user status and activation errors. Back presses and new intents are
 * forwarded to the view model, so navigation decisions stay there and this class only renders
 * them.
 */
package com.fennotra.news.view.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.core.view.children
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fennotra.news.BuildConfig
import com.fennotra.news.R
import com.fennotra.news.databinding.LoginActivityBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.capitalize
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.inAppBrowser
import com.fennotra.news.mixin.initDatadog
import com.fennotra.news.mixin.observeFlow
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.model.UserInstance
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.base.VoxyFragment
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.login.LoginViewModel.ViewToShow
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOrientationActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisTabActivity
import com.fennotra.news.view.needsAnalysis.PersonalizingActivity
import com.fennotra.news.view.widget.dialog.NonEnglishLearnerDialog
import java.util.Locale
import org.jetbrains.anko.sdk27.coroutines.onClick

class LoginActivity : VoxyActivity(R.layout.login_activity) {

    val binding: LoginActivityBinding by viewBinding(CreateMethod.BIND)
    /**
     * The factory runs once, on first access, and reads the intent at that point; a non-blank
     * differentDeeplink extra takes precedence over the intent's data URI, so newInstance with a
     * null deeplink falls back to intent.data.
     */
    val viewModel by viewModels<LoginViewModel> {
        LoginViewModelFactory(
            getString(R.string.appScheme),
            getString(R.string.appHost),
            if (intent.getStringExtra(differentDeeplink).isNullOrBlank()) intent.data
            else Uri.parse(intent.getStringExtra(differentDeeplink)),
            "",
            "",
            BuildConfig.adaptedOkta
        )
    }
    /**
     * Counts toolbar taps toward the easter egg; it is reset only when the dialog branch runs.
     */
    private var logoClicks = 0

    /**
     * Created disabled and only enabled after registration in onCreate; while enabled, the system
     * back action goes to the view model instead of closing the activity.
     */
    private val callback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() { viewModel.onGoBack() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering with this as lifecycle owner removes the callback automatically when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, callback)

        callback.isEnabled = true
        setSupportActionBar(binding.vToolbar)
        supportActionBar?.title = ""

        if (listOf("voxy", "staging", "engen").contains("cui").not()) {
            binding.vLogo.apply {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigning the same layoutParams object makes the view request a new layout, so
                // the changed height actually takes effect.
                layoutParams = layoutParams
            }
            binding.vLogoContainer.apply {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = layoutParams
            }
        }

        // Tapping the toolbar more than five times opens the easter egg
        binding.vToolbar.onClick {
            // Taps one to six raise the counter to 6, so the seventh tap passes this check and
            // resets it; the dialog only appears if a fragment tagged EasterEgg is already in the
            // manager, otherwise the safe cast yields null and nothing shows.
            if (logoClicks > 5) {
                logoClicks = 0
                (supportFragmentManager.findFragmentByTag("EasterEgg") as? EasterEgg)?.show()
            } else {
                logoClicks++
            }
        }

        setupChangeLanguage()

        viewModel.viewToShow.observe(this) { viewToShow: ViewToShow ->
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.root.windowToken, 0)

            when (viewToShow) {
                is ViewToShow.DeepLink -> {
                    // The link is handed to whichever activity handles ACTION_VIEW, and this
                    // activity closes.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewToShow.link)))
                    finish()
                }

                is ViewToShow.WLLogin -> startFragment(LoginWLSignInFragment.newInstance())
                is ViewToShow.GetStarted -> startFragment(LoginGetStartedFragment.newInstance())
                is ViewToShow.SignIn -> startFragment(LoginSignInFragment.newInstance())
                is ViewToShow.ForgotPassword -> showAlert()
                is ViewToShow.Error -> showAlert()
                is ViewToShow.ActivateAccount -> startFragment(LoginActivateAccountFragment.newInstance())
                is ViewToShow.EnterCode -> startFragment(LoginEnterCodeFragment.newInstance())
                is ViewToShow.SetPassword -> startFragment(SetPasswordFragment.newInstance())
                is ViewToShow.LearnerHome -> {
                    // Datadog is initialised only on this path, after the home screen has been
                    // launched.
                    startTopActivity(LearnerHomeActivity.newInstance(this))
                    initDatadog(this)
                }

                is ViewToShow.GroupClasses -> startTopActivity(GroupClassActivity.newInstance(this))
                is ViewToShow.Loading -> binding.vLoading.showLoadingScreen()
                is ViewToShow.Exit -> finish()
                is ViewToShow.Vpa -> {
                    startVpa()
                    finish()
                }

                is ViewToShow.OrientationNA -> {
                    startTopActivity(NeedsAnalysisOrientationActivity.newInstance(this))
                }

                is ViewToShow.PersonalizedNA -> {
                    startTopActivity(PersonalizingActivity.newInstance(this, viewToShow.progress))
                }

                is ViewToShow.TabsNA -> {
                    startTopActivity(NeedsAnalysisTabActivity.newInstance(this, viewToShow.progress))
                }

                is ViewToShow.Browser -> inAppBrowser(this, viewToShow.url)

                is ViewToShow.AcceptPolicy -> {
                    // Agreeing lets the view model continue login, while denying logs the user
                    // out.
                    PrivacyPolicyDialog().apply {
                        onAgreed = { viewModel.onPolicyAgreed() }
                        onDenied = { logout() }
                    }.show(supportFragmentManager.beginTransaction(), "dialog")
                }

                is ViewToShow.OPTBlock -> {
                    // The loading screen is hidden first so the alert is not covered by it.
                    binding.vLoading.hideLoadingScreen { }
                    showAlert()
                }

                else -> {}
            }

        }

        // Only true emissions show the dialog; false is ignored.
        observeFlow(viewModel.shouldShowNonEnglishLearnerDialog, this) { shouldShow -> if (shouldShow) showNonEnglishLearnerDialog() }

        // Success passes the user to setupToolbar and Empty resets it to the default logo; any
        // other result state is ignored.
        viewModel.userInstance.observe(this) { result ->
            when (result) {
                is VMResult.Error -> {
                    Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                }
                is VMResult.Success -> setupToolbar(result.data)
                is VMResult.Empty -> setupToolbar(null)
                else -> {}
            }
        }

        // EMAIL_SENT shows a dialog and GENERAL_ERROR a generic toast; any other non-null text
        // except LOGIN_ERROR is shown as given, so LOGIN_ERROR and null produce no toast.
        viewModel.message.observe(this) { message: String? ->
            if (message == LoginViewModel.MessageEvent.EMAIL_SENT.name) {
                val alertDialog = AlertDialog.Builder(this).create()
                // The positive button colour is set after show because AlertDialog creates its
                // buttons only when shown, so getButton returns null before that.
                alertDialog.setTitle(R.string.check_email)
                alertDialog.setMessage(getString(R.string.check_email_message))
                alertDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(R.string.ok)
                ) { dialog, _ -> dialog.dismiss() }
                alertDialog.show()
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.primary
                    )
                )
            } else if (message == LoginViewModel.MessageEvent.GENERAL_ERROR.name) Toast.makeText(
                this,
                R.string.error_something_wrong,
                Toast.LENGTH_LONG
            ).show()
            else if (message != LoginViewModel.MessageEvent.LOGIN_ERROR.name && message != null) Toast.makeText(
                this,
                message,
                Toast.LENGTH_LONG
            ).show()
            // Runs for every message, including null, so any message event ends the loading state.
            binding.vLoading.hideLoadingScreen { }
        }

        viewModel.userStatus.observe(this) { userStatus ->
            if (userStatus != LoginViewModel.UserStatus.OK && userStatus != LoginViewModel.UserStatus.NEW) showAlert()
        }

        viewModel.activationStatus.observe(this) { activationStatus ->
            val errors = activationStatus?.errors
            // Scrolls back to the top so the activation errors are visible; a null or empty error
            // list leaves the scroll position alone.
            if (!errors.isNullOrEmpty()) binding.vScroll.smoothScrollTo(0, 0)
        }
    }

    private fun showNonEnglishLearnerDialog() {
        NonEnglishLearnerDialog(this) {
            viewModel.logoutNonEnglishLearner()
            logout()
        }.show()
    }

    private fun setupChangeLanguage() {
        // Locales without a country stand for plain languages
        val availableLocaleList = Locale.getAvailableLocales().filter { it.displayCountry.isNullOrEmpty() }.toMutableList()
        // Added by hand because it carries a country (Taiwan) and so is removed by the filter
        // above.
        availableLocaleList.add(Locale.TRADITIONAL_CHINESE)

        // Each language is named in its own language, e.g. French becomes Français; toMap keeps
        // the last locale when two share a display name.
        val languages = availableLocaleList.map { locale -> locale.getDisplayLanguage(locale).capitalize() to locale }.toMap()

        val languageNames = languages.keys.toTypedArray()
        binding.vLanguage.onClick {
            AlertDialog.Builder(this@LoginActivity)
                .setItems(languageNames) { _, which ->
                    AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.create(languages.getValue(languageNames[which]))
                    )
                }
                .show()
        }
    }

    private fun showAlert(message: String = "") {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fadein, R.anim.fade_out)
            .add(R.id.vDialogContainer, LoginDialog())
            .commit()
    }

    private fun setupToolbar(user: UserInstance?) {
        // The up arrow appears only when a user is loaded.
        supportActionBar?.setDisplayHomeAsUpEnabled(user != null)
        // The first ImageButton in the toolbar is taken to be the navigation button and tinted
        // grey with MULTIPLY, which darkens its existing pixels instead of replacing them.
        binding.vToolbar.children.filterIsInstance<ImageButton>().firstOrNull()?.colorFilter = PorterDuffColorFilter(Color.parseColor("#6b6b6b"), PorterDuff.Mode.MULTIPLY)

        // A loaded user with a non-empty image URL gets that image as the logo; otherwise the
        // bundled logo is shown and the powered-by label is hidden.
        if (user != null && user.imageUrl.isNotEmpty()) {
            binding.vPoweredByVoxy.setVisible("cui" != "engen")

            ImageInteractor.setImage(user.imageUrl, binding.vLogo)
        } else {
            binding.vPoweredByVoxy.gone()
            binding.vLogo.setImageResource(R.drawable.logo)
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Uses the same rule as the view model factory: a non-blank differentDeeplink extra is
        // used first, else a non-blank data string, and a blank intent is ignored.
        intent.getStringExtra(differentDeeplink).let {
            if (it.isNullOrBlank().not()) viewModel.onNewIntent(intent.getStringExtra(differentDeeplink)!!)
            else {
                intent.dataString.let {
                    if (it.isNullOrBlank().not()) viewModel.onNewIntent(intent.dataString!!)
                }
            }
        }

        super.onNewIntent(intent)
    }

    /**
     * CLEAR_TOP removes activities above the target if it is already in the task, and RESULT_OK
     * tells any caller that launched login for a result that it finished normally.
     */
    private fun startTopActivity(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * commitAllowingStateLoss avoids an exception when a state arrives after onSaveInstanceState,
     * at the cost that this swap can be lost if the activity is restored later.
     */
    private fun startFragment(fragment: VoxyFragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.fadein, R.anim.fade_out)
            .replace(R.id.vContainer, fragment)
            .commitAllowingStateLoss()
        // Every fragment swap ends any loading screen.
        binding.vLoading.hideLoadingScreen { }
    }

    companion object {
        const val differentDeeplink = "differentDeeplink"

        /**
         * The deeplink is stored under differentDeeplink even when null, which the view model
         * factory reads as absent.
         */
        fun newInstance(context: Context, deeplink: String? = null): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(differentDeeplink, deeplink)
            }
        }
    }
}
