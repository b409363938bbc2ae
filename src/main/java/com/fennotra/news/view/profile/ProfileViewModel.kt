/*
 * Keeps the profile flow's state in LiveData that the fragments share through activityViewModels:
 * viewState for the screen or one-off event, user for the profile, languages for the edit spinner.
 * Server calls run in viewModelScope. save and updatePassword go through request, which turns
 * refusals and network failures into Message states. logout clears local data even if the server
 * call fails.
 */
package com.fennotra.news.view.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.json
import com.fennotra.news.model.ErrorResponse
import com.fennotra.news.model.Language
import com.fennotra.news.model.UpdatePasswordRequest
import com.fennotra.news.model.UpdatedUser
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.awaitResponse

/**
 * The profile screens: the profile, its editing and the password change, plus the policy link
 * and log-out. The browser is shown once: the screen state comes back right after. A message leaves
 * the screen as it is, so that what was typed stays.
 */
class ProfileViewModel : ViewModel() {

    /**
     * Profile, Edit and ResetPassword are screens that show remembers. Browser and Message are
     * one-off events, and Exit and Logout end the flow.
     */
    sealed class ViewState {
        object Profile : ViewState()
        object Edit : ViewState()
        object ResetPassword : ViewState()
        data class Browser(val url: String) : ViewState()
        data class Message(val data: String) : ViewState()
        object Exit : ViewState()
        object Logout : ViewState()
    }

    enum class MessageEvent { PASSWORD_UPDATED, BASE_ERROR }

    private val client get() = Interactors.client
    /**
     * The last of the three screens shown, restored after a Browser event and used by onGoBack.
     */
    private var screen: ViewState = ViewState.Profile

    val viewState = MutableLiveData<ViewState>(screen)
    val user = MutableLiveData(UserInteractor.user)
    val languages = MutableLiveData<List<Language>>()

    /**
     * Both values are set on the main thread in one call, so an active observer gets Browser and
     * then the screen. An observer that starts later sees only the screen, which keeps the browser
     * from reopening.
     */
    fun show(state: ViewState) {
        if (state == ViewState.Profile || state == ViewState.Edit || state == ViewState.ResetPassword) screen = state
        viewState.value = state
        if (state is ViewState.Browser) viewState.value = screen
    }

    /**
     * From Profile, back exits; from Edit or ResetPassword it returns to Profile.
     */
    fun onGoBack() = show(if (screen == ViewState.Profile) ViewState.Exit else ViewState.Profile)

    fun openPolicy() = show(ViewState.Browser(UserInteractor.user.organization.termsAndConditionsUrl))

    /**
     * A failed fetch leaves the value null, so a later call tries again.
     */
    fun loadLanguages() {
        if (languages.value != null) return
        viewModelScope.launch { runCatching { client.getLanguages() }.onSuccess { languages.value = it } }
    }

    fun save(changes: UpdatedUser) = request {
        val updated = client.updateUser(changes)
        // The cache and the LiveData take the server's answer, not the submitted changes, so the
        // profile shows what was stored.
        Interactors.cacheManager.user = updated
        user.value = updated
        show(ViewState.Profile)
    }

    fun updatePassword(oldPassword: String, newPassword: String) = request {
        // A non-successful response becomes an HttpException, so request shows the server's
        // reason.
        ensureSuccess(client.updatePassword(UpdatePasswordRequest(oldPassword, newPassword)))
        // The observer gets the confirmation first, then the switch back to the profile.
        show(ViewState.Message(MessageEvent.PASSWORD_UPDATED.name))
        show(ViewState.Profile)
    }

    fun logout() {
        viewModelScope.launch {
            // The server's answer or failure is ignored; local data is cleared and Logout shown in
            // every case.
            runCatching { client.logout().awaitResponse() }
            Interactors.invalidate(shouldClearCache = true, shouldActivityLabPrefs = true)
            show(ViewState.Logout)
        }
    }

    private fun ensureSuccess(response: Response<*>) {
        if (!response.isSuccessful) throw HttpException(response)
    }

    /** A refused request shows the server's reason, any other failure the general error. */
    private fun request(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: HttpException) {
                // An empty body, or one that does not decode as ErrorResponse, gives null, and the
                // general error is shown.
                val reason = e.response()?.errorBody()?.string()
                    ?.let { runCatching { json.decodeFromString<ErrorResponse>(it).message }.getOrNull() }
                show(ViewState.Message(reason ?: MessageEvent.BASE_ERROR.name))
            } catch (e: java.io.IOException) {
                show(ViewState.Message(MessageEvent.BASE_ERROR.name))
            }
        }
    }
}
