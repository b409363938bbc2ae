/*
 * [request] runs every server call: it shows Loading and turns failures into an alert or a
 * message. Sign-in goes through signedIn, which stores the token and a user holding only the id.
 * Then route loads the full user and settings and decides the next screen. Screens reach the UI
 * through the viewToShow LiveData. One-off messages reach it through [say], and the text for
 * [LoginDialog] sits in [alert].
 */
package com.fennotra.news.view.login

import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.api.OktaProvider
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.json
import com.fennotra.news.model.ErrorResponse
import com.fennotra.news.model.ForgotPasswordRequest
import com.fennotra.news.model.Language
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.SetPasswordRequest
import com.fennotra.news.model.User
import com.fennotra.news.model.UserCreds
import com.fennotra.news.model.UserInstance
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Drives the sign-in screen: which fragment or dialog shows, the sign-in calls, and where the
 * user goes once signed in. Fragment views are kept on a stack for back navigation; every other
 * view is shown once and followed by [ViewToShow.Idle], so a recreated screen does not repeat it.
 * [apiKey] and [authToken] go with the e-mail sign-in of flavors without [adaptedOkta].
 */
class LoginViewModel(
    private val appScheme: String,
    private val appHost: String,
    private var deepLink: Uri?,
    private val apiKey: String,
    private val authToken: String,
    private val adaptedOkta: Boolean
) : ViewModel() {

    sealed class ViewToShow {
        data class DeepLink(val link: String) : ViewToShow()
        data class Browser(val url: String) : ViewToShow()
        data class TabsNA(val progress: NeedsAnalysisProgress) : ViewToShow()
        data class PersonalizedNA(val progress: NeedsAnalysisProgress.ModuleProgressesItem) : ViewToShow()
        object WLLogin : ViewToShow()
        object GetStarted : ViewToShow()
        object SignIn : ViewToShow()
        object ForgotPassword : ViewToShow()
        object Error : ViewToShow()
        object ActivateAccount : ViewToShow()
        object EnterCode : ViewToShow()
        object SetPassword : ViewToShow()
        object LearnerHome : ViewToShow()
        object GroupClasses : ViewToShow()
        object Loading : ViewToShow()
        object Exit : ViewToShow()
        object Vpa : ViewToShow()
        object OrientationNA : ViewToShow()
        object AcceptPolicy : ViewToShow()
        object OPTBlock : ViewToShow()
        /** Nothing changes on screen. */
        object Idle : ViewToShow()
    }

    enum class MessageEvent { EMAIL_SENT, GENERAL_ERROR, LOGIN_ERROR }

    enum class UserStatus { OK, NEW, NOT_FOUND }

    /** Field name to the server's complaints about it. */
    data class ActivationStatus(val errors: Map<String, List<String>>?)

    /** What [LoginDialog] shows: a text (or [textRes]) and, when [onConfirm] is set, a cancel button. */
    class Alert(@StringRes val textRes: Int, val text: String? = null, val onConfirm: (() -> Unit)? = null)

    /**
     * Only these views are pushed on [stack]; all others are transient.
     */
    private val fragmentViews = setOf(
        ViewToShow.WLLogin, ViewToShow.GetStarted, ViewToShow.SignIn, ViewToShow.ActivateAccount,
        ViewToShow.EnterCode, ViewToShow.SetPassword
    )
    /**
     * Every show of a fragment view pushes it, repeats included; [onGoBack] pops one and shows the
     * new top.
     */
    private val stack = ArrayDeque<ViewToShow>()
    private val client get() = Interactors.client
    private val cacheManager get() = Interactors.cacheManager

    private val _viewToShow = MutableLiveData<ViewToShow>()
    val viewToShow: LiveData<ViewToShow> = _viewToShow
    /**
     * Set true by [routeAfterPolicy] for a learner of a language other than English, and false by
     * [logoutNonEnglishLearner].
     */
    private val nonEnglishLearner = MutableStateFlow(false)
    val shouldShowNonEnglishLearnerDialog: Flow<Boolean> = nonEnglishLearner
    val userInstance = MutableLiveData<VMResult<UserInstance>>()
    /**
     * An event channel: [say] sets a name and clears it right away.
     */
    val message = MutableLiveData<String?>()
    val userStatus = MutableLiveData<UserStatus>()
    val activationStatus = MutableLiveData<ActivationStatus?>()
    val languages = MutableLiveData<List<Language>>()

    /**
     * Set by [onEmailEntered] and [activate]; [sendCode], password sign-in and password reset all
     * use it.
     */
    var email = ""
        private set
    var alert: Alert? = null
        private set

    init {
        // A deep link carrying a token query parameter signs in at once.
        val code = deepLink?.getQueryParameter("token")
        when {
            code != null -> {
                // Cleared so [routeAfterPolicy] does not later open the sign-in link itself as a
                // deep link.
                deepLink = null
                signInWithCode(code)
            }
            // A stored token skips sign-in and goes straight to routing.
            cacheManager.userToken.isNotBlank() -> request { route() }
            adaptedOkta -> {
                show(ViewToShow.WLLogin)
                viewModelScope.launch {
                    userInstance.value = try {
                        VMResult.Success(client.checkOrg(appScheme))
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that clearing the model does not turn into
                        // an Error result.
                        throw e
                    } catch (e: Exception) {
                        VMResult.Error
                    }
                }
            }
            else -> {
                show(ViewToShow.GetStarted)
                // Empty keeps the help link hidden, since there is no organization to read a
                // support URL from.
                userInstance.value = VMResult.Empty
            }
        }
    }

    fun show(view: ViewToShow) {
        if (view in fragmentViews) stack.addLast(view)
        _viewToShow.value = view
        // Loading stays set until the next call to show; every other transient view is followed by
        // Idle.
        if (view !in fragmentViews && view != ViewToShow.Loading) _viewToShow.value = ViewToShow.Idle
    }

    /**
     * Example: GetStarted then SignIn on the stack; back removes SignIn and shows GetStarted. With
     * one entry or none, back shows Exit.
     */
    fun onGoBack() {
        if (stack.size < 2) return show(ViewToShow.Exit)
        stack.removeLast()
        _viewToShow.value = stack.last()
    }

    fun onNewIntent(link: String) {
        val uri = Uri.parse(link)
        val code = uri.getQueryParameter("token")
        // A link with a token signs in; any other link is kept, and opened now only when a session
        // exists. Otherwise [routeAfterPolicy] handles it after sign-in.
        if (code != null) return signInWithCode(code)
        deepLink = uri
        if (cacheManager.userToken.isNotBlank()) show(ViewToShow.DeepLink(link))
    }

    fun openSupport() {
        (userInstance.value as? VMResult.Success)?.data?.customSupportUrl?.takeIf { it.isNotBlank() }
            ?.let { show(ViewToShow.Browser(it)) }
    }

    fun onEmailEntered(email: String) = request {
        // Stored before the check so later steps use this address even if the check fails.
        this.email = email
        val instance = try {
            client.checkUser(email)
        } catch (e: HttpException) {
            // Only 404 is handled here; other HTTP errors go to [request] and end on the Error
            // view.
            if (e.code() != 404) throw e
            alert = Alert(R.string.login_user_not_found, onConfirm = {
                userStatus.value = UserStatus.NEW
                show(ViewToShow.ActivateAccount)
            })
            // No view is shown on this path; the screen gets only the LOGIN_ERROR message and the
            // NOT_FOUND status.
            say(MessageEvent.LOGIN_ERROR)
            userStatus.value = UserStatus.NOT_FOUND
            return@request
        }
        userInstance.value = VMResult.Success(instance)
        userStatus.value = UserStatus.OK
        show(ViewToShow.SignIn)
    }

    fun signIn(password: String) = request { signInWithPassword(password) }

    private suspend fun signInWithPassword(password: String) {
        // In adapted flavors the password yields a session token that [okta] exchanges; otherwise
        // login sends the device's language code with the API key and auth token.
        if (adaptedOkta) {
            okta(client.authWithPassword(UserCreds(email, password)).sessionToken)
        } else {
            val registration = client.login(email, password, apiKey, Locale.getDefault().language, authToken)
            signedIn(registration.token, registration.userId)
            route()
        }
    }

    fun signInWL(username: String, password: String) = request {
        okta(client.retrieveToken(UserCreds(username, password)).sessionToken)
    }

    /**
     * Exchanges a session token for the app's token and user id, then stores them and routes.
     */
    private suspend fun okta(sessionToken: String) {
        val response = OktaProvider.auth(sessionToken)
        signedIn(response.token, response.userId)
        route()
    }

    fun sendCode() = request {
        client.passwordlessSignIn(email, appScheme, appHost)
        say(MessageEvent.EMAIL_SENT)
        show(ViewToShow.EnterCode)
    }

    fun signInWithCode(code: String) = request {
        val response = try {
            OktaProvider.auth(code)
        } catch (e: HttpException) {
            // A 429 answer shows the blocked-code alert and the OPTBlock view; other codes fall
            // through to [request].
            if (e.code() != 429) throw e
            alert = Alert(R.string.login_code_blocked)
            return@request show(ViewToShow.OPTBlock)
        }
        signedIn(response.token, response.userId)
        // A code sign-in always goes on to setting a password; routing happens only after
        // [setPassword].
        show(ViewToShow.SetPassword)
    }

    fun setPassword(password: String) = request {
        val response = client.setPassword(SetPasswordRequest(password))
        // An unsuccessful response is thrown as HttpException so [request] shows the server's
        // reason.
        if (!response.isSuccessful) throw HttpException(response)
        route()
    }

    fun onForgotPassword() {
        // The address fills the alert's text; the reset is sent only when the user confirms in
        // [LoginDialog].
        alert = Alert(R.string.login_reset_password_confirm, email) { sendPasswordReset() }
        show(ViewToShow.ForgotPassword)
    }

    private fun sendPasswordReset() = request {
        val response = client.forgotPassword(ForgotPasswordRequest(email))
        if (!response.isSuccessful) throw HttpException(response)
        say(MessageEvent.EMAIL_SENT)
        // Idle replaces the Loading view once the e-mail is sent.
        show(ViewToShow.Idle)
    }

    fun loadLanguages() {
        // Loaded once; a failure is dropped and leaves the value null, so the next call tries
        // again.
        if (languages.value != null) return
        viewModelScope.launch { runCatching { client.getLanguages() }.onSuccess { languages.value = it } }
    }

    fun activate(
        firstName: String, lastName: String, email: String, nativeLanguage: String,
        accessCode: String, phone: String, password: String
    ) = request {
        val response = client.postEnroll(firstName, lastName, email, nativeLanguage, accessCode, phone, password)
        if (response.isSuccessful) {
            // After enrolling, the learner signs in with the same password, so the new account
            // goes through normal routing.
            this.email = email
            activationStatus.value = null
            userStatus.value = UserStatus.NEW
            signInWithPassword(password)
        } else {
            val body = response.errorBody()?.string().orEmpty()
            // Example: {"phone": ["bad"]} parses as a field map; a body that is not such a map,
            // such as plain text, is kept whole under the "" key.
            activationStatus.value = ActivationStatus(
                runCatching { json.decodeFromString<Map<String, List<String>>>(body) }
                    .getOrElse { mapOf("" to listOf(body)) }
            )
            say(MessageEvent.LOGIN_ERROR)
            show(ViewToShow.Idle)
        }
    }

    fun onPolicyAgreed() = request {
        val response = client.agreePolicy()
        if (!response.isSuccessful) throw HttpException(response)
        // The cached user is marked as having read the terms before routing on, so a repeat route
        // does not ask again.
        cacheManager.user = UserInteractor.user.copy(termsAndConditionIsRead = true)
        routeAfterPolicy()
    }

    fun logoutNonEnglishLearner() {
        nonEnglishLearner.value = false
    }

    private fun signedIn(token: String, userId: Int) {
        cacheManager.userToken = token
        cacheManager.user = User(id = userId)
    }

    /** Loads the signed-in user and sends them on: policy, language, then their first screen. */
    private suspend fun route() {
        // User, features and configurations are stored before deciding, because [routeAfterPolicy]
        // reads the cached user and features.
        val user = client.getUserInfo()
        cacheManager.user = user
        cacheManager.features = client.getFeatures()
        cacheManager.featureConfigurations = client.getFeatureConfigurations().results
        if (!user.termsAndConditionIsRead) show(ViewToShow.AcceptPolicy) else routeAfterPolicy()
    }

    private suspend fun routeAfterPolicy() {
        val user = UserInteractor.user
        val learning = user.learningLanguageId?.let { id -> client.getLanguages().firstOrNull { it.id == id } }
        // A learner with no language id, or an id missing from the list, goes on as an English
        // learner.
        if (learning != null && learning.code != "en") {
            say(MessageEvent.LOGIN_ERROR)
            show(ViewToShow.Idle)
            nonEnglishLearner.value = true
            return
        }
        val link = deepLink?.toString()
        val next = when {
            // The first rule that matches wins: live instruction only, then the required placement
            // step, then needs analysis.
            cacheManager.features.showOnlyLiveInstruction -> ViewToShow.GroupClasses
            user.mustTakeVpa -> ViewToShow.Vpa
            else -> needsAnalysis(user)
        }
        when {
            // When a first screen is due, the link is kept on the app controller for later; with
            // no first screen, the link itself opens.
            next != null && link != null -> AppController.get().deepLink = link
            next == null && link != null -> return show(ViewToShow.DeepLink(link))
        }
        show(next ?: ViewToShow.LearnerHome)
    }

    /** The needs-analysis screen of the first unfinished module: orientation, a tab, or personalizing. */
    private suspend fun needsAnalysis(user: User): ViewToShow? {
        val progress = client.getNeedsAnalysisProgress(user.naProgressId ?: return null)
        val modules = progress.moduleProgresses.orEmpty()
        // Example: modules [done, open, open] give index 1 and lastIndex 2, so TabsNA. A single
        // open module gives index 0, which matches before lastIndex, so OrientationNA. An empty
        // list gives -1, so null.
        return when (modules.indexOfFirst { !it.isComplete }) {
            -1 -> null
            0 -> ViewToShow.OrientationNA
            modules.lastIndex -> ViewToShow.PersonalizedNA(modules.last())
            else -> ViewToShow.TabsNA(progress)
        }
    }

    private fun say(event: MessageEvent) {
        // Clearing right after setting means a new observer gets null, not an old event.
        message.value = event.name
        message.value = null
    }

    /** Runs a sign-in call behind the loading screen; a refused call shows the server's reason. */
    private fun request(block: suspend () -> Unit) {
        show(ViewToShow.Loading)
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: HttpException) {
                // A body that does not parse as ErrorResponse leaves the reason null, and the
                // alert then formats an empty string.
                val reason = e.response()?.errorBody()?.string()?.let {
                    runCatching { json.decodeFromString<ErrorResponse>(it).message }.getOrNull()
                }
                alert = Alert(R.string.login_error, reason)
                say(MessageEvent.LOGIN_ERROR)
                show(ViewToShow.Error)
            } catch (e: Exception) {
                // Non-HTTP failures show no alert, only the GENERAL_ERROR message.
                say(MessageEvent.GENERAL_ERROR)
                show(ViewToShow.Idle)
            }
        }
    }
}
